/*
 * messageOrderNo starts as an empty string rather than null; receiveMobile starts null.
 */
package com.rendatro.bean;

/**
 * @ 功能：提现获取手机验证码
 */

public class WithdrawPhoneCodeBean {

    public String messageOrderNo = "";
    public String receiveMobile;//短信 手机号

}
