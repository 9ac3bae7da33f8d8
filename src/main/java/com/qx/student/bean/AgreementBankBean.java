/*
 * Plain data holder for one bank card entry: bank code and name, card type, payer account number,
 * channel id and signNo, plus three double amounts, fee, feeMoney and allMoney. Nothing here links
 * the amounts: allMoney is whatever was set, not a sum computed from the other two.
 */
package com.qx.student.bean;

public class AgreementBankBean {

    private String bankCode;
    private String bankName;
    private String bankCardType;
    private String payerAcctNo;
    private String bankChannelId;
    private String signNo;
    /**
     * Money is kept as doubles, which cannot hold most decimal cents exactly; for example, 0.1 +
     * 0.2 gives 0.30000000000000004, so totals should be rounded before display.
     */
    private double feeMoney;
    private double fee;
    private double allMoney;

    public double getFee() {
        return fee;
    }

    public double getAllMoney() {
        return allMoney;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setAllMoney(double allMoney) {
        this.allMoney = allMoney;
    }

    public double getFeeMoney() {
        return feeMoney;
    }

    public void setFeeMoney(double feeMoney) {
        this.feeMoney = feeMoney;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCardType() {
        return bankCardType;
    }

    public String getPayerAcctNo() {
        return payerAcctNo;
    }

    public String getBankChannelId() {
        return bankChannelId;
    }

    public String getSignNo() {
        return signNo;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setBankCardType(String bankCardType) {
        this.bankCardType = bankCardType;
    }

    public void setPayerAcctNo(String payerAcctNo) {
        this.payerAcctNo = payerAcctNo;
    }

    public void setBankChannelId(String bankChannelId) {
        this.bankChannelId = bankChannelId;
    }

    public void setSignNo(String signNo) {
        this.signNo = signNo;
    }
}
