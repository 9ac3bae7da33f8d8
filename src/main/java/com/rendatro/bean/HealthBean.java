/*
 * Holds a single String mzt behind a getter and setter.
 */
package com.rendatro.bean;

public class HealthBean {
    private String mzt;

    public String getMzt() {
        return mzt;
    }

    public void setMzt(String mzt) {
        this.mzt = mzt;
    }
}
