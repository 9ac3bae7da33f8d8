package com.rendatro.bean;

/**
 * A pay type offered for an order: the pay type and its bank channel.
 */
public class PayTypeBean {

    private String payType;
    private String bankChannelId;

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getBankChannelId() {
        return bankChannelId;
    }

    public void setBankChannelId(String bankChannelId) {
        this.bankChannelId = bankChannelId;
    }
}
