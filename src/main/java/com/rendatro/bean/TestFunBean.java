/*
 * Holds a function code, a list of app function strings, a paid flag and an Sku object, each
 * exposed through plain accessors.
 */
package com.rendatro.bean;

import java.util.List;

public class TestFunBean {
    private List<String> appFuns;
    private String funCode;
    private boolean ifPaid;
    private Sku sku;

    public List<String> getAppFuns() {
        return appFuns;
    }

    public String getFunCode() {
        return funCode;
    }

    /**
     * getIfPaid and isIfPaid both return the same ifPaid field, so either name gives the same
     * value, false until set.
     */
    public boolean getIfPaid() {
        return ifPaid;
    }

    public Sku getSku() {
        return sku;
    }

    public boolean isIfPaid() {
        return ifPaid;
    }

    public void setAppFuns(List<String> appFuns) {
        this.appFuns = appFuns;
    }

    public void setFunCode(String funCode) {
        this.funCode = funCode;
    }

    public void setIfPaid(boolean ifPaid) {
        this.ifPaid = ifPaid;
    }

    public void setSku(Sku sku) {
        this.sku = sku;
    }
}
