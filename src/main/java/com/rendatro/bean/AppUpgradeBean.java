/*
 * Describes an app version record and whether an upgrade is needed: a download URL, system type,
 * version string and flag, upgrade content, type and way, plus creation and update details. Each
 * field is private, with a getter and setter pair and no logic. Several fields are typed as
 * Object, so they accept any value and callers must check or cast the type before use.
 */
package com.rendatro.bean;

public class AppUpgradeBean {

    /**
     * The URL is stored as given, with no validation.
     */
    private String appDownloadUrl;
    private String appSysType;
    private String appUpgradeContent;
    /**
     * Typed Object, like appVersionValue and the time and user fields, so nothing here fixes what
     * kind of value is stored; an instanceof check avoids a ClassCastException.
     */
    private Object appUpgradeReason;
    private String appUpgradeType;
    private String appUpgradeWay;
    /**
     * appVersion and appVersionFlag are separate strings, and nothing here relates one to the
     * other or compares versions.
     */
    private String appVersion;
    private String appVersionFlag;
    private Object appVersionValue;
    private Object crtTime;
    private Object crtUser;
    private String id;
    /**
     * Held as a String, not a boolean, so callers compare text; null means it was never set.
     */
    private String needUpgrade;
    private Object updateTime;
    private Object updateUser;

    public String getAppDownloadUrl() {
        return appDownloadUrl;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public String getAppSysType() {
        return appSysType;
    }

    public void setAppSysType(String appSysType) {
        this.appSysType = appSysType;
    }

    public String getAppUpgradeContent() {
        return appUpgradeContent;
    }

    public void setAppUpgradeContent(String appUpgradeContent) {
        this.appUpgradeContent = appUpgradeContent;
    }

    public Object getAppUpgradeReason() {
        return appUpgradeReason;
    }

    public void setAppUpgradeReason(Object appUpgradeReason) {
        this.appUpgradeReason = appUpgradeReason;
    }

    public String getAppUpgradeType() {
        return appUpgradeType;
    }

    public void setAppUpgradeType(String appUpgradeType) {
        this.appUpgradeType = appUpgradeType;
    }

    public String getAppUpgradeWay() {
        return appUpgradeWay;
    }

    public void setAppUpgradeWay(String appUpgradeWay) {
        this.appUpgradeWay = appUpgradeWay;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersionFlag() {
        return appVersionFlag;
    }

    public void setAppVersionFlag(String appVersionFlag) {
        this.appVersionFlag = appVersionFlag;
    }

    public Object getAppVersionValue() {
        return appVersionValue;
    }

    public void setAppVersionValue(Object appVersionValue) {
        this.appVersionValue = appVersionValue;
    }

    public Object getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(Object crtTime) {
        this.crtTime = crtTime;
    }

    public Object getCrtUser() {
        return crtUser;
    }

    public void setCrtUser(Object crtUser) {
        this.crtUser = crtUser;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(String needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public Object getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Object updateTime) {
        this.updateTime = updateTime;
    }

    public Object getUpdateUser() {
        return updateUser;
    }

    public void setUpdateUser(Object updateUser) {
        this.updateUser = updateUser;
    }
}
