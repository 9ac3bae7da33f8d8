/*
 * Stores two Strings used for an H5 jump. h5time is not parsed or validated here, so its format is
 * decided by whoever sets it.
 */
package com.qx.student.bean;

public class H5JumpBean {
    private String chiptext;//跳转内容文案
    private String h5time;//利用chip跳转到h5的时间
    public String getChiptext() {
        return chiptext;
    }

    public String getH5time() {
        return h5time;
    }

    public void setChiptext(String chiptext) {
        this.chiptext = chiptext;
    }

    public void setH5time(String h5time) {
        this.h5time = h5time;
    }
}
