/*
 * Holds one page of SortDrivingCoachBean results together with the paging numbers start, max and
 * totalNum, and implements Serializable.
 */
package com.rendatro.bean;

import java.io.Serializable;
import java.util.List;

public class DrivingCoachListBean implements Serializable {
    private int max;
    /**
     * The list reference is stored and returned as given, not copied, so changes made through
     * either side show in both; it is null until set.
     */
    private List<SortDrivingCoachBean> searchData;
    private int start;
    private int totalNum;

    public int getMax() {
        return this.max;
    }

    public List<SortDrivingCoachBean> getSearchData() {
        return this.searchData;
    }

    public int getStart() {
        return this.start;
    }

    public int getTotalNum() {
        return this.totalNum;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setSearchData(List<SortDrivingCoachBean> searchData) {
        this.searchData = searchData;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
