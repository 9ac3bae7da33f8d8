/*
 * Plain holder of bank codes, a bank name and a fee, kept in public fields.
 */
package com.qx.student.bean;

/**
 * 开户银行bean
 */
public class OpenAccountBankBean {

    /**
     * 开户银行信息
     */
    public String bankCode;
    public String bankName;
    public String bankShortCode;
    public double fee;
}
