/*
 * Trade data object holding a name and a worker count, shaped like Group, with JSON conversion
 * inherited from BaseData and a no-arg constructor for parsing.
 */
package cn.dorbetec.zzlcd.data;

/**
 * @description: 工种
 */
public class Profession extends BaseData {

    private String name;
    private Integer workerCnt;

    public Profession() {
    }

    public Profession(String name, Integer workerCnt) {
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
