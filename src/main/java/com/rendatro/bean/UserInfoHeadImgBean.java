/*
 * Groups a user's avatar URL, naming and contact fields with order details into one mutable
 * record. It has seven String fields, each with a plain getter and setter and no checks.
 */
package com.rendatro.bean;

/**
 * 功能： 用户信息头像
 */

public class UserInfoHeadImgBean {

    /**
    headImageUrl	头像
    ipValue	用户名
    mobilePhone	手机号
    nickName	昵称
    orderId	订单
    period	订单信息
    skuName	套餐信息
     */
    private String headImageUrl;
    private String ipValue;
    /**
     * Every field is a String, including mobilePhone and orderId, so leading zeros and a plus sign
     * are kept, but no numeric or format check is made.
     */
    private String mobilePhone;
    private String nickName;
    private String orderId;
    /**
     * period and skuName are free text that this class neither parses nor checks. Like all the
     * other fields here, they are null until set.
     */
    private String period;
    private String skuName;

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public String getIpValue() {
        return ipValue;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPeriod() {
        return period;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public void setIpValue(String ipValue) {
        this.ipValue = ipValue;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }
}
