package com.rendatro.bean;

/**
 * A row of the pay-way list: the name shown, the service fee text (blank for none), the bank code
 * and the pay model (WeixinProgram, BalancePay, B2C, AgreePay, ZSWithHold). Fields are public, as
 * the pay screens change them in place.
 */
public class ChoosePayWayBean {
    public String payWayName;
    public String serviceMoney;
    public String bankCode;
    public String payModel;

    public ChoosePayWayBean(String payWayName, String serviceMoney, String bankCode, String payModel) {
        this.payWayName = payWayName;
        this.serviceMoney = serviceMoney;
        this.bankCode = bankCode;
        this.payModel = payModel;
    }
}
