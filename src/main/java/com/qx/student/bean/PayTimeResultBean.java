/*
 * Holds three Strings from a payment response, orderString, tradeFlowId and tradeNo, with plain
 * accessors and no logic.
 */
package com.qx.student.bean;

public class PayTimeResultBean {

    /**
     * tradeFlowId : 134589258768103723
     * tradeNo : 92302212255400709495800528541031
     */

    private String orderString;
    private String tradeFlowId;
    private String tradeNo;

    public String getOrderString() {
        return orderString;
    }

    public String getTradeFlowId() {
        return tradeFlowId;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public void setOrderString(String orderString) {
        this.orderString = orderString;
    }

    public void setTradeFlowId(String tradeFlowId) {
        this.tradeFlowId = tradeFlowId;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }
}
