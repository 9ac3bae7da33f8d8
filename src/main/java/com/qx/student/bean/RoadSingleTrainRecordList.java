/*
 * Holds one tested item as a record: the item, an integer result and the training time as a
 * String, each with a plain getter and setter.
 */
package com.qx.student.bean;

/**
 * 已测项目列表
 */
public class RoadSingleTrainRecordList {
    private String itemType; // 单项分项
    /**
     * This is a boxed Integer, so it is null until set; this class defines no meaning for its
     * values.
     */
    private Integer trainResult; // 单项结果
    private String trainTime; // 训练时间

    public String getItemType() {
        return itemType;
    }

    public Integer getTrainResult() {
        return trainResult;
    }

    public String getTrainTime() {
        return trainTime;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setTrainResult(Integer trainResult) {
        this.trainResult = trainResult;
    }

    public void setTrainTime(String trainTime) {
        this.trainTime = trainTime;
    }
}
