/*
 * Holds one theory training record as four strings that pass through unchanged: start time, total
 * time, train code and status text.
 */
package com.qx.student.bean;

import java.io.Serializable;

/**
 * One theory training record. traincode "2" marks classroom teaching.
 */
public class Rows implements Serializable {

    private String startTime;
    /**
     * Text, so convert it before doing any arithmetic with it.
     */
    private String totalTime;
    /**
     * A string code, so test it with "2".equals(traincode), which also keeps a null code from
     * throwing.
     */
    private String traincode;
    private String statusDesc;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getTraincode() {
        return traincode;
    }

    public void setTraincode(String traincode) {
        this.traincode = traincode;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }
}
