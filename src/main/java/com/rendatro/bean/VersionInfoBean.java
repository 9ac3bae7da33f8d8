/*
 * Pairs a version name with a version number, both strings, set through the two-argument
 * constructor or the setters. The no-argument constructor leaves both null.
 */
package com.rendatro.bean;

/**
 * 功能：更新信息
 */
public class VersionInfoBean {



    private String versionName;
    private String versionNum;

    public VersionInfoBean() {
    }

    public VersionInfoBean(String versionName, String versionNum) {
        this.versionName = versionName;
        this.versionNum = versionNum;
    }
    public String getVersionName() {
        return versionName;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }
}
