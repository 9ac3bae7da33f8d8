/*
 * Holds one transaction row, covering success time, business and flow type, amounts, status, memo
 * and platform trade number, all through plain accessors with no derived values.
 */
package com.qx.student.bean;

public class BillDetailListBean {

    private String successTime;
    private String busiType;
    private String flowType;
    /**
     * Numeric amount, unlike tradeAmount below, which is kept as text, so the two need different
     * handling when formatted or compared.
     */
    private double allAmount;
    private String tradeAmount;
    /**
     * Status is kept as a string and is not interpreted anywhere in this class.
     */
    private String status;
    private String memo;
    /**
     * Trade number is stored as text, so leading zeros or letters survive as received.
     */
    private String platTradeNo;

    public double getAllAmount() {
        return allAmount;
    }

    public String getBusiType() {
        return busiType;
    }

    public String getFlowType() {
        return flowType;
    }

    public String getMemo() {
        return memo;
    }

    public String getPlatTradeNo() {
        return platTradeNo;
    }

    public String getStatus() {
        return status;
    }

    public String getSuccessTime() {
        return successTime;
    }

    public String getTradeAmount() {
        return tradeAmount;
    }

    public void setAllAmount(double allAmount) {
        this.allAmount = allAmount;
    }

    public void setBusiType(String busiType) {
        this.busiType = busiType;
    }

    public void setFlowType(String flowType) {
        this.flowType = flowType;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPlatTradeNo(String platTradeNo) {
        this.platTradeNo = platTradeNo;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSuccessTime(String successTime) {
        this.successTime = successTime;
    }

    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
    }
}
