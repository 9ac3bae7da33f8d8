/*
 * Pairs one statistics item with its pass rate at a given training time. The accessor pair is
 * named getSinglelRate and setSinglelRate, so any name-based mapping must use that exact spelling.
 */
package com.qx.student.bean;

public class RoadSingleTrainPassRate {
    private String itemType;  // 统计分项
    private Double singlelRate;  // 单项通过率
    /**
     * The time stays a String; it is not parsed and its format is not checked here.
     */
    private String trainTime; // 训练时间

    public String getItemType() {
        return itemType;
    }

    public Double getSinglelRate() {
        return singlelRate;
    }

    public String getTrainTime() {
        return trainTime;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setSinglelRate(Double singlelRate) {
        this.singlelRate = singlelRate;
    }

    public void setTrainTime(String trainTime) {
        this.trainTime = trainTime;
    }
}
