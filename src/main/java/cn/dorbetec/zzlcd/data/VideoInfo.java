/*
 * Holder for one camera: the side (in or out) it watches, its login name and password, its address
 * and its stream quality. The two enums give the numeric codes for side and quality.
 */
package cn.dorbetec.zzlcd.data;

/**
 * 摄像头：进出场位置、账号、地址与码流
 */
public class VideoInfo extends BaseData {
    /**
     * Compare against enumVideoPart.value(), where IN is 1 and OUT is 2. Boxed, so it may be null.
     */
    private Integer videoPart;
    private String userNo;
    private String pwd;
    private String videoIp;
    /**
     * Compare against enumVideoQuality.value(), where HIGH is 1 and NORMAL is 2.
     */
    private Integer videoLevel;

    /**
     * Use value() for the codes and not ordinal(), which would give 0 for HIGH and 1 for NORMAL.
     */
    public enum enumVideoQuality {
        HIGH(1), NORMAL(2);

        private int value;

        enumVideoQuality(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    public enum enumVideoPart {
        IN(1), OUT(2);

        private int value;

        enumVideoPart(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    public Integer getVideoPart() {
        return this.videoPart;
    }

    public void setVideoPart(Integer videoPart) {
        this.videoPart = videoPart;
    }

    public String getUserNo() {
        return this.userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getPwd() {
        return this.pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getVideoIp() {
        return this.videoIp;
    }

    public void setVideoIp(String videoIp) {
        this.videoIp = videoIp;
    }

    public Integer getVideoLevel() {
        return this.videoLevel;
    }

    public void setVideoLevel(Integer videoLevel) {
        this.videoLevel = videoLevel;
    }
}
