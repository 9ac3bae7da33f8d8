/*
 * Wraps a single nullable Integer flag, isShow, which is read and written through one getter and
 * one setter.
 */
package com.qx.student.bean;

public class RobotCoachIsShowBean {
    private Integer isShow;

    public Integer getIsShow() {
        return isShow;
    }

    public void setIsShow(Integer isShow) {
        this.isShow = isShow;
    }
}
