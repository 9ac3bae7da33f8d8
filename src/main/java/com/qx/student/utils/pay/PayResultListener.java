/*
 * Callbacks that report a payment's outcome: success, error, or confirmation still pending.
 */
package com.qx.student.utils.pay;

public interface PayResultListener {

    /**
     * 支付成功
     */
    void onPaySuccess();

    /**
     * 支付错误
     */
    void onPayError();

    /**
     * 支付正在确认
     */
    void onPayLoading();
}
