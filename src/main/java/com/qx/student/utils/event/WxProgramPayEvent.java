/*
 * Event wrapping one int result, set by the constructor and exposed read-only through getResult.
 */
package com.qx.student.utils.event;

public class WxProgramPayEvent {
    private int result;

    public WxProgramPayEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }
}
