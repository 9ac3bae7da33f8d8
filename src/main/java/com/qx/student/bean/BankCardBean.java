/*
 * Holds a bank name, type and card number, set together by the constructor; the public fields stay
 * writable afterwards.
 */
package com.qx.student.bean;

public class BankCardBean {
    public String bankName;
    public String bankType;
    public String bankNum;

    public BankCardBean(String bankName, String bankType, String bankNum) {
        this.bankName = bankName;
        this.bankType = bankType;
        this.bankNum = bankNum;
    }
}
