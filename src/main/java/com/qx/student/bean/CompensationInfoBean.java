/*
 * Holds one compensation order as set from outside: ids for the order, the compensation, the user
 * and the SKU, prices kept as strings, expiry fields, score-certificate paths, flags for completed
 * courses, submitted info and eligibility, an order status and a list of study-process entries.
 * There are only getters and setters, so no flag is computed from the others. StudyProcessInfo is
 * the record type for each entry in that list.
 */
package com.qx.student.bean;

import java.util.List;

public class CompensationInfoBean {

    private String businessType;
    private String buttonType;//按钮的类型(检查进度，库存状态，提交信息，仅有一个，不可重复)
    private String compensateId; // 补偿协议 id
    /**
     * Prices are strings, so any arithmetic or comparison needs parsing first, and the caller has
     * to handle a null or non-numeric value.
     */
    private String compensatePrice;
    private String examScoreCertObjectKey;//分数凭证的word路径
    private String examScoreObjectKey;//分数凭证图片路径
    /**
     * Primitive booleans default to false, so an unset flag reads as not expired, not completed,
     * not submitted or not satisfied.
     */
    private boolean expire;
    /**
     * expire, expireLimit and expireTime are independent; the boolean is not recomputed from
     * either time string.
     */
    private String expireLimit;//过期时间
    private String expireTime;
    private boolean hasCompletedProcess; // 是否已经完成全部必修课程
    private boolean hasSubmitInfo;
    private String orderId; // 订单 id
    private String price;//实付款
    private boolean satisfy; // 是否满足提交信息的条件
    private String skuId;
    private String skuName;
    /**
     * When unset, status is 0, which is outside the 1 to 3 values listed above.
     */
    private int status; // 订单状态(1待支付2已支付3已取消)
    private List<StudyProcessInfo> studyProcess;
    private String userId;

    public String getBusinessType() {
        return businessType;
    }

    public String getButtonType() {
        return buttonType;
    }

    public String getCompensateId() {
        return compensateId;
    }

    public String getCompensatePrice() {
        return compensatePrice;
    }

    public String getExamScoreCertObjectKey() {
        return examScoreCertObjectKey;
    }

    public String getExamScoreObjectKey() {
        return examScoreObjectKey;
    }

    public String getExpireLimit() {
        return expireLimit;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public boolean isExpire() {
        return expire;
    }

    public boolean isHasCompletedProcess() {
        return hasCompletedProcess;
    }

    public boolean isHasSubmitInfo() {
        return hasSubmitInfo;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSatisfy() {
        return satisfy;
    }

    public String getSkuId() {
        return skuId;
    }

    public String getSkuName() {
        return skuName;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns the stored list reference, which may be null, so callers that iterate it need a null
     * check.
     */
    public List<StudyProcessInfo> getStudyProcess() {
        return studyProcess;
    }

    public String getUserId() {
        return userId;
    }

    public void setBusinessType(String businessType) {
        this.businessType = businessType;
    }

    public void setButtonType(String buttonType) {
        this.buttonType = buttonType;
    }

    public void setCompensateId(String compensateId) {
        this.compensateId = compensateId;
    }

    public void setCompensatePrice(String compensatePrice) {
        this.compensatePrice = compensatePrice;
    }

    public void setExamScoreCertObjectKey(String examScoreCertObjectKey) {
        this.examScoreCertObjectKey = examScoreCertObjectKey;
    }

    public void setExamScoreObjectKey(String examScoreObjectKey) {
        this.examScoreObjectKey = examScoreObjectKey;
    }

    public void setExpire(boolean expire) {
        this.expire = expire;
    }

    public void setExpireLimit(String expireLimit) {
        this.expireLimit = expireLimit;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setHasCompletedProcess(boolean hasCompletedProcess) {
        this.hasCompletedProcess = hasCompletedProcess;
    }

    public void setHasSubmitInfo(boolean hasSubmitInfo) {
        this.hasSubmitInfo = hasSubmitInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSatisfy(boolean satisfy) {
        this.satisfy = satisfy;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudyProcess(List<StudyProcessInfo> studyProcess) {
        this.studyProcess = studyProcess;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * One study-process step with a name, a code and a completed flag; nothing ties these flags to
     * hasCompletedProcess on the outer object.
     */
    public static class StudyProcessInfo {
        private String name;
        private boolean completed;
        private String code;

        public String getCode() {
            return code;
        }

        /**
         * Uses a get prefix for a boolean, unlike the is-prefixed getters of the outer class.
         */
        public boolean getCompleted() {
            return completed;
        }

        public String getName() {
            return name;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setCompleted(boolean completed) {
            this.completed = completed;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
