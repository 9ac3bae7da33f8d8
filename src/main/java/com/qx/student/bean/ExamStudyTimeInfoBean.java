/*
 * Holds study time figures for one record: an apply status, a car type and four quantities,
 * classtheory, onlinetheory, simulatetime and traintime. Each quantity sits beside a matching
 * field with a rated suffix. Every field is a String, so comparing a value with its rated partner,
 * or summing values, means parsing first. A blank or non-numeric string would then make
 * Integer.parseInt or Double.parseDouble throw NumberFormatException.
 */
package com.qx.student.bean;

public class ExamStudyTimeInfoBean {

    /**
     * All fields start null, and nothing here validates them.
     */
    private String applystatus;
    private String cartype;
    /**
     * The class keeps no link between a value and its rated partner. Both are set separately, and
     * either may be null while the other is not.
     */
    private String classtheory;
    private String classtheoryrated;
    private String onlinetheory;
    private String onlinetheoryrated;
    private String simulatetime;
    private String simulatetimerated;
    private String traintime;
    private String traintimerated;

    public String getApplystatus() {
        return applystatus;
    }

    public String getCartype() {
        return cartype;
    }

    public String getClasstheory() {
        return classtheory;
    }

    public String getClasstheoryrated() {
        return classtheoryrated;
    }

    public String getOnlinetheory() {
        return onlinetheory;
    }

    public String getOnlinetheoryrated() {
        return onlinetheoryrated;
    }

    public String getSimulatetime() {
        return simulatetime;
    }

    public String getSimulatetimerated() {
        return simulatetimerated;
    }

    public String getTraintime() {
        return traintime;
    }

    public String getTraintimerated() {
        return traintimerated;
    }

    public void setApplystatus(String applystatus) {
        this.applystatus = applystatus;
    }

    public void setCartype(String cartype) {
        this.cartype = cartype;
    }

    public void setClasstheory(String classtheory) {
        this.classtheory = classtheory;
    }

    public void setClasstheoryrated(String classtheoryrated) {
        this.classtheoryrated = classtheoryrated;
    }

    public void setOnlinetheory(String onlinetheory) {
        this.onlinetheory = onlinetheory;
    }

    public void setOnlinetheoryrated(String onlinetheoryrated) {
        this.onlinetheoryrated = onlinetheoryrated;
    }

    public void setSimulatetime(String simulatetime) {
        this.simulatetime = simulatetime;
    }

    public void setSimulatetimerated(String simulatetimerated) {
        this.simulatetimerated = simulatetimerated;
    }

    public void setTraintime(String traintime) {
        this.traintime = traintime;
    }

    public void setTraintimerated(String traintimerated) {
        this.traintimerated = traintimerated;
    }
}
