/*
 * Deprecated event wrapping one int result, readable only through getResult because the field is
 * private.
 */
package com.qx.student.utils.event;

@Deprecated
public class MainActivityWxProgramPayEvent {
    private int result;

    public MainActivityWxProgramPayEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
