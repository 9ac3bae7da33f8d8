/*
 * Plain data holder for orderSendTime, signNo and traderOrderNo, all strings, each null until its
 * setter is called.
 */
package com.qx.student.bean;

public class AgreePaySendSmsBean {

    private String orderSendTime;
    private String signNo;
    private String traderOrderNo;

    public String getOrderSendTime() {
        return orderSendTime;
    }

    public String getSignNo() {
        return signNo;
    }

    public String getTraderOrderNo() {
        return traderOrderNo;
    }

    public void setOrderSendTime(String orderSendTime) {
        this.orderSendTime = orderSendTime;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }

    public void setTraderOrderNo(String traderOrderNo) {
        this.traderOrderNo = traderOrderNo;
    }
}
