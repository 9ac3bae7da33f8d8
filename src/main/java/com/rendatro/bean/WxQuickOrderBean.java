/*
 * Models a payment order: its identifiers, creation, expiry and payment times, order and pay
 * status, amount, title, memo and package name, a list of detail strings, a list of PayType
 * entries, and a request address and an H5 payment address. Every value is kept as a string or a
 * list, with plain getters and setters and no derived fields. The nested PayType pairs a bank
 * channel id with a pay type string. Both lists are stored and handed back by reference.
 */
package com.rendatro.bean;

import java.util.List;

public class WxQuickOrderBean {



    /**
     * channelId	渠道	string
     createdTime	订单创建时间	string
     expireTime	订单过期时间	string
     memo	备注	string
     orderDetailList	订单详情	list	Array
     orderId	订单Id	string
     orderNo	订单号	string
     orderStatus	订单状态	string
     orderTitle	订单标题	string
     payAmount	支付金额	string
     payStatus	支付状态	string
     payTypeList	支付类型列表	list
     paymentTime	支付时间	string
     requestUrl	请求地址	string
     skuName	套餐名字	string
     weixinPayUrl	微信支付H5地址	string
     */
    private String channelId;
    /**
     * createdTime, expireTime and paymentTime are unparsed strings, so any check of whether the
     * order has expired must parse them first. All three are null until set.
     */
    private String createdTime;
    private String expireTime;
    private String memo;
    /**
     * Holds plain strings, not structured detail objects. The setter keeps the caller's list
     * itself, so later changes to that list show up through the getter.
     */
    private List<String> orderDetailList;
    private String orderId;
    private String orderNo;
    /**
     * orderStatus and payStatus are separate strings; nothing here keeps them in line with each
     * other or with paymentTime.
     */
    private String orderStatus;
    private String orderTitle;
    /**
     * The amount is text, so no rounding or currency handling happens here; a value such as "0.10"
     * keeps its trailing zero until something parses it.
     */
    private String payAmount;
    private String payStatus;
    /**
     * The setter accepts any list, so this may be null or empty, or hold the same channel and type
     * more than once.
     */
    private List<PayType> payTypeList;
    private String paymentTime;
    private String requestUrl;
    private String skuName;
    /**
     * requestUrl and weixinPayUrl are stored as given, with no URL validation.
     */
    private String weixinPayUrl;

    public String getChannelId() {
        return channelId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getMemo() {
        return memo;
    }

    public List<String> getOrderDetailList() {
        return orderDetailList;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public List<PayType> getPayTypeList() {
        return payTypeList;
    }

    public String getPaymentTime() {
        return paymentTime;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public String getSkuName() {
        return skuName;
    }

    public String getWeixinPayUrl() {
        return weixinPayUrl;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setMemo(String memo) {
        this.memo = memo;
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

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public void setPayAmount(String payAmount) {
        this.payAmount = payAmount;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPayTypeList(List<PayType> payTypeList) {
        this.payTypeList = payTypeList;
    }

    public void setPaymentTime(String paymentTime) {
        this.paymentTime = paymentTime;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setWeixinPayUrl(String weixinPayUrl) {
        this.weixinPayUrl = weixinPayUrl;
    }

    /**
     * Declared static, so its instances need no enclosing WxQuickOrderBean and hold no reference
     * to one.
     */
    public static class PayType{
        private String bankChannelId;

        public String getBankChannelId() {
            return bankChannelId;
        }

        public String getPayType() {
            return payType;
        }

        public void setBankChannelId(String bankChannelId) {
            this.bankChannelId = bankChannelId;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        /**
         * Declared after its accessors, which does not change behaviour; null until set.
         */
        private String payType;

    }
}
