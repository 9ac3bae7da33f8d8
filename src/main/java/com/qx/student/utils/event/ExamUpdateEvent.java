/*
 * Event carrying one position integer in a public, mutable field.
 */
package com.qx.student.utils.event;

public class ExamUpdateEvent {
    public int mPosition;

    public ExamUpdateEvent(int position) {
        mPosition = position;
    }
}
