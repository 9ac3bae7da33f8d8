/*
 * Plain data holder for prmCode, prmMsg, payflag and orderpayflag, all strings. The flags are text
 * rather than booleans, so callers compare them as strings and must handle null when a field was
 * never set.
 */
package com.qx.student.bean;

public class AppointmentCheckBean {

    private String prmCode;
    private String orderpayflag;
    private String payflag;
    private String prmMsg;

    public String getPrmCode() {
        return prmCode;
    }

    public String getOrderpayflag() {
        return orderpayflag;
    }

    public String getPayflag() {
        return payflag;
    }

    public String getPrmMsg() {
        return prmMsg;
    }

    public void setPrmCode(String prmCode) {
        this.prmCode = prmCode;
    }

    public void setOrderpayflag(String orderpayflag) {
        this.orderpayflag = orderpayflag;
    }

    public void setPayflag(String payflag) {
        this.payflag = payflag;
    }

    public void setPrmMsg(String prmMsg) {
        this.prmMsg = prmMsg;
    }
}
