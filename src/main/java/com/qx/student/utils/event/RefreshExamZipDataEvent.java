/*
 * Payload-free event whose class alone is the signal receivers match on.
 */
package com.qx.student.utils.event;

public class RefreshExamZipDataEvent {
    public RefreshExamZipDataEvent() {
    }
}
