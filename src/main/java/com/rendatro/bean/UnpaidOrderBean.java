/*
 * Holds one order's payment record: ids, type and other int codes, the payer's and receiver's ids
 * and details, dates as text and a price as a double. The accessors only return or assign fields.
 * As a result, codes are not checked against any set of allowed values, and dates are not parsed.
 */
package com.rendatro.bean;

public class UnpaidOrderBean {

    /**
     * createDate and payDate are text, so comparing them as dates needs parsing outside this
     * class.
     */
    private String createDate;
    /**
     * id, payUserId and receiverUserId are longs that read 0 when never set, so here 0 can't be
     * told apart from a real id of 0.
     */
    private long id;
    /**
     * orderIds is a single String, and this class does no splitting of it into separate ids.
     */
    private String orderIds;
    private int orderType;
    /**
     * payAccoutType and payUserAccout keep this spelling in their accessors, and any property-name
     * mapping must match it.
     */
    private int payAccoutType;
    private int payCd;
    private String payDate;
    private int payMode;
    private String payOrderCode;
    /**
     * payPrice is a binary double, so a decimal amount such as 0.1 is held as the nearest double
     * value, not exactly.
     */
    private double payPrice;
    private int payUseCd;
    private String payUserAccout;
    private long payUserId;
    private int payUserType;
    /**
     * receiverUserHeadUrl is kept as text with no URL check.
     */
    private String receiverUserHeadUrl;
    private long receiverUserId;
    private String receiverUserName;

    public String getCreateDate() {
        return createDate;
    }

    public long getId() {
        return id;
    }

    public String getOrderIds() {
        return orderIds;
    }

    public int getOrderType() {
        return orderType;
    }

    public int getPayAccoutType() {
        return payAccoutType;
    }

    public int getPayCd() {
        return payCd;
    }

    public String getPayDate() {
        return payDate;
    }

    public int getPayMode() {
        return payMode;
    }

    public String getPayOrderCode() {
        return payOrderCode;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public int getPayUseCd() {
        return payUseCd;
    }

    public String getPayUserAccout() {
        return payUserAccout;
    }

    public long getPayUserId() {
        return payUserId;
    }

    public int getPayUserType() {
        return payUserType;
    }

    public String getReceiverUserHeadUrl() {
        return receiverUserHeadUrl;
    }

    public long getReceiverUserId() {
        return receiverUserId;
    }

    public String getReceiverUserName() {
        return receiverUserName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(long id) {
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

    public void setPayDate(String payDate) {
        this.payDate = payDate;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public void setPayOrderCode(String payOrderCode) {
        this.payOrderCode = payOrderCode;
    }

    public void setPayPrice(double payPrice) {
        this.payPrice = payPrice;
    }

    public void setPayUseCd(int payUseCd) {
        this.payUseCd = payUseCd;
    }

    public void setPayUserAccout(String payUserAccout) {
        this.payUserAccout = payUserAccout;
    }

    public void setPayUserId(long payUserId) {
        this.payUserId = payUserId;
    }

    public void setPayUserType(int payUserType) {
        this.payUserType = payUserType;
    }

    public void setReceiverUserHeadUrl(String receiverUserHeadUrl) {
        this.receiverUserHeadUrl = receiverUserHeadUrl;
    }

    public void setReceiverUserId(long receiverUserId) {
        this.receiverUserId = receiverUserId;
    }

    public void setReceiverUserName(String receiverUserName) {
        this.receiverUserName = receiverUserName;
    }
}
