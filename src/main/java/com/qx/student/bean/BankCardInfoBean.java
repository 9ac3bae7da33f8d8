/*
 * Public-field holder for bank card details such as bank codes, card BIN and lengths; it has no
 * logic, and every field starts null or 0.
 */
package com.qx.student.bean;

public class BankCardInfoBean {

    public String bankCode;
    public String bankName;
    public String bankShortCode;
    public String bindFactory;
    public String cardBin;
    public String cardBinLen;
    public String cardInfo;
    public int cardLen;
    public String cardName;
    public int cardType;
    public int accType;
}
