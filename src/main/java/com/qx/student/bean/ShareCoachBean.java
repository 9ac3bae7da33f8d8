/*
 * Holds two nullable Integer flags, one for display and one for sharing, each with a getter and a
 * setter.
 */
package com.qx.student.bean;

public class ShareCoachBean {

    private Integer isMineDisplay;
    private Integer isShare; // 是否可分享

    /**
     * The return type is primitive int, so this getter unboxes isMineDisplay and throws
     * NullPointerException if it was never set. getIsShare returns Integer and can yield null.
     */
    public int getIsMineDisplay() {
        return isMineDisplay;
    }

    public Integer getIsShare() {
        return isShare;
    }

    public void setIsMineDisplay(Integer isMineDisplay) {
        this.isMineDisplay = isMineDisplay;
    }

    public void setIsShare(Integer isShare) {
        this.isShare = isShare;
    }


}
