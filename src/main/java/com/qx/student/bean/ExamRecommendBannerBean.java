/*
 * Wraps a single int index, given at construction and publicly writable.
 */
package com.qx.student.bean;

public class ExamRecommendBannerBean {

    public int index;

    public ExamRecommendBannerBean(int index) {
        this.index = index;
    }
}
