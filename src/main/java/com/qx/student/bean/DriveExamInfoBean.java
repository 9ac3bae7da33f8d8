/*
 * Represents one content item with publishing, targeting and content fields. It is built either
 * empty, for filling through setters, or all at once through the full constructor. carType,
 * subject and userType are lists of strings, while plan, published, type and used are plain ints
 * whose meaning is not encoded here. Identity rests on id alone: equals and hashCode look only at
 * that field, so two items with the same id count as one in hash-based sets and maps even if every
 * other field differs.
 */
package com.qx.student.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class DriveExamInfoBean implements Serializable {

    /**
     * Fixes the serialization version, so compatible field changes do not make previously written
     * streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String categoryPath;
    private String cover;
    private String crtTime;
    private String crtUser;
    private String id;
    private int plan;
    private String planPublishTime;
    private String publishTime;
    private int published;
    private String contentType;
    private String softContent;
    private String softId;
    private int type;
    private String updateTime;
    private String updateUser;
    private int used;
    /**
     * videoCover is the only field the full constructor does not take; it stays null until
     * setVideoCover is called.
     */
    private String videoCover;
    private List<String> carType;
    private List<String> subject;
    private List<String> userType;
    private String title;

    /**
     * Lets code create instances without arguments despite the full constructor; every field then
     * starts as null or 0.
     */
    public DriveExamInfoBean(){

    }

    /**
     * Parameters come in a different order from the field declarations: carType is first, and
     * subject and title sit near the end. Callers must follow this parameter list, not the field
     * list. List arguments are stored by reference.
     */
    public DriveExamInfoBean(List<String> carType, String categoryPath, String cover, String crtTime, String crtUser, String id, int plan, String planPublishTime, String publishTime, int published, String contentType, String softContent, String softId, List<String> subject, String title, int type, String updateTime, String updateUser, int used, List<String> userType) {
        this.carType = carType;
        this.categoryPath = categoryPath;
        this.cover = cover;
        this.crtTime = crtTime;
        this.crtUser = crtUser;
        this.id = id;
        this.plan = plan;
        this.planPublishTime = planPublishTime;
        this.publishTime = publishTime;
        this.published = published;
        this.contentType = contentType;
        this.softContent = softContent;
        this.softId = softId;
        this.subject = subject;
        this.title = title;
        this.type = type;
        this.updateTime = updateTime;
        this.updateUser = updateUser;
        this.used = used;
        this.userType = userType;
    }

    public List<String> getCarType() {
        return carType;
    }

    public void setCarType(List<String> carType) {
        this.carType = carType;
    }

    public String getCategoryPath() {
        return categoryPath;
    }

    public void setCategoryPath(String categoryPath) {
        this.categoryPath = categoryPath;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public String getCrtUser() {
        return crtUser;
    }

    public void setCrtUser(String crtUser) {
        this.crtUser = crtUser;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPlan() {
        return plan;
    }

    public void setPlan(int plan) {
        this.plan = plan;
    }

    public String getPlanPublishTime() {
        return planPublishTime;
    }

    public void setPlanPublishTime(String planPublishTime) {
        this.planPublishTime = planPublishTime;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getPublished() {
        return published;
    }

    public void setPublished(int published) {
        this.published = published;
    }

    public String getSoftContent() {
        return softContent;
    }

    public void setSoftContent(String softContent) {
        this.softContent = softContent;
    }

    public String getSoftId() {
        return softId;
    }

    public void setSoftId(String softId) {
        this.softId = softId;
    }

    public List<String> getSubject() {
        return subject;
    }

    public void setSubject(List<String> subject) {
        this.subject = subject;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(String updateUser) {
        this.updateUser = updateUser;
    }

    public int getUsed() {
        return used;
    }

    public void setUsed(int used) {
        this.used = used;
    }

    public List<String> getUserType() {
        return userType;
    }

    public void setUserType(List<String> userType) {
        this.userType = userType;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Using getClass() rather than instanceof means a subclass instance never equals a plain
        // DriveExamInfoBean, even with the same id.
        if (o == null || getClass() != o.getClass()) return false;
        DriveExamInfoBean bean = (DriveExamInfoBean) o;
        // Objects.equals treats two null ids as equal, so two beans whose id was never set compare
        // equal.
        return Objects.equals(id, bean.id);
    }

    @Override
    public int hashCode() {
        // Hashes only id to stay consistent with equals. If id changes on an object already stored
        // in a HashSet or HashMap, the object stays under its old hash and lookups no longer find
        // it.
        return Objects.hash(id);
    }

}
