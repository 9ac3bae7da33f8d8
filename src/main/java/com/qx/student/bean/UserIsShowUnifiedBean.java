/*
 * Holds a single string, unified, through a plain getter and setter.
 */
package com.qx.student.bean;

public class UserIsShowUnifiedBean {

    private String unified;

    public String getUnified() {
        return unified;
    }

    public void setUnified(String unified) {
        this.unified = unified;
    }
}
