/*
 * Wraps one payment result code that is set only in the constructor and has no setter.
 */
package com.rendatro.bean;

public class WxPayEvent {
    //微信支付返回值 0：成功  -1：错误  -2：用户取消操作
    private int result;

    public WxPayEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
