package com.qx.student.bean;

import java.io.Serializable;

/**
 * One road-test device balance record: roadStatus 0 is a recharge (minutes added), any other a use
 * (minutes taken). Serializable, as the list goes to the record screen in an intent.
 */
public class RoadRecordListBean implements Serializable {

    private String id;
    private String payChannel;
    private String createTime;
    private Integer roadStatus;
    private Double payAmount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getRoadStatus() {
        return roadStatus;
    }

    public void setRoadStatus(Integer roadStatus) {
        this.roadStatus = roadStatus;
    }

    public Double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(Double payAmount) {
        this.payAmount = payAmount;
    }
}
