/*
 * Holds one block of URL entries as plain mutable state: a count, a list of UrlDetailBean items
 * and two string tags, each read and written through a getter and setter with no checks.
 */
package com.rendatro.bean;

import java.util.ArrayList;

/**
 * 功能：URL实体类
 */

public class UrlBean {

    /**
     * blockNum is kept apart from the list; nothing here keeps it equal to cmUrlList's size.
     */
    private  int blockNum;
    /**
     * The setter stores the caller's list and the getter returns that same list, so changes made
     * through either reference change this bean; it stays null until set.
     */
    private ArrayList<UrlDetailBean> cmUrlList;
    private String dataType;
    private String urlVersion;

    public int getBlockNum() {
        return blockNum;
    }

    public ArrayList<UrlDetailBean> getCmUrlList() {
        return cmUrlList;
    }

    public String getDataType() {
        return dataType;
    }

    public String getUrlVersion() {
        return urlVersion;
    }

    public void setBlockNum(int blockNum) {
        this.blockNum = blockNum;
    }

    public void setCmUrlList(ArrayList<UrlDetailBean> cmUrlList) {
        this.cmUrlList = cmUrlList;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setUrlVersion(String urlVersion) {
        this.urlVersion = urlVersion;
    }
}
