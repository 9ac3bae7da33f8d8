/*
 * Carries a simulator order's payment state as six plain strings with getters and setters and no
 * logic. Whoever reads it applies the paid rule itself, by comparing isOrderCreated and status
 * with "1", and parses totalprice when it needs a number.
 */
package com.qx.student.bean;

/**
 * A simulator order's payment state. The order counts as paid only when isOrderCreated and
 * status are both "1"; totalprice is a decimal string.
 */
public class QuerySimulationPayBean {

    /**
     * Both flags are strings, so compare them with "1".equals(...) rather than ==. A null flag
     * makes the order count as not paid.
     */
    private String isOrderCreated;
    private String status;
    private String totalprice;
    /**
     * These last three are passed through as given; nothing here reads or checks them.
     */
    private String bankchannelid;
    private String businessid;
    private String ordertype;

    public String getIsOrderCreated() {
        return isOrderCreated;
    }

    public void setIsOrderCreated(String isOrderCreated) {
        this.isOrderCreated = isOrderCreated;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getBankchannelid() {
        return bankchannelid;
    }

    public void setBankchannelid(String bankchannelid) {
        this.bankchannelid = bankchannelid;
    }

    public String getBusinessid() {
        return businessid;
    }

    public void setBusinessid(String businessid) {
        this.businessid = businessid;
    }

    public String getOrdertype() {
        return ordertype;
    }

    public void setOrdertype(String ordertype) {
        this.ordertype = ordertype;
    }
}
