/*
 * Holder for the device sn and a list of StateEntity rows. It has setters only.
 */
package cn.dorbetec.zzlcd.data;

import cn.dorbetec.zzlcd.db.data.StateEntity;

import java.util.List;

/**
 * 网络状态上报：设备号与记录
 */
public class NetworkData extends BaseData {
    private String sn;
    private List<StateEntity> stateList;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStateList(List<StateEntity> stateList) {
        this.stateList = stateList;
    }
}
