/*
 * Carries settings for the coexisting old and new setups: appFuns, subject and expireTime strings
 * and three booleans, with no logic between them.
 */
package com.qx.student.bean;

/**
 * 新老框架共存bean
 */
public class OldWithNewBean {

    /**
     * Kept as one string; this class does not split or parse it.
     */
    private String appFuns;
    private boolean attend;
    private boolean display;
    /**
     * Stored as a string; no date parsing or expiry check happens here.
     */
    private String expireTime;
    private boolean freeFiveHundredQue;
    private String subject;

    public String getAppFuns() {
        return appFuns;
    }

    /**
     * Named with get, unlike isDisplay and isFreeFiveHundredQue, while its setter is still
     * setAttend.
     */
    public boolean getAttend() {
        return attend;
    }


    public String getExpireTime() {
        return expireTime;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isDisplay() {
        return display;
    }

    public boolean isFreeFiveHundredQue() {
        return freeFiveHundredQue;
    }

    public void setAppFuns(String appFuns) {
        this.appFuns = appFuns;
    }

    public void setAttend(boolean attend) {
        this.attend = attend;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setFreeFiveHundredQue(boolean freeFiveHundredQue) {
        this.freeFiveHundredQue = freeFiveHundredQue;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }
}
