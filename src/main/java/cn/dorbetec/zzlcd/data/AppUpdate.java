/*
 * Holder for an app upgrade: where to download the package, its version name, its size and the
 * text describing the version.
 */
package cn.dorbetec.zzlcd.data;

/**
 * apk升级信息; size is in MB and stays null when unknown.
 */
public class AppUpdate extends BaseData {
    private String downloadUrl;
    private String versionName;
    /**
     * Boxed Double, so a missing size can stay null instead of reading as 0.
     */
    private Double size;
    private String versionContent;

    public String getDownloadUrl() {
        return this.downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public Double getSize() {
        return this.size;
    }

    public void setSize(Double size) {
        this.size = size;
    }

    public String getVersionContent() {
        return this.versionContent;
    }

    public void setVersionContent(String versionContent) {
        this.versionContent = versionContent;
    }
}
