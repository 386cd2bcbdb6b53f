/*
 * Holder for the address returned after a file upload.
 */
package cn.dorbetec.zzlcd.data;

/**
 * 上传文件的访问地址
 */
public class UpFile extends BaseData {
    private String url;

    public String getUrl() {
        return this.url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
