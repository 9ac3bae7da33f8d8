/*
 * Holds the WeChat pay request values as strings, with one getter and setter per field and no
 * logic. The timestamp is a string too, so it passes on as text without conversion.
 */
package com.rendatro.bean;

/**
 * The WeChat pay request that the server signs. The JSON names the package "package", a Java keyword,
 * so the caller sets packages from it by hand.
 */
public class WxPayTaskBean {

    private String appid;
    private String partnerid;
    private String prepayid;
    private String noncestr;
    private String timestamp;
    /**
     * Stays null unless the caller sets it explicitly through setPackages.
     */
    private String packages;
    /**
     * Signature string held as given; nothing here checks it against the other fields.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
