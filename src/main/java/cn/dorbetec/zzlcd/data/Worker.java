/*
 * Worker data object holding a name, group, trade, logo, video picture and record date, with
 * value-based equality. equals and hashCode cover the same six fields, so two workers match only
 * when every field matches, which keeps them consistent inside hash sets and maps. toString defers
 * to BaseData's JSON output.
 */
package cn.dorbetec.zzlcd.data;

import java.util.Objects;

/**
 * @description: 工人
 */
public class Worker extends BaseData {

    private String name;
    private String groupName;
    private String pfName;
    private String mLogo;
    private String videoPic;
    private String recordDate;


    public Worker() {

    }

    /**
     * Leaves videoPic and recordDate null.
     */
    public Worker(String name, String groupName, String pfName,String mLogo) {
        this.name = name;
        this.groupName = groupName;
        this.pfName = pfName;
        this.mLogo = mLogo;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPfName() {
        return this.pfName;
    }

    public void setPfName(String pfName) {
        this.pfName = pfName;
    }
    public String getmLogo() {
        return this.mLogo;
    }

    public void setmLogo(String mLogo) {
        this.mLogo = mLogo;
    }

    public String getVideoPic() {
        return this.videoPic;
    }

    public void setVideoPic(String videoPic) {
        this.videoPic = videoPic;
    }

    public String getRecordDate() {
        return this.recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    @Override
    public String toString() {
        return super.toString();
    }

    @Override
    public int hashCode() {
        // Changing any field after the object is placed in a hash collection changes this hash and
        // can leave the entry unreachable.
        return Objects.hash(name, groupName, pfName, mLogo, videoPic, recordDate);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Comparing by getClass means an instance of a subclass never equals a plain Worker.
        if (obj == null || getClass() != obj.getClass()) return false;
        Worker worker = (Worker) obj;
        // Objects.equals treats two nulls as equal, so workers missing the same fields still
        // match.
        return Objects.equals(name, worker.name) && Objects.equals(groupName, worker.groupName)
                && Objects.equals(pfName, worker.pfName)
                && Objects.equals(mLogo, worker.mLogo)
                && Objects.equals(videoPic, worker.videoPic)
                && Objects.equals(recordDate, worker.recordDate);
    }
}
