/*
 * Event type codes are offset from a base of 1000, giving 1001 and 1002.
 */
package cn.dorbetec.zzlcd.constant;

public class EventConstant {
    public final static Integer BASE = 1000; //发射事件的基数
    public final static Integer NETWORK_STATE = BASE + 1; //网络状态
    public final static Integer NETWORK_REFRESH = BASE + 2; //网络状态刷新时间
}
