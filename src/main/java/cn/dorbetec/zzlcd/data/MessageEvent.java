/*
 * Event payload carrying a message type code plus one optional value, which the chosen constructor
 * sets as a BaseData object, an int or a string. Fields that constructor leaves out keep their
 * defaults (null or 0), so a receiver must read the getter that matches the type. Unlike the data
 * classes, it does not extend BaseData.
 */
package cn.dorbetec.zzlcd.data;

public class MessageEvent{
    private int msgType;
    private BaseData obj;
    private int value;
    private String valueStr;

    public MessageEvent() {
    }

    public MessageEvent(int msgType) {
        this.msgType = msgType;
    }

    public MessageEvent(int msgType,BaseData obj) {
        this.msgType = msgType;
        this.obj = obj;
    }

    /**
     * Every other constructor leaves value at 0, so a value of 0 cannot be told apart from an
     * unset value.
     */
    public MessageEvent(int msgType,int value) {
        this.msgType = msgType;
        this.value = value;
    }


    public MessageEvent(int msgType,String valueStr) {
        this.msgType = msgType;
        this.valueStr = valueStr;
    }

    public String getValueStr() {
        return valueStr;
    }

    public void setValueStr(String valueStr) {
        this.valueStr = valueStr;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public BaseData getObj() {
        return obj;
    }

    public void setObj(BaseData obj) {
        this.obj = obj;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }
}
