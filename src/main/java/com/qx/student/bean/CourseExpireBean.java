/*
 * Holds course-expiry information: a business type, an entry-info string, expiry and level flags,
 * a discount ratio, a user id and a message. All of these are boxed or reference types, so each
 * can be null.
 */
package com.qx.student.bean;

public class CourseExpireBean {

    private String businessType;
    private String skuEntranceInfoStr;
    /**
     * These are boxed Booleans: unboxing a null expire or hasLevel1, as in if (bean.isExpire()),
     * throws NullPointerException. Compare with Boolean.TRUE or check for null first.
     */
    private Boolean expire;
    /**
     * discountRatio may also be null, so calling doubleValue or doing arithmetic on it needs a
     * null check.
     */
    private Double discountRatio;
    private Boolean hasLevel1;
    private String userId;
    private String message;

    public String getBusinessType() {
        return businessType;
    }

    public String getSkuEntranceInfoStr() {
        return skuEntranceInfoStr;
    }

    public Double getDiscountRatio() {
        return discountRatio;
    }

    public String getUserId() {
        return userId;
    }

    public String getMessage() {
        return message;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setSkuEntranceInfoStr(String skuEntranceInfoStr) {
        this.skuEntranceInfoStr = skuEntranceInfoStr;
    }

    public void setDiscountRatio(Double discountRatio) {
        this.discountRatio = discountRatio;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Boolean isExpire() {
        return expire;
    }

    public Boolean isHasLevel1() {
        return hasLevel1;
    }

    public void setExpire(Boolean expire) {
        this.expire = expire;
    }

    public void setHasLevel1(Boolean hasLevel1) {
        this.hasLevel1 = hasLevel1;
    }
}
