/*
 * Callback fired on dismissal, telling whether the quick option was checked.
 */
package com.qx.student.utils;

public interface OnDismissListener {
    void onDismiss(boolean checkedQuick);
}
