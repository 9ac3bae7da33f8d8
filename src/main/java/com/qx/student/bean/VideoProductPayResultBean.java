/*
 * Carries the result of a pay request for a video product: ids, a status pair, an amount, an
 * expiry value and a list of order detail strings. Values are only stored and returned, with no
 * checks or conversions.
 */
package com.qx.student.bean;

import java.util.List;

public class VideoProductPayResultBean {
    private String channelId;
    /**
     * expireTime is a boxed Integer and can be null. orderStatus, payStatus and payAmount are
     * primitives that default to 0 and 0.0, so for them a value never set cannot be told apart
     * from a real zero.
     */
    private Integer expireTime;
    private List<String> orderDetailList;
    private String orderId;
    private String orderNo;
    private int orderStatus;
    private double payAmount;
    private int payStatus;

    public String getChannelId() {
        return channelId;
    }

    public Integer getExpireTime() {
        return expireTime;
    }

    /**
     * Returns the list reference set by setOrderDetailList, not a copy, or null if the list was
     * never set.
     */
    public List<String> getOrderDetailList() {
        return orderDetailList;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setExpireTime(Integer expireTime) {
        this.expireTime = expireTime;
    }

    public void setOrderDetailList(List<String> orderDetailList) {
        this.orderDetailList = orderDetailList;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }
}
