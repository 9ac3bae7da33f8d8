/*
 * Holds the Alipay order fields as plain strings, each with its getter and setter. The class
 * checks nothing and builds nothing itself.
 */
package com.rendatro.bean;

/**
 * The Alipay order that the server prepares; the app builds the order string from these fields and
 * signs it with rsa_private.
 */
public class AliPayTaskBean {

    private String partner;
    private String seller_id;
    /**
     * Signing key held as text; nothing here validates its format.
     */
    private String rsa_private;
    private String out_trade_no;
    private String subject;
    private String body;
    /**
     * Amount kept as text; nothing here parses it or checks its range.
     */
    private String total_fee;
    private String notify_url;
    /**
     * Like every field here, it stays null until a setter or a deserializer fills it.
     */
    private String payment_type;

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getRsa_private() {
        return rsa_private;
    }

    public void setRsa_private(String rsa_private) {
        this.rsa_private = rsa_private;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    public String getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(String payment_type) {
        this.payment_type = payment_type;
    }
}
