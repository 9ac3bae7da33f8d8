/*
 * Public mutable fields with no accessors; proPrice starts at 0.0 and the strings at null.
 */
package com.qx.student.bean;

/**
 * 第三方获取支付复用参数
 */
public class ProductParams {
    public String productId, title, memo;
    public double proPrice;
}
