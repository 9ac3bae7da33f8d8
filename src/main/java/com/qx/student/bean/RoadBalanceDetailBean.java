/*
 * Holds one balance entry as plain fields. No type field is kept, so which time fields are filled
 * tells a recharge from a use. Nothing is computed or checked, and a reader must handle the fields
 * that the other kind of entry does not fill.
 */
package com.qx.student.bean;

import java.math.BigDecimal;

/**
 * One road-test device balance entry: a recharge (crtTime, orderNo) or a use (startTime,
 * endTime). payAmount is in minutes.
 */
public class RoadBalanceDetailBean {

    /**
     * BigDecimal keeps fractional minutes exact. Compare amounts with compareTo, since equals also
     * weighs the scale, so 2.0 and 2.00 differ.
     */
    private BigDecimal payAmount;
    private String userName;
    private String crtTime;
    private String orderNo;
    /**
     * Set for a use, together with endTime. A recharge has crtTime and orderNo instead.
     */
    private String startTime;
    private String endTime;

    public BigDecimal getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(BigDecimal payAmount) {
        this.payAmount = payAmount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCrtTime() {
        return crtTime;
    }

    public void setCrtTime(String crtTime) {
        this.crtTime = crtTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
