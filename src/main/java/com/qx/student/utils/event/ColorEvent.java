/*
 * Event pairing a page number with a color; the constructor takes the page first.
 */
package com.qx.student.utils.event;

public class ColorEvent {

    public int color;
    public int mPageNum;

    public ColorEvent(int pageNum, int color) {
        this.color = color;
        mPageNum = pageNum;
    }

}
