/*
 * Holds per-student figures for project 2 and project 3, with four int counts for each (coupon,
 * hours, money and study hours), plus the student's ids, account, name and an update date kept as
 * text. The fields are public and also have matching get and set methods, so a value can be
 * changed either way with the same effect. Nothing checks or relates the numbers.
 */
package com.rendatro.bean;

public class StudentHoursBean {
    /**
     * Because the fields are public, code can bypass the setters, so no rule on these values can
     * be enforced from inside the class.
     */
    public long sid;
    public long schoolId;
    public int project2Coupon;
    public int project2Hours;
    /**
     * Money is an int here, so it carries whole units only and reads 0 when unset.
     */
    public int project2Money;
    /**
     * The hours and study-hours counts are independent ints that nothing compares, so
     * project2StudyHours may hold a value larger than project2Hours.
     */
    public int project2StudyHours;
    public int project3Coupon;
    public int project3Hours;
    public int project3Money;
    public int project3StudyHours;
    public String studentAccount;
    public String studentName;
    /**
     * updateDate is plain text with no parsing or format applied here, so callers must parse it
     * themselves before doing any date arithmetic.
     */
    public String updateDate;


    public int getProject2Coupon() {
        return project2Coupon;
    }

    public int getProject2Hours() {
        return project2Hours;
    }

    public int getProject2Money() {
        return project2Money;
    }

    public int getProject2StudyHours() {
        return project2StudyHours;
    }

    public int getProject3Coupon() {
        return project3Coupon;
    }

    public int getProject3Hours() {
        return project3Hours;
    }

    public int getProject3Money() {
        return project3Money;
    }

    public int getProject3StudyHours() {
        return project3StudyHours;
    }

    public long getSchoolId() {
        return schoolId;
    }

    public long getSid() {
        return sid;
    }

    public String getStudentAccount() {
        return studentAccount;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setProject2Coupon(int project2Coupon) {
        this.project2Coupon = project2Coupon;
    }

    public void setProject2Hours(int project2Hours) {
        this.project2Hours = project2Hours;
    }

    public void setProject2Money(int project2Money) {
        this.project2Money = project2Money;
    }

    public void setProject2StudyHours(int project2StudyHours) {
        this.project2StudyHours = project2StudyHours;
    }

    public void setProject3Coupon(int project3Coupon) {
        this.project3Coupon = project3Coupon;
    }

    public void setProject3Hours(int project3Hours) {
        this.project3Hours = project3Hours;
    }

    public void setProject3Money(int project3Money) {
        this.project3Money = project3Money;
    }

    public void setProject3StudyHours(int project3StudyHours) {
        this.project3StudyHours = project3StudyHours;
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
    }

    public void setSid(long sid) {
        this.sid = sid;
    }

    public void setStudentAccount(String studentAccount) {
        this.studentAccount = studentAccount;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
