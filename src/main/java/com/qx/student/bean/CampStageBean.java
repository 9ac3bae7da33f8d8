/*
 * Holds per-stage counts, a total, a pass rate and a version. It uses boxed types so that absent
 * values stay null instead of becoming 0.
 */
package com.qx.student.bean;

public class CampStageBean {

    /**
     * Unboxing passRate, or any of the Integer getters' results, into a primitive throws
     * NullPointerException when the value was never set.
     */
    private Double passRate;
    private String stage;
    /**
     * The stage counts are declared in the order 8, 2, 6, 4, but nothing here ties them to
     * totalNum; any sum is left to the caller.
     */
    private Integer stage8Num;
    private Integer stage2Num;
    private Integer stage6Num;
    private Integer stage4Num;
    private Integer totalNum;
    private Integer version;

    public Double getPassRate() {
        return passRate;
    }

    public String getStage() {
        return stage;
    }

    public Integer getStage2Num() {
        return stage2Num;
    }

    public Integer getStage4Num() {
        return stage4Num;
    }

    public Integer getStage6Num() {
        return stage6Num;
    }

    public Integer getStage8Num() {
        return stage8Num;
    }

    public Integer getTotalNum() {
        return totalNum;
    }

    public Integer getVersion() {
        return version;
    }

    public void setPassRate(Double passRate) {
        this.passRate = passRate;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setStage2Num(Integer stage2Num) {
        this.stage2Num = stage2Num;
    }

    public void setStage4Num(Integer stage4Num) {
        this.stage4Num = stage4Num;
    }

    public void setStage6Num(Integer stage6Num) {
        this.stage6Num = stage6Num;
    }

    public void setStage8Num(Integer stage8Num) {
        this.stage8Num = stage8Num;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
