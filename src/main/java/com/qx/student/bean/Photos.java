package com.qx.student.bean;

import java.io.Serializable;

/**
 * One classroom photo record: its order code and the time it was taken, as the server gives them.
 */
public class Photos implements Serializable {

    private String orderCode;
    private String collectTime;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }
}
