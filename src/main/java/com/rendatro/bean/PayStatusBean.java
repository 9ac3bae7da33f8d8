package com.rendatro.bean;

/**
 * An order's payment state: payStatus 1 means paid.
 */
public class PayStatusBean {

    private int payStatus;

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
