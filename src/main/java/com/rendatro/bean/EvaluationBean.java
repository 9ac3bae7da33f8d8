/*
 * Holds one evaluation record's values as private fields, with a getter and setter each and no
 * added logic. Ids are longs, the star rating is an int, and every other value, dates and image
 * references included, is a String. Instances are the elements of the lists in EvaluationTaskBean
 * and EvaluationTaskNewBean.
 */
package com.rendatro.bean;

public class EvaluationBean {
    private String createDate;
    private String evalNote;
    /**
     * The long ids default to 0 when absent, so 0 cannot be told apart from a real id of 0.
     */
    private long evalUserId;
    private String evalUserImg;
    private String evalUserName;
    /**
     * No range is enforced; any int, negative or large, is stored as given.
     */
    private int generalStar;
    private long id;
    /**
     * A String, not a boolean; whatever text is set comes back unchanged, and no value is
     * interpreted here.
     */
    private String isAnonymous;
    private long sid;
    private String studentImg;
    private String studentName;

    public String getCreateDate() {
        return this.createDate;
    }

    public String getEvalNote() {
        return this.evalNote;
    }

    public long getEvalUserId() {
        return this.evalUserId;
    }

    public String getEvalUserImg() {
        return this.evalUserImg;
    }

    public String getEvalUserName() {
        return this.evalUserName;
    }

    public int getGeneralStar() {
        return this.generalStar;
    }

    public long getId() {
        return this.id;
    }

    public String getIsAnonymous() {
        return this.isAnonymous;
    }

    public long getSid() {
        return this.sid;
    }

    public String getStudentImg() {
        return this.studentImg;
    }

    public String getStudentName() {
        return this.studentName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEvalNote(String evalNote) {
        this.evalNote = evalNote;
    }

    public void setEvalUserId(long evalUserId) {
        this.evalUserId = evalUserId;
    }

    public void setEvalUserImg(String evalUserImg) {
        this.evalUserImg = evalUserImg;
    }

    public void setEvalUserName(String evalUserName) {
        this.evalUserName = evalUserName;
    }

    public void setGeneralStar(int generalStar) {
        this.generalStar = generalStar;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsAnonymous(String isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setStudentImg(String studentImg) {
        this.studentImg = studentImg;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }
}
