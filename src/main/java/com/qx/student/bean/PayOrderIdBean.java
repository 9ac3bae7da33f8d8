/*
 * Carries a single order id string in one public field.
 */
package com.qx.student.bean;

public class PayOrderIdBean {

    public String orderid;
}
