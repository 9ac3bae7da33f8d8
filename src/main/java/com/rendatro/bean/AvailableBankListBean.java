/*
 * Holds bank names, channel ids and a bank type in public fields.
 */
package com.rendatro.bean;

public class AvailableBankListBean {
    public String ACCTBANKNAME;
    public String acctBankName;
    public String BANKCHANNELID;
    public String bankChannelId;
    public String bankType;
}
