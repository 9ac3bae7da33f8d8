/*
 * Plain data holder for stime, jsamt and title, all kept as strings with no parsing or checks.
 */
package com.qx.student.bean;

public class AccountSettleDetailBean {

    private String stime;
    private String jsamt;
    private String title;

    public String getStime() {
        return stime;
    }

    public String getJsamt() {
        return jsamt;
    }

    public String getTitle() {
        return title;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setJsamt(String jsamt) {
        this.jsamt = jsamt;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
