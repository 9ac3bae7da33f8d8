package com.qx.student.utils;

/**
 * Contract for a dialog that can be shown, dismissed and observed.
 */
public interface Dialog {

    void setOnDismissListener(OnDismissListener listener);

    void setOnShowListener(OnShowListener listener);

    void dismiss(boolean passive);

    void show();

    boolean isCanShow();
}
