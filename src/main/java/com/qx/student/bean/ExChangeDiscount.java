/*
 * Holds one redemption code record: its id and serial, the code itself, three level values,
 * status, relation type, owning user, an optional order link, and creation, update and expiry
 * times. Every time is kept as a raw String or Object. The class parses and checks nothing, so
 * ordering or expiry tests are left to the caller.
 */
package com.qx.student.bean;

public class ExChangeDiscount {

    /**
     * Integer rather than int, so a record without an id keeps null here.
     */
    private Integer id;
    private String createTime;
    private String updateTime;
    private String serialId;
    private String code;
    private String level0;
    private String level1;
    /**
     * level2, orderId and orderTime are typed Object, so they take whatever value is stored.
     * Callers must check the runtime type before casting, or a ClassCastException follows.
     */
    private Object level2;
    private String status;
    private String relationType;
    private String userId;
    private Object orderId;
    private Object orderTime;
    /**
     * Plain text like the other times, so comparing it with the current time needs parsing first;
     * string order need not match time order.
     */
    private String expiryTime;

    public String getCode() {
        return code;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getExpiryTime() {
        return expiryTime;
    }

    public Integer getId() {
        return id;
    }

    public String getLevel0() {
        return level0;
    }

    public String getLevel1() {
        return level1;
    }

    public Object getLevel2() {
        return level2;
    }

    public Object getOrderId() {
        return orderId;
    }

    public Object getOrderTime() {
        return orderTime;
    }

    public String getRelationType() {
        return relationType;
    }

    public String getSerialId() {
        return serialId;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExpiryTime(String expiryTime) {
        this.expiryTime = expiryTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLevel0(String level0) {
        this.level0 = level0;
    }

    public void setLevel1(String level1) {
        this.level1 = level1;
    }

    public void setLevel2(Object level2) {
        this.level2 = level2;
    }

    public void setOrderId(Object orderId) {
        this.orderId = orderId;
    }

    public void setOrderTime(Object orderTime) {
        this.orderTime = orderTime;
    }

    public void setRelationType(String relationType) {
        this.relationType = relationType;
    }

    public void setSerialId(String serialId) {
        this.serialId = serialId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
