/*
 * Records a binding between a coach and a student: numeric ids for both sides, the school and the
 * record itself, account, head and label strings for each side, a status code string, and create
 * and update dates as text. It is Serializable without a declared serialVersionUID, so the JVM
 * derives one from the class shape, and any field change stops older serialized copies from being
 * read. The accessors are plain getters and setters.
 */
package com.rendatro.bean;

import java.io.Serializable;

public class BindCoachBean implements Serializable{

    /**
     * cid and sid are longs that default to 0, so an unset side reads as id 0.
     */
    private long cid;
    private String coachAccout;
    private String coachHead;
    private String coachLabel;
    /**
     * Dates are plain strings with no parsing.
     */
    private String createDate;
    private long id;
    private long schoolId;
    private long sid;
    /**
     * The status is a String here, while AdvertBean keeps its status code as an int.
     */
    private String statusCd;
    private String studentAccout;
    private String studentHead;
    private String studentLabel;
    private String updateDate;

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getCoachAccout() {
        return coachAccout;
    }

    public void setCoachAccout(String coachAccout) {
        this.coachAccout = coachAccout;
    }

    public String getCoachHead() {
        return coachHead;
    }

    public void setCoachHead(String coachHead) {
        this.coachHead = coachHead;
    }

    public String getCoachLabel() {
        return coachLabel;
    }

    public void setCoachLabel(String coachLabel) {
        this.coachLabel = coachLabel;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public long getSid() {
        return sid;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public String getStatusCd() {
        return statusCd;
    }

    public void setStatusCd(String statusCd) {
        this.statusCd = statusCd;
    }

    public String getStudentAccout() {
        return studentAccout;
    }

    public void setStudentAccout(String studentAccout) {
        this.studentAccout = studentAccout;
    }

    public String getStudentHead() {
        return studentHead;
    }

    public void setStudentHead(String studentHead) {
        this.studentHead = studentHead;
    }

    public String getStudentLabel() {
        return studentLabel;
    }

    public void setStudentLabel(String studentLabel) {
        this.studentLabel = studentLabel;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
