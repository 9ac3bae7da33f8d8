/*
 * Plain data holder for one funds account: its identifiers, a bank code, three money amounts, a
 * status code and a usage flag. Nothing here checks or links the values; the available balance is
 * stored, not computed from the other amounts.
 */
package com.qx.student.bean;

public class AccountInfoBean {

    private String resourceId;         // 资源账号编号
    private String acctNo;             // 资金账号（银行卡号）
    private String bankChannelId;      // 所属银行编码
    private double assureAmt;          // 冻结金额
    private double cashAmt;            // 可提现零钱
    private double availBal;           // 总可用余额
    /**
     * Java starts int fields at 0, which by the notes above means frozen, so a record whose status
     * was never set reads as frozen.
     */
    private int   status;             // 状态（1:可用，0:冻结）
    /**
     * Stored as a String, so callers compare it with "0" or "1" as text and must allow for null.
     */
    private String userFlag;           // 资金账号使用标识：0、学员银行账号；1、机构银行账号



    public String getResourceId() {
        return resourceId;
    }

    public String getAcctNo() {
        return acctNo;
    }

    public String getBankChannelId() {
        return bankChannelId;
    }

    public double getAssureAmt() {
        return assureAmt;
    }

    public double getCashAmt() {
        return cashAmt;
    }

    public double getAvailBal() {
        return availBal;
    }

    public int getStatus() {
        return status;
    }

    public String getUserFlag() {
        return userFlag;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setAcctNo(String acctNo) {
        this.acctNo = acctNo;
    }

    public void setBankChannelId(String bankChannelId) {
        this.bankChannelId = bankChannelId;
    }

    public void setAssureAmt(double assureAmt) {
        this.assureAmt = assureAmt;
    }

    public void setCashAmt(double cashAmt) {
        this.cashAmt = cashAmt;
    }

    public void setAvailBal(double availBal) {
        this.availBal = availBal;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserFlag(String userFlag) {
        this.userFlag = userFlag;
    }
}
