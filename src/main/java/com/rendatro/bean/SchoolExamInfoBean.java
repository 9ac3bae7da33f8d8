/*
 * Extends StudentBean with a birth date, a valid date, a total time, a flat list of KVBean entries
 * and KVBean lists grouped under string keys. All five are plain stored values with pass-through
 * accessors.
 */
package com.rendatro.bean;

import java.util.ArrayList;
import java.util.TreeMap;

public class SchoolExamInfoBean extends StudentBean {
    private String birthDate;
    private ArrayList<KVBean> infoList;
    /**
     * TreeMap iterates its keys in natural String order, so the key "10" comes before "9".
     */
    private TreeMap<String, ArrayList<KVBean>> timesList;
    private String totalTime;
    private String validDate;

    public String getBirthDate() {
        return this.birthDate;
    }

    public ArrayList<KVBean> getInfoList() {
        return this.infoList;
    }

    /**
     * Returns the stored map itself, so changes the caller makes to it alter this bean.
     */
    public TreeMap<String, ArrayList<KVBean>> getTimesList() {
        return this.timesList;
    }

    public String getTotalTime() {
        return this.totalTime;
    }

    public String getValidDate() {
        return this.validDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public void setInfoList(ArrayList<KVBean> infoList) {
        this.infoList = infoList;
    }

    public void setTimesList(TreeMap<String, ArrayList<KVBean>> timesList) {
        this.timesList = timesList;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public void setValidDate(String validDate) {
        this.validDate = validDate;
    }
}
