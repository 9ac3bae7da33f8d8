package com.qx.student.bean;

/**
 * The outcome of checking whether a plan can be booked: code 0 means it can, -1 not signed in or
 * incomplete, -2 and -3 not bookable with msg (and msg2 for -3) telling why.
 */
public class CoachPlanBackBean {

    private int code;
    private String msg;
    private String msg2;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg2() {
        return msg2;
    }

    public void setMsg2(String msg2) {
        this.msg2 = msg2;
    }
}
