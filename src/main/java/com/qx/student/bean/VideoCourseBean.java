/*
 * Holds six strings describing a video course entry: a function code and its name, the course and
 * product ids, and two image URLs. It only stores them through getters and setters and checks
 * none.
 */
package com.qx.student.bean;

public class VideoCourseBean {
    /**
     * appFunction and appFunctionName are set separately. Nothing here keeps them consistent, so a
     * caller that changes one must set the other too.
     */
    private String appFunction;
    private String appFunctionName;
    private String courseId;
    private String imgurl;
    private String productId;
    private String questionImgUrl;

    public String getAppFunction() {
        return appFunction;
    }

    public String getAppFunctionName() {
        return appFunctionName;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getImgurl() {
        return imgurl;
    }

    public String getProductId() {
        return productId;
    }

    public String getQuestionImgUrl() {
        return questionImgUrl;
    }

    public void setAppFunction(String appFunction) {
        this.appFunction = appFunction;
    }

    public void setAppFunctionName(String appFunctionName) {
        this.appFunctionName = appFunctionName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setQuestionImgUrl(String questionImgUrl) {
        this.questionImgUrl = questionImgUrl;
    }
}
