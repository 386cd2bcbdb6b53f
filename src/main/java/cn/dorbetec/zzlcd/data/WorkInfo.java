/*
 * Aggregate work statistics object filled from JSON. The three list fields are kept as raw text
 * rather than typed lists, so a caller has to parse each one itself, for example through
 * BaseData.fromList. The counts are boxed and stay null when the JSON omits them.
 */
package cn.dorbetec.zzlcd.data;

public class WorkInfo extends BaseData {
    /**
     * Holds JSON text, not a parsed list, and is null when the source omits it.
     */
    private String groupWorkerCntList;
    private String professionWorkerCntList;
    private String workerList;
    /**
     * Unboxing any of these counts without a null check throws NullPointerException when the field
     * was absent from the JSON.
     */
    private Integer workerCount;
    private Integer count;
    private Integer groupCount;
    private Integer professionCount;

    public String getGroupWorkerCntList() {
        return this.groupWorkerCntList;
    }

    public void setGroupWorkerCntList(String groupWorkerCntList) {
        this.groupWorkerCntList = groupWorkerCntList;
    }

    public String getProfessionWorkerCntList() {
        return this.professionWorkerCntList;
    }

    public void setProfessionWorkerCntList(String professionWorkerCntList) {
        this.professionWorkerCntList = professionWorkerCntList;
    }

    public String getWorkerList() {
        return this.workerList;
    }

    public void setWorkerList(String workerList) {
        this.workerList = workerList;
    }

    public Integer getWorkerCount() {
        return this.workerCount;
    }

    public void setWorkerCount(Integer workerCount) {
        this.workerCount = workerCount;
    }

    public Integer getCount() {
        return this.count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getGroupCount() {
        return this.groupCount;
    }

    public void setGroupCount(Integer groupCount) {
        this.groupCount = groupCount;
    }

    public Integer getProfessionCount() {
        return this.professionCount;
    }

    public void setProfessionCount(Integer professionCount) {
        this.professionCount = professionCount;
    }
}
