/*
 * Plain data holder for the result of an appointment payment, with seven strings: prm_gssid,
 * execData, tradeFlowId, ordercode, prmCode, prmMsg and callbackUrl. None is validated, and each
 * stays null until its setter runs, so callers should check for null before comparing prmCode or
 * using callbackUrl.
 */
package com.qx.student.bean;

public class AppointmentPayResultBean {

    private String prm_gssid;
    private String execData;
    private String tradeFlowId;
    private String ordercode;
    private String prmCode;
    private String prmMsg;
    private String callbackUrl;

    /**
     * The accessor names keep the field's underscore, getPrm_gssid and setPrm_gssid, rather than
     * camel case.
     */
    public String getPrm_gssid() {
        return prm_gssid;
    }

    public String getExecData() {
        return execData;
    }

    public String getTradeFlowId() {
        return tradeFlowId;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public String getPrmCode() {
        return prmCode;
    }

    public String getPrmMsg() {
        return prmMsg;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public void setPrm_gssid(String prm_gssid) {
        this.prm_gssid = prm_gssid;
    }

    public void setExecData(String execData) {
        this.execData = execData;
    }

    public void setTradeFlowId(String tradeFlowId) {
        this.tradeFlowId = tradeFlowId;
    }

    public void setOrdercode(String ordercode) {
        this.ordercode = ordercode;
    }

    public void setPrmCode(String prmCode) {
        this.prmCode = prmCode;
    }

    public void setPrmMsg(String prmMsg) {
        this.prmMsg = prmMsg;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }
}
