/*
 * Holds app-wide constant values: service endpoints, a root folder name, a serialization separator
 * and several timing intervals in milliseconds.
 */
package cn.dorbetec.zzlcd.constant;

/**
 * @description:信息
 */
public class Constants {
    public static final String BASE_URL = "https://gateway.company.example/api/gateway";
    public static final String BASE_URL_UPLOAD = "http://203.0.113.10/fileUpload.do";
    public static final String GROUP = "/person";
    public static final String RTSP_TEST = "rtsp://184.72.239.149/vod/mp4://BigBuckBunny_175k.mov";
    public static final String LONG_STR = "2008年，万科在全国降价促销，杭州万科业主集体围攻售楼处，要求退房。10年过去，相似的一幕又在杭州滨江新希望新城?未来海岸项目(后简称为项目)发生。由于该项目二期部分房源价格较一期有所下调，部分一期业主拉出横幅维权。";
    public static final String POLLING = "polling";
    /**
     * Evaluates to 120000 ms (two minutes); unlike its neighbours it is not final, so it can be
     * reassigned at runtime.
     */
    public static int POLLING_SEC = 2 * 60 * 1000; //轮询查询间隔秒数毫秒
    public static final String PATH_ROOT = "zzlcd"; //文件夹根目录
    public static final String SERIAL_DIV = "***===***"; //序列化分隔符
    public static final String SECRET = "/home/secret";
    /**
     * Evaluates to 6000 ms.
     */
    public static final int REF_SEC = 3 * 1000 * 2; //刷新间隔时间
    /**
     * Evaluates to 0 because of the zero factor.
     */
    public static final int REF_SEC_ZERO = 3 * 0 * 1000; //刷新间隔时间
    public static final int TIME_SEC = -1; //刷新间隔时间
}
