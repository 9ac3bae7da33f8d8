package com.qx.student.bean;

/**
 * One promoter total; its unit (count or yuan) depends on the field that holds it.
 */
public class PromoterDataSubBean {

    private Double total;

    public Double getTotal() {
        return total;
    }

    public void setTotal(Double total) {
        this.total = total;
    }
}
