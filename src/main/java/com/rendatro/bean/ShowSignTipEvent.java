/*
 * Immutable event carrying one boolean, fixed at construction and read back by getResult.
 */
package com.rendatro.bean;

public class ShowSignTipEvent {
    private boolean  isShowSignTip;

    public ShowSignTipEvent(boolean isShowSignTip) {
        this.isShowSignTip = isShowSignTip;
    }

    public boolean getResult() {
        return isShowSignTip;
    }
}
