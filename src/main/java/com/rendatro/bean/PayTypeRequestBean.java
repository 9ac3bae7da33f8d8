/*
 * Pairs a list of PayTypeBean with a String sid; the setter keeps the caller's list reference, and
 * both are null until set.
 */
package com.rendatro.bean;

import java.util.ArrayList;

public class PayTypeRequestBean {
    private ArrayList<PayTypeBean> list;
    private String sid;

    public ArrayList<PayTypeBean> getList() {
        return list;
    }

    public String getSid() {
        return sid;
    }

    public void setList(ArrayList<PayTypeBean> list) {
        this.list = list;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
