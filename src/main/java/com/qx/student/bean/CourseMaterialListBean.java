/*
 * Carries a course record and its nested courseware list as a plain getter/setter bean that Java
 * serialization can write as one object graph. Scalar fields hold course attributes as strings or
 * ints, and categoryPath keeps a list of strings. coursewares links the course to its
 * CoursewaresBean children, and each child holds its own materials, forming a three-level tree.
 * Values come in through setters and leave through the matching getters; no method computes or
 * checks anything.
 */
package com.qx.student.bean;

import java.io.Serializable;
import java.util.List;

public class CourseMaterialListBean implements Serializable {

    private String accessAuthType;
    private String calculateType;
    private String categoryPathDisp;
    private String courseCode;
    private String courseDesc;
    private String courseDescUrl;
    private String courseName;
    private int courseOrder;
    private String coursePic;
    private String coursePicName;
    private String courseStatus;
    private String crtTime;
    private String crtUser;
    /**
     * Stored as an int, so this field cannot hold a fractional amount.
     */
    private int fee;
    private String id;
    private String labels;
    /**
     * periodH, periodM and periodS are three independent ints with no range check or normalisation
     * here; whatever values are set come back unchanged.
     */
    private int periodH;
    private int periodM;
    private int periodS;
    private String studyLimitTime;
    private String updateTime;
    /**
     * Typed as Object, so any value may be stored. For Java serialization to succeed, that value
     * must itself be Serializable or null; otherwise writing the bean throws
     * NotSerializableException.
     */
    private Object updateUser;
    /**
     * Kept alongside categoryPathDisp as a separate field, and nothing here keeps the two in step.
     */
    private List<String> categoryPath;
    /**
     * Each CoursewaresBean is serialized together with this bean. The list is stored and returned
     * by reference, so changes made through getCoursewares affect this object.
     */
    private List<CoursewaresBean> coursewares;

    public String getAccessAuthType() {
        return accessAuthType;
    }

    public String getCalculateType() {
        return calculateType;
    }

    public String getCategoryPathDisp() {
        return categoryPathDisp;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public String getCourseDesc() {
        return courseDesc;
    }

    public String getCourseDescUrl() {
        return courseDescUrl;
    }

    public String getCourseName() {
        return courseName;
    }

    public int getCourseOrder() {
        return courseOrder;
    }

    public String getCoursePic() {
        return coursePic;
    }

    public String getCoursePicName() {
        return coursePicName;
    }

    public String getCourseStatus() {
        return courseStatus;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public String getCrtUser() {
        return crtUser;
    }

    public int getFee() {
        return fee;
    }

    public String getId() {
        return id;
    }

    public String getLabels() {
        return labels;
    }

    public int getPeriodH() {
        return periodH;
    }

    public int getPeriodM() {
        return periodM;
    }

    public int getPeriodS() {
        return periodS;
    }

    public String getStudyLimitTime() {
        return studyLimitTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Object getUpdateUser() {
        return updateUser;
    }

    public void setAccessAuthType(String accessAuthType) {
        this.accessAuthType = accessAuthType;
    }

    public void setCalculateType(String calculateType) {
        this.calculateType = calculateType;
    }

    public void setCategoryPathDisp(String categoryPathDisp) {
        this.categoryPathDisp = categoryPathDisp;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    public void setCourseDescUrl(String courseDescUrl) {
        this.courseDescUrl = courseDescUrl;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseOrder(int courseOrder) {
        this.courseOrder = courseOrder;
    }

    public void setCoursePic(String coursePic) {
        this.coursePic = coursePic;
    }

    public void setCoursePicName(String coursePicName) {
        this.coursePicName = coursePicName;
    }

    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public void setCrtUser(String crtUser) {
        this.crtUser = crtUser;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public void setPeriodH(int periodH) {
        this.periodH = periodH;
    }

    public void setPeriodM(int periodM) {
        this.periodM = periodM;
    }

    public void setPeriodS(int periodS) {
        this.periodS = periodS;
    }

    public void setStudyLimitTime(String studyLimitTime) {
        this.studyLimitTime = studyLimitTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(Object updateUser) {
        this.updateUser = updateUser;
    }

    /**
     * Returns the stored list itself, or null if it was never set; no copy is made.
     */
    public List<String> getCategoryPath() {
        return categoryPath;
    }

    public void setCategoryPath(List<String> categoryPath) {
        this.categoryPath = categoryPath;
    }

    public List<CoursewaresBean> getCoursewares() {
        return coursewares;
    }

    public void setCoursewares(List<CoursewaresBean> coursewares) {
        this.coursewares = coursewares;
    }

}
