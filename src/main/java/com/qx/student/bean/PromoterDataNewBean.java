/*
 * Pairs two PromoterDataSubBean values, one held as level1Count and one as payAmount. Both are
 * null until their setters run, and getters return them by reference.
 */
package com.qx.student.bean;

public class PromoterDataNewBean {

    private PromoterDataSubBean level1Count;//"收益笔数（自动返回单位：笔、个）"
    private PromoterDataSubBean payAmount;//"收益金额（自动返回单位：元）"

    public PromoterDataSubBean getLevel1Count() {
        return level1Count;
    }

    public PromoterDataSubBean getPayAmount() {
        return payAmount;
    }

    public void setLevel1Count(PromoterDataSubBean level1Count) {
        this.level1Count = level1Count;
    }

    public void setPayAmount(PromoterDataSubBean payAmount) {
        this.payAmount = payAmount;
    }
}
