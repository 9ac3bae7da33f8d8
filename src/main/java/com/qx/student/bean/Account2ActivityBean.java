/*
 * Result holder with a pass flag, an info message and a skuId. pass is a boxed Boolean, so it
 * reads null rather than false until it is set.
 */
package com.qx.student.bean;

public class Account2ActivityBean {


    /**
     * pass : true
     * info : 表示这张卡已经签约过了，请勿重新签约
     */

    private Boolean pass;
    private String info;
    private String skuId;


    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getInfo() {
        return info;
    }

    public Boolean getPass() {
        return pass;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setPass(Boolean pass) {
        this.pass = pass;
    }
}
