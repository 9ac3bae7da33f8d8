/*
 * Callback with no arguments, fired when something is shown.
 */
package com.qx.student.utils;

public interface OnShowListener {
    void onShow();
}
