/*
 * Describes one course video with its course, courseware, product and point data, all as Strings
 * with plain getters and setters. Fields match the keys in the sample comment. Values that look
 * numeric there, such as points, subject and carType, are still kept as text.
 */
package com.qx.student.bean;

public class PointVideoBean {

    /**
     * appFunction : 48
     * carType : 3
     * courseId : CR-dd9c6c77-f38b-4aee-8103-c52707e528c4
     * courseName : 仿真模拟考试
     * courseTag : FIM
     * coursewareId : CW-2835e200-009c-4890-bc55-10262ed59287
     * coursewareName : 驾驶证考试动画--项目一-（20）上下车
     * points : 10
     * productId : ca75262e-8d39-4366-8159-16ec25b50c3a
     * subject : 1
     */

    private String appFunction;
    private String carType;
    private String courseId;
    private String courseName;
    private String courseTag;
    private String coursewareId;
    private String coursewareName;
    /**
     * Arithmetic needs parsing: Integer.parseInt on the sample 10 gives 10, and it throws
     * NumberFormatException on null or non-digit text.
     */
    private String points;
    private String productId;
    /**
     * Compare with equals, e.g. "1".equals(getSubject()), because == on Strings tests identity,
     * not content.
     */
    private String subject;

    public String getAppFunction() {
        return appFunction;
    }

    public String getCarType() {
        return carType;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseTag() {
        return courseTag;
    }

    public String getCoursewareId() {
        return coursewareId;
    }

    public String getCoursewareName() {
        return coursewareName;
    }

    public String getPoints() {
        return points;
    }

    public String getProductId() {
        return productId;
    }

    public String getSubject() {
        return subject;
    }

    public void setAppFunction(String appFunction) {
        this.appFunction = appFunction;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseTag(String courseTag) {
        this.courseTag = courseTag;
    }

    public void setCoursewareId(String coursewareId) {
        this.coursewareId = coursewareId;
    }

    public void setCoursewareName(String coursewareName) {
        this.coursewareName = coursewareName;
    }

    /**
     * Like every setter here, it stores the text as given without validation, so a numeric-looking
     * field can hold any string.
     */
    public void setPoints(String points) {
        this.points = points;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
