/*
 * Payload-free event; receivers match on its class, since it holds no data.
 */
package com.qx.student.utils.event;

public class ExamTotalCountEvent {
    public ExamTotalCountEvent() {
    }
}
