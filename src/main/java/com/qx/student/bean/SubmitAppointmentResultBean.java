/*
 * Holds the fields of an appointment submission result, among them retcode, prmCode, prmMsg and
 * orderid. Every field is a String, even the ids and codes, so codes are compared as text and each
 * field is null until set. No accessor validates or transforms its value.
 */
package com.qx.student.bean;

public class SubmitAppointmentResultBean {
    private String bankchannelid;
    private String businessId;
    private String orderid;
    private String prmCode;
    private String prmMsg;
    /**
     * The underscore in prm_gssid is kept in both the field and accessor names, so a mapper
     * matching by name looks for exactly that key.
     */
    private String prm_gssid;
    private String retcode;

    public String getBankchannelid() {
        return bankchannelid;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPrmCode() {
        return prmCode;
    }

    public String getPrmMsg() {
        return prmMsg;
    }

    public String getPrm_gssid() {
        return prm_gssid;
    }

    public String getRetcode() {
        return retcode;
    }

    public void setBankchannelid(String bankchannelid) {
        this.bankchannelid = bankchannelid;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPrmCode(String prmCode) {
        this.prmCode = prmCode;
    }

    public void setPrmMsg(String prmMsg) {
        this.prmMsg = prmMsg;
    }

    public void setPrm_gssid(String prm_gssid) {
        this.prm_gssid = prm_gssid;
    }

    public void setRetcode(String retcode) {
        this.retcode = retcode;
    }
}
