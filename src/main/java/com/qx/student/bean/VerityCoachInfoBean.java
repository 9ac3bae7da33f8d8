/*
 * Carries three strings for a coach: the car type, the coach name and the school name.
 */
package com.qx.student.bean;

import java.io.Serializable;

/**
 * Implements Serializable with only String fields, so instances can pass through Java
 * serialization. No serialVersionUID is declared, so the JVM derives one from the class shape, and
 * any field change alters it.
 */
public class VerityCoachInfoBean implements Serializable {
    private String carType;
    private String coachName;
    private String schoolName;

    public String getCarType() {
        return carType;
    }

    public String getCoachName() {
        return coachName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }
}
