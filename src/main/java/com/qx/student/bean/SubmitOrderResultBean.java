/*
 * Holds an order result as plain fields: amounts, counts and product ids as ints, and status, time
 * and order or user ids as Strings. The accessors only store and return values. No total is
 * derived here, and nothing checks that the amounts agree with each other or with productnum. An
 * int field reads 0 when absent, the same as a real zero.
 */
package com.qx.student.bean;

public class SubmitOrderResultBean {

    /**
     * The amount fields are ints, so they hold whole numbers only, and a value beyond the int
     * range cannot be stored.
     */
    private int aftertaxproamount;
    private int buyamount;
    private String createdTime;
    private int districtamount;
    /**
     * expireTime is an int while createdTime is a String, so comparing the two needs one of them
     * converted first.
     */
    private int expireTime;
    private int logisticsfee;
    /**
     * orderStatus, payStatus and payReturnStatus are separate Strings; nothing here keeps them
     * consistent with each other.
     */
    private String orderStatus;
    private int orderbustype;
    /**
     * orderid is a String while productid is an int, so orderid must be compared with equals and
     * productid with ==.
     */
    private String orderid;
    private int orderprice;
    private String payReturnStatus;
    private String payStatus;
    private int payamount;
    private int pretaxproamount;
    private int productamount;
    private int productid;
    private int productnum;
    /**
     * Null until set, like every String field in this class.
     */
    private String userId;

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
