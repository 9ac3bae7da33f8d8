/*
 * Holds an int blockNum, two Strings dataType and urlVersion, and an ArrayList of NewUrlDetailBean
 * behind plain getters and setters, with no check that ties blockNum to the list size.
 */
package com.rendatro.bean;

import java.util.ArrayList;

public class NewUrlBean {

    private int blockNum;
    private String dataType;
    private String urlVersion;
    /**
     * Stored and returned by reference, so changes to the list a caller holds are seen here; it
     * stays null until setCmUrlList is called.
     */
    private ArrayList<NewUrlDetailBean> cmUrlList;

    public int getBlockNum() {
        return blockNum;
    }

    public ArrayList<NewUrlDetailBean> getCmUrlList() {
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

    public void setCmUrlList(ArrayList<NewUrlDetailBean> cmUrlList) {
        this.cmUrlList = cmUrlList;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setUrlVersion(String urlVersion) {
        this.urlVersion = urlVersion;
    }
}
