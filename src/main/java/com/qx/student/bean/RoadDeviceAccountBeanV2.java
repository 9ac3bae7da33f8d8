package com.qx.student.bean;

import java.io.Serializable;

/**
 * A road-test device account of a car: its plate (licnum), school, car and the minutes left.
 * Serializable, as it goes to the recharge screen in an intent.
 */
public class RoadDeviceAccountBeanV2 implements Serializable {

    private String id;
    private String licnum;
    private String schoolId;
    private String carId;
    private int remainTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLicnum() {
        return licnum;
    }

    public void setLicnum(String licnum) {
        this.licnum = licnum;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }
}
