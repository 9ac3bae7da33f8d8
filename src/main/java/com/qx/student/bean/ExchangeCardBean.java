/*
 * Pairs a SKU name with a code. Both fields are public, so code outside the setters can also
 * change them.
 */
package com.qx.student.bean;

public class ExchangeCardBean {
    public String skuName;
    public String code;

    public String getCode() {
        return code;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }
}
