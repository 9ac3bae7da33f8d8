/*
 * Holds a list of purchasable ExamVideoSkuBean entries from com.rendatro.bean, along with an
 * activity id, a promoted flag, a countdown and a selected index.
 */
package com.qx.student.bean;

import com.rendatro.bean.ExamVideoSkuBean;

import java.util.List;

public class ExamVideoPayListBean {

    private String activityId;
    /**
     * The Double and Integer wrappers let countdown and selectedIndex be null, and unboxing either
     * without a check throws NullPointerException.
     */
    private Double countdown;
    /**
     * A primitive boolean, so it is false until set.
     */
    private boolean promoted;
    private Integer selectedIndex;
    private List<ExamVideoSkuBean> skus;

    public String getActivityId() {
        return activityId;
    }

    public Double getCountdown() {
        return countdown;
    }

    public Integer getSelectedIndex() {
        return selectedIndex;
    }

    public List<ExamVideoSkuBean> getSkus() {
        return skus;
    }

    public boolean isPromoted() {
        return promoted;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setCountdown(Double countdown) {
        this.countdown = countdown;
    }

    public void setPromoted(boolean promoted) {
        this.promoted = promoted;
    }

    public void setSelectedIndex(Integer selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setSkus(List<ExamVideoSkuBean> skus) {
        this.skus = skus;
    }

}
