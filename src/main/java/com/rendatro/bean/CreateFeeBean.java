/*
 * Holds one record's payment fields as private values, with a getter and setter for each that
 * store and return them unchanged without validation. It is the type carried in the response slot
 * of CreateFeeResBean. Numeric codes and ids are ints, text values and dates are Strings, and only
 * the price uses a boxed type.
 */
package com.rendatro.bean;

public class CreateFeeBean {
    private int id;
    /**
     * Kept as one String, not a list, so any parsing of its content happens outside this class.
     */
    private String orderIds;
    private int orderType;
    /**
     * Each int field defaults to 0 when never set, so 0 is indistinguishable from a missing value.
     */
    private int payAccoutType;
    private int payCd;
    private int payMode;
    private String payOrderCode;
    /**
     * Boxed Double, so it is null until set; code that unboxes it, as in double p =
     * bean.getPayPrice(), throws NullPointerException in that case. A Double also holds binary
     * floating point, so a value like 0.1 is not stored exactly.
     */
    private Double payPrice;
    private int payUseCd;
    private String payUserAccout;
    private String payUserHeadUrl;
    private int payUserId;
    private String payUserName;
    private int payUserType;
    private int receiverUserId;
    private int schoolId;
    /**
     * The dates are plain Strings; no format is enforced or parsed here.
     */
    private String systemDate;
    private String updateDate;

    public int getId() {
        return this.id;
    }

    public String getOrderIds() {
        return this.orderIds;
    }

    public int getOrderType() {
        return this.orderType;
    }

    public int getPayAccoutType() {
        return this.payAccoutType;
    }

    public int getPayCd() {
        return this.payCd;
    }

    public int getPayMode() {
        return this.payMode;
    }

    public String getPayOrderCode() {
        return this.payOrderCode;
    }

    /**
     * Returns the stored reference, possibly null; callers must check it before doing arithmetic.
     */
    public Double getPayPrice() {
        return this.payPrice;
    }

    public int getPayUseCd() {
        return this.payUseCd;
    }

    public String getPayUserAccout() {
        return this.payUserAccout;
    }

    public String getPayUserHeadUrl() {
        return this.payUserHeadUrl;
    }

    public int getPayUserId() {
        return this.payUserId;
    }

    public String getPayUserName() {
        return this.payUserName;
    }

    public int getPayUserType() {
        return this.payUserType;
    }

    public int getReceiverUserId() {
        return this.receiverUserId;
    }

    public int getSchoolId() {
        return this.schoolId;
    }

    public String getSystemDate() {
        return this.systemDate;
    }

    public String getUpdateDate() {
        return this.updateDate;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayAccoutType(int payAccoutType) {
        this.payAccoutType = payAccoutType;
    }

    public void setPayCd(int payCd) {
        this.payCd = payCd;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void setPayOrderCode(String payOrderCode) {
        this.payOrderCode = payOrderCode;
    }

    /**
     * Accepts null, which puts the price back into its unset state.
     */
    public void setPayPrice(Double payPrice) {
        this.payPrice = payPrice;
    }

    public void setPayUseCd(int payUseCd) {
        this.payUseCd = payUseCd;
    }

    public void setPayUserAccout(String payUserAccout) {
        this.payUserAccout = payUserAccout;
    }

    public void setPayUserHeadUrl(String payUserHeadUrl) {
        this.payUserHeadUrl = payUserHeadUrl;
    }

    public void setPayUserId(int payUserId) {
        this.payUserId = payUserId;
    }

    public void setPayUserName(String payUserName) {
        this.payUserName = payUserName;
    }

    public void setPayUserType(int payUserType) {
        this.payUserType = payUserType;
    }

    public void setReceiverUserId(int receiverUserId) {
        this.receiverUserId = receiverUserId;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public void setSystemDate(String systemDate) {
        this.systemDate = systemDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }
}
