/*
 * Holds one captcha number string through a plain getter and setter.
 */
package com.qx.student.bean;

public class ZsBankMsgBean {

    private String captchaNo;

    public String getCaptchaNo() {
        return captchaNo;
    }

    public void setCaptchaNo(String captchaNo) {
        this.captchaNo = captchaNo;
    }
}
