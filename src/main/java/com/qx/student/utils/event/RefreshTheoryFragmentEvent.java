/*
 * Payload-free event; the class itself is the whole message sent.
 */
package com.qx.student.utils.event;

/**
 * 刷新理论科目的fragment
 */
public class RefreshTheoryFragmentEvent {
    public RefreshTheoryFragmentEvent() {
    }
}
