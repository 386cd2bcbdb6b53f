/*
 * Holder for a check-in push: the record id and the direction as a plain number.
 */
package cn.dorbetec.zzlcd.data;

/**
 * 考勤推送：记录id与进出场方向
 */
public class MsgCheckIn extends BaseData {
    private String recordId;
    /**
     * Compare against enumType.value(), where IN is 1 and OUT is 2. Being boxed, it may be null.
     */
    private Integer type;

    public enum enumType {
        IN(1), OUT(2);

        private int value;

        enumType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    public String getRecordId() {
        return this.recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public Integer getType() {
        return this.type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
