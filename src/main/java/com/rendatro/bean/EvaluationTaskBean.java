/*
 * Holds a page of EvaluationBean records with its paging numbers, using a concrete ArrayList for
 * the records.
 */
package com.rendatro.bean;

import java.util.ArrayList;

public class EvaluationTaskBean {
    private int max;
    /**
     * Null until set; returned by reference, not copied.
     */
    private ArrayList<EvaluationBean> searchData;
    /**
     * start is a long while max and totalNum are ints, unlike DrivingCoachListBean, where all
     * three are ints.
     */
    private long start;
    private int totalNum;

    public int getMax() {
        return this.max;
    }

    public ArrayList<EvaluationBean> getSearchData() {
        return this.searchData;
    }

    public long getStart() {
        return this.start;
    }

    public int getTotalNum() {
        return this.totalNum;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setSearchData(ArrayList<EvaluationBean> searchData) {
        this.searchData = searchData;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
