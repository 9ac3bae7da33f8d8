/*
 * Holds a payment result as five Strings with plain getters and setters and no logic. execData is
 * a single String, while the sample shows JSON object text in it, so its inner values must be
 * parsed from that text separately.
 */
package com.qx.student.bean;

public class OrderPayResultBean {

    /**
     * callbackUrl : payback-callback
     * execData : {"alipayTradeNo":"20230223112200701160500186282334165","transferAmount":"0.08","receiptAmount":"0.08","outTradeNo":"89533804744323072","totalAmount":"0.08"}
     * execType : callback
     * ordercode : 0
     * tradeFlowId : 134589591583589682
     */

    private String callbackUrl;
    private String execData;
    private String execType;
    /**
     * A String, so test it with equals, e.g. "0".equals(getOrdercode()), not numerically.
     */
    private String ordercode;
    private String tradeFlowId;

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getExecData() {
        return execData;
    }

    public String getExecType() {
        return execType;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public String getTradeFlowId() {
        return tradeFlowId;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setExecData(String execData) {
        this.execData = execData;
    }

    public void setExecType(String execType) {
        this.execType = execType;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public void setTradeFlowId(String tradeFlowId) {
        this.tradeFlowId = tradeFlowId;
    }
}
