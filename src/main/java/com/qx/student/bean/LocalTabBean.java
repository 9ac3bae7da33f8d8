/*
 * Pairs a tab label with a drawable resource id; the class only stores and returns the two values.
 */
package com.qx.student.bean;

import androidx.annotation.DrawableRes;

public class LocalTabBean {

    private String label;
    private int backgroundResId;

    public LocalTabBean(String label, @DrawableRes int backgroundResId) {
        this.label = label;
        this.backgroundResId = backgroundResId;
    }

    public int getBackgroundResId() {
        return backgroundResId;
    }

    public String getLabel() {
        return label;
    }

    public void setBackgroundResId(int backgroundResId) {
        this.backgroundResId = backgroundResId;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
