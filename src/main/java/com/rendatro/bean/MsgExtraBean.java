/*
 * Holds two int codes, statusCd and classType, and a String form, each behind a plain getter and
 * setter; the ints default to 0 when never set.
 */
package com.rendatro.bean;

public class MsgExtraBean {
    private int statusCd;
    private int classType;
    private String form;

    public int getClassType() {
        return classType;
    }

    public String getForm() {
        return form;
    }

    public int getStatusCd() {
        return statusCd;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public void setStatusCd(int statusCd) {
        this.statusCd = statusCd;
    }
}
