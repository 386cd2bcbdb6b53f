/*
 * Enumerates request types, each pairing a numeric code with a display label, and valueOf(int)
 * maps a code back to its constant.
 */
package cn.dorbetec.zzlcd.constant;

public class ReqType {
    public enum ReqIType {
        PAGE(-1, "分页刷新"),

        //客户端访问 平台接口
        PROJECT_INFO(50, "请求项目名称、公告数据"),
        WORK_INFO(51, "请求班组、工种、当前进场数据"),
        POST_CLIENTID(52, "上报个推ID"),
        UPLOAD_FILE(53, "上传图片"),
        LCD_VIDEO_DATA(54, "摄像头列表"),
        UPLOAD_FILE_INFO(55, "图片信息绑定考勤记录"),
        UPDATE_APP(56, "apk升级"),
        MSG_RECEIVED(57, "57  修改LCD消息为已读"),
        NETWORKSTATE(58, "58  网络状态记录");//58  网络状态记录


        private int value;
        private String strName;

        ReqIType(int value, String strName) {
            this.value = value;
            this.strName = strName;

        }

        /**
         * Scans every constant in declaration order and returns null for an unknown code:
         * valueOf(60) is null while valueOf(-1) gives PAGE. This overloads, and does not replace,
         * the built-in valueOf(String).
         */
        public static ReqIType valueOf(int value) {
            for (ReqIType loc : ReqIType.values()) {
                if (loc.value == value)
                    return loc;
            }
            return null;
        }

        public String strName() {
            return this.strName;
        }

        public int value() {
            return this.value;
        }
    }
}
