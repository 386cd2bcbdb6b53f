/*
 * JSON data object for a message holding its text, an integer type code and a send number;
 * fastjson fills it through the setters and BaseData.toString serializes it.
 */
package cn.dorbetec.zzlcd.data;

public class Msg extends BaseData {
    private String msg;
    private Integer itype;
    private String sendNo;

    public String getMsg() {
        return this.msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Integer getItype() {
        return this.itype;
    }

    public void setItype(Integer itype) {
        this.itype = itype;
    }

    public String getSendNo() {
        return this.sendNo;
    }

    public void setSendNo(String sendNo) {
        this.sendNo = sendNo;
    }
}
