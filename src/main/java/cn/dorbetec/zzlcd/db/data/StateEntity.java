/*
 * Plain entity with an empty constructor and one that sets all four fields.
 */
package cn.dorbetec.zzlcd.db.data;

/**
 * One ping result of table STATE_ENTITY: time stamp, ping time in ms ("" for none) and the
 * NetworkEnum value.
 */
public class StateEntity {
    /**
     * Boxed, so a row may carry a null id.
     */
    private Long id;
    private String date;
    /**
     * Text, not a number, so that a value such as "12.3" and the empty string for no answer both
     * fit.
     */
    private String pingTime;
    private Integer state;

    public StateEntity() {
    }

    public StateEntity(Long id, String date, String pingTime, Integer state) {
        this.id = id;
        this.date = date;
        this.pingTime = pingTime;
        this.state = state;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPingTime() {
        return this.pingTime;
    }

    public void setPingTime(String pingTime) {
        this.pingTime = pingTime;
    }

    public Integer getState() {
        return this.state;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
