/*
 * Carries the state of one order: identifiers, order and payment statuses as strings, and a set of
 * integer amounts, fees, counts and times. Every accessor reads or writes its field directly, so
 * no totals are derived or checked against each other here. Pre-tax and after-tax product amounts,
 * price, logistics fee and pay amount are stored side by side without any arithmetic linking them.
 */
package com.qx.student.bean;

public class BuyVipOrderStatus {

    private String orderid;
    /**
     * Every amount field in this class is an int, so no value can hold a fraction; whatever unit
     * the payload uses is kept unchanged.
     */
    private int districtamount;
    private int buyamount;
    private int productid;
    private String userId;
    /**
     * Order status and the payment statuses below are strings that this class never compares or
     * maps.
     */
    private String orderStatus;
    private int productamount;
    private int logisticsfee;
    private String payStatus;
    private String payReturnStatus;
    /**
     * Stored independently of pretaxproamount; the class does not compute one from the other.
     */
    private int aftertaxproamount;
    private int pretaxproamount;
    /**
     * Order price is a separate stored int; it is not recomputed from productamount, productnum or
     * logisticsfee.
     */
    private int orderprice;
    private int productnum;
    /**
     * Creation time is text while expireTime below is an int, so the two cannot be compared
     * without conversion elsewhere.
     */
    private String createdTime;
    /**
     * Integer business type code; no values are interpreted in this class.
     */
    private int orderbustype;
    private int expireTime;
    private int payamount;

    public int getAftertaxproamount() {
        return aftertaxproamount;
    }

    public int getBuyamount() {
        return buyamount;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getDistrictamount() {
        return districtamount;
    }

    public int getExpireTime() {
        return expireTime;
    }

    public int getLogisticsfee() {
        return logisticsfee;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public int getOrderbustype() {
        return orderbustype;
    }

    public String getOrderid() {
        return orderid;
    }

    public int getOrderprice() {
        return orderprice;
    }

    public String getPayReturnStatus() {
        return payReturnStatus;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public int getPayamount() {
        return payamount;
    }

    public int getPretaxproamount() {
        return pretaxproamount;
    }

    public int getProductamount() {
        return productamount;
    }

    public int getProductid() {
        return productid;
    }

    public int getProductnum() {
        return productnum;
    }

    public String getUserId() {
        return userId;
    }

    public void setAftertaxproamount(int aftertaxproamount) {
        this.aftertaxproamount = aftertaxproamount;
    }

    public void setBuyamount(int buyamount) {
        this.buyamount = buyamount;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setDistrictamount(int districtamount) {
        this.districtamount = districtamount;
    }

    public void setExpireTime(int expireTime) {
        this.expireTime = expireTime;
    }

    public void setLogisticsfee(int logisticsfee) {
        this.logisticsfee = logisticsfee;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderbustype(int orderbustype) {
        this.orderbustype = orderbustype;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOrderprice(int orderprice) {
        this.orderprice = orderprice;
    }

    public void setPayReturnStatus(String payReturnStatus) {
        this.payReturnStatus = payReturnStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayamount(int payamount) {
        this.payamount = payamount;
    }

    public void setPretaxproamount(int pretaxproamount) {
        this.pretaxproamount = pretaxproamount;
    }

    public void setProductamount(int productamount) {
        this.productamount = productamount;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public void setProductnum(int productnum) {
        this.productnum = productnum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
