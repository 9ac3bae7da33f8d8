/*
 * Holds the fields of a payment order: identifiers, several integer status codes, pay type and
 * factory strings, and a nested DataBean carrying a single order string. All fields are private,
 * with plain getter and setter pairs and no logic, so values come back exactly as set. Unset ints
 * read as 0 and unset strings or data as null, so a status of 0 cannot be told apart from one that
 * was never filled in.
 */
package com.rendatro.bean;

public class ALiPayOrderBean {

    private int codePayStatus;
    private DataBean data;
    private String orderId;
    private String payFactory;
    private int payStatus;
    private String payType;
    private String resourceId;
    private String shopId;
    private int status;
    private String tradeFlowId;

    public int getCodePayStatus() {
        return codePayStatus;
    }

    public void setCodePayStatus(int codePayStatus) {
        this.codePayStatus = codePayStatus;
    }

    public DataBean getData() {
        // Null until setData is called, so reading the order string through it throws while data
        // is unset.
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPayFactory() {
        return payFactory;
    }

    public void setPayFactory(String payFactory) {
        this.payFactory = payFactory;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTradeFlowId() {
        return tradeFlowId;
    }

    public void setTradeFlowId(String tradeFlowId) {
        this.tradeFlowId = tradeFlowId;
    }

    /**
     * Static nested class, so it can be created without an outer order instance.
     */
    public static class DataBean {

        private String orderString;

        public String getOrderString() {
            return orderString;
        }

        public void setOrderString(String orderString) {
            this.orderString = orderString;
        }
    }
}
