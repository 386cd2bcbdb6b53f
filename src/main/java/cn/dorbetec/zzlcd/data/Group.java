/*
 * Work group data object holding a name and a worker count, serialized to JSON through BaseData;
 * the no-arg constructor and the setters let fastjson populate it.
 */
package cn.dorbetec.zzlcd.data;

/**
 * 班组
 */
public class Group extends BaseData {

    private String name;
    private Integer workerCnt;

    public Group() {

    }

    public Group(String name, Integer workerCnt) {
        this.name = name;
        this.workerCnt = workerCnt;
    }


    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getWorkerCnt() {
        return this.workerCnt;
    }

    public void setWorkerCnt(Integer workerCnt) {
        this.workerCnt = workerCnt;
    }

}
