/*
 * Event carrying two page numbers, first and second, in public mutable fields for receivers.
 */
package com.qx.student.utils.event;

public class LoadMoreEvent {
    public int mFirstPageNum;
    public int mSecondPageNum;

    public LoadMoreEvent(int firstPageNum, int secondPageNum) {
        mFirstPageNum = firstPageNum;
        mSecondPageNum = secondPageNum;
    }
}
