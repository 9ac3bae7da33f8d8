/*
 * Holds three text fields, tgr, tk and xy. Each has a get method that returns it and a set method
 * that assigns it, with no checks.
 */
package com.rendatro.bean;

public class TwitterInfoBean {

    private String tgr;
    private String tk;
    private String xy;

    public String getTgr() {
        return tgr;
    }

    public String getTk() {
        return tk;
    }

    public String getXy() {
        return xy;
    }

    public void setTgr(String tgr) {
        this.tgr = tgr;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }

    public void setXy(String xy) {
        this.xy = xy;
    }
}
