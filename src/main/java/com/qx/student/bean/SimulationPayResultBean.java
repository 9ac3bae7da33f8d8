/*
 * Holds the fields of a payment response as Strings mapped from JSON by Gson: an order code, a
 * trade flow id, an app id, a timestamp, a nonce, a signature and its type, a callback URL, and an
 * execution type and data. Nothing here checks or builds the signature; the values are only
 * carried.
 */
package com.qx.student.bean;

import com.google.gson.annotations.SerializedName;

public class SimulationPayResultBean {
    private String tradeFlowId;
    /**
     * Gson reads and writes this field under the JSON key "exec Type", with the space, instead of
     * execType, so renaming the Java field leaves the key unchanged. The other fields use their
     * own names as keys under Gson's default naming.
     */
    @SerializedName("exec Type")
    private String execType;
    private String appId;
    /**
     * The timestamp is a String, so it is passed on exactly as received, without numeric
     * conversion.
     */
    private String timeStamp;
    private String nonceStr;
    private String extendString;
    private String signType;
    private String paySign;
    private String callbackUrl;
    private String ordercode;
    private String execData;

    public String getAppId() {
        return appId;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getExecData() {
        return execData;
    }

    public String getExtendString() {
        return extendString;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getSignType() {
        return signType;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getTradeFlowId() {
        return tradeFlowId;
    }

    public String getExecType() {
        return execType;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setExecData(String execData) {
        this.execData = execData;
    }

    public void setExtendString(String extendString) {
        this.extendString = extendString;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }

    public void setSignType(String signType) {
        this.signType = signType;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setTradeFlowId(String tradeFlowId) {
        this.tradeFlowId = tradeFlowId;
    }

    public void setExecType(String execType) {
        this.execType = execType;
    }
}
