/*
 * Holds one log entry made of four text values: time, traintime, status and traincode.
 */
package com.rendatro.bean;

public class TrainLogBean {

    /**
     * 时间
     */
    private String time;

    /**
     * 累计正常联网时长
     */
    private String traintime;

    /**
     * 状态
     */
    private String status;

    private String traincode;

    /**
     * Because this is the only constructor, Java supplies no no-argument constructor, so every
     * instance must be built with all four values. Any of those values may be null, and the
     * setters can change them later.
     */
    public TrainLogBean(String time, String traintime, String status, String traincode) {
        this.time = time;
        this.traintime = traintime;
        this.status = status;
        this.traincode = traincode;
    }

    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public String getTraincode() {
        return traincode;
    }

    public String getTraintime() {
        return traintime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTraincode(String traincode) {
        this.traincode = traincode;
    }

    public void setTraintime(String traintime) {
        this.traintime = traintime;
    }
}
