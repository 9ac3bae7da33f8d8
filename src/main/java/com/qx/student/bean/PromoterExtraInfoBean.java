package com.qx.student.bean;

/**
 * A promoter's extra info: recommendOpen 1 opens the recommendation, recommendSchool is the
 * school id it recommends.
 */
public class PromoterExtraInfoBean {

    private Integer recommendOpen;
    private String recommendSchool;

    public Integer getRecommendOpen() {
        return recommendOpen;
    }

    public void setRecommendOpen(Integer recommendOpen) {
        this.recommendOpen = recommendOpen;
    }

    public String getRecommendSchool() {
        return recommendSchool;
    }

    public void setRecommendSchool(String recommendSchool) {
        this.recommendSchool = recommendSchool;
    }
}
