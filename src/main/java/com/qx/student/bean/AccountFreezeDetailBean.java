/*
 * Plain data holder for one frozen-amount record: the freeze time, the order name and id, and the
 * amount. Every field is reached only through its getter and setter, with no checks.
 */
package com.qx.student.bean;

public class AccountFreezeDetailBean {

    private String freezeTime;
    private String orderName;
    /**
     * Held as a double, so adding several amounts can carry binary rounding error into the total.
     */
    private double freezingAmount;
    private String orderId;

    public String getFreezeTime() {
        return freezeTime;
    }

    public String getOrderName() {
        return orderName;
    }

    public double getFreezingAmount() {
        return freezingAmount;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setFreezeTime(String freezeTime) {
        this.freezeTime = freezeTime;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setFreezingAmount(double freezingAmount) {
        this.freezingAmount = freezingAmount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
