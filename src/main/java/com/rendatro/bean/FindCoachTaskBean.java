/*
 * Holds a long start, an int max, an int totalNum and an ArrayList of CoachBean behind plain
 * getters and setters, with no checks between them. The list is stored and returned by reference,
 * so it is null until setSearchData is called.
 */
package com.rendatro.bean;

import java.util.ArrayList;

public class FindCoachTaskBean {
    private long start;
    private int max;
    private int totalNum;
    private ArrayList<CoachBean> searchData;

    public int getMax() {
        return max;
    }

    public ArrayList<CoachBean> getSearchData() {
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

    public void setSearchData(ArrayList<CoachBean> searchData) {
        this.searchData = searchData;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
