/*
 * Holds a batch of UnpaidOrderBean entries in searchData alongside the start, max and totalNum
 * values, each set independently through plain accessors.
 */
package com.rendatro.bean;

import java.util.ArrayList;

public class UnpaidOrderTaskBean {
    private long start;
    private int totalNum;
    private int max;

    /**
     * Nothing ties the size of searchData to totalNum or max. The list is returned as the same
     * reference and is null until set.
     */
    private ArrayList<UnpaidOrderBean> searchData;

    public int getMax() {
        return max;
    }

    public ArrayList<UnpaidOrderBean> getSearchData() {
        return searchData;
    }

    public long getStart() {
        return start;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setSearchData(ArrayList<UnpaidOrderBean> searchData) {
        this.searchData = searchData;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
