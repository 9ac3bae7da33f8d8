/*
 * Describes one courseware unit inside a course, together with the materials attached to it, as a
 * Serializable getter/setter bean. It sits in the middle of the CourseMaterialListBean to
 * CoursewaresBean to MaterialsBean tree. Serializing a course therefore writes each courseware
 * and, through materials, each nested material. No method transforms data; values go in through
 * setters and come out of getters unchanged.
 */
package com.qx.student.bean;

import java.io.Serializable;
import java.util.List;

public class CoursewaresBean implements Serializable {

    private String accessAuthType;
    private String calculateType;
    /**
     * Declared as Object, while the parent course declares categoryPath as List<String>, so code
     * copying between the two must cast or convert. Storing a non-serializable value here makes
     * writing the bean fail.
     */
    private Object categoryPath;
    private String categoryPathDisp;
    private String coursewareCode;
    private String coursewareDesc;
    /**
     * An int, so only whole amounts can be held.
     */
    private int coursewareFee;
    private String coursewareFileName;
    private String coursewareFilePath;
    private String coursewareName;
    /**
     * The three period ints are stored independently and are never combined or range-checked here.
     */
    private int coursewarePeriodH;
    private int coursewarePeriodM;
    private int coursewarePeriodS;
    private String coursewareStatus;
    private String crtTime;
    private String crtUser;
    private String id;
    private String updateTime;
    private String updateUser;
    /**
     * Under JavaBeans naming, the accessors isVertical and setVertical expose this field as a
     * property called vertical, not isVertical. It defaults to false.
     */
    private boolean isVertical;
    /**
     * These elements are written with this object during Java serialization, so each MaterialsBean
     * stored here must be serializable or writing fails.
     */
    private List<MaterialsBean> materials;

    public String getAccessAuthType() {
        return accessAuthType;
    }

    public String getCalculateType() {
        return calculateType;
    }

    public Object getCategoryPath() {
        return categoryPath;
    }

    public String getCategoryPathDisp() {
        return categoryPathDisp;
    }

    public String getCoursewareCode() {
        return coursewareCode;
    }

    public String getCoursewareDesc() {
        return coursewareDesc;
    }

    public int getCoursewareFee() {
        return coursewareFee;
    }

    public String getCoursewareFileName() {
        return coursewareFileName;
    }

    public String getCoursewareFilePath() {
        return coursewareFilePath;
    }

    public String getCoursewareName() {
        return coursewareName;
    }

    public int getCoursewarePeriodH() {
        return coursewarePeriodH;
    }

    public int getCoursewarePeriodM() {
        return coursewarePeriodM;
    }

    public int getCoursewarePeriodS() {
        return coursewarePeriodS;
    }

    public String getCoursewareStatus() {
        return coursewareStatus;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public String getCrtUser() {
        return crtUser;
    }

    public String getId() {
        return id;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * updateUser is a String here but an Object in CourseMaterialListBean, so the same key may
     * need different handling in each bean.
     */
    public String getUpdateUser() {
        return updateUser;
    }

    public void setAccessAuthType(String accessAuthType) {
        this.accessAuthType = accessAuthType;
    }

    public void setCalculateType(String calculateType) {
        this.calculateType = calculateType;
    }

    public void setCategoryPath(Object categoryPath) {
        this.categoryPath = categoryPath;
    }

    public void setCategoryPathDisp(String categoryPathDisp) {
        this.categoryPathDisp = categoryPathDisp;
    }

    public void setCoursewareCode(String coursewareCode) {
        this.coursewareCode = coursewareCode;
    }

    public void setCoursewareDesc(String coursewareDesc) {
        this.coursewareDesc = coursewareDesc;
    }

    public void setCoursewareFee(int coursewareFee) {
        this.coursewareFee = coursewareFee;
    }

    public void setCoursewareFileName(String coursewareFileName) {
        this.coursewareFileName = coursewareFileName;
    }

    public void setCoursewareFilePath(String coursewareFilePath) {
        this.coursewareFilePath = coursewareFilePath;
    }

    public void setCoursewareName(String coursewareName) {
        this.coursewareName = coursewareName;
    }

    public void setCoursewarePeriodH(int coursewarePeriodH) {
        this.coursewarePeriodH = coursewarePeriodH;
    }

    public void setCoursewarePeriodM(int coursewarePeriodM) {
        this.coursewarePeriodM = coursewarePeriodM;
    }

    public void setCoursewarePeriodS(int coursewarePeriodS) {
        this.coursewarePeriodS = coursewarePeriodS;
    }

    public void setCoursewareStatus(String coursewareStatus) {
        this.coursewareStatus = coursewareStatus;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public void setCrtUser(String crtUser) {
        this.crtUser = crtUser;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public boolean isVertical() {
        return isVertical;
    }

    /**
     * Assigns the field without "this." because the parameter is named vertical, not isVertical,
     * so the names do not clash.
     */
    public void setVertical(boolean vertical) {
        isVertical = vertical;
    }

    /**
     * Returns the stored list itself, or null when none was set, so callers should check before
     * iterating.
     */
    public List<MaterialsBean> getMaterials() {
        return materials;
    }

    public void setMaterials(List<MaterialsBean> materials) {
        this.materials = materials;
    }

}
