/*
 * Pairs a CreateFeeBean, held in response, with an int code, a message and a date string; the
 * accessors store and return them unchanged.
 */
package com.rendatro.bean;

public class CreateFeeResBean {
    private int code;
    private String msg;
    /**
     * Null until setResponse is called; getResponse then returns null rather than an empty
     * CreateFeeBean.
     */
    private CreateFeeBean response;
    private String systemDate;

    public int getCode() {
        return this.code;
    }

    public String getMsg() {
        return this.msg;
    }

    public CreateFeeBean getResponse() {
        return this.response;
    }

    public String getSystemDate() {
        return this.systemDate;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setResponse(CreateFeeBean response) {
        this.response = response;
    }

    public void setSystemDate(String systemDate) {
        this.systemDate = systemDate;
    }
}
