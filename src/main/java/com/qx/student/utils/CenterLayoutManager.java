package com.qx.student.utils;

import android.content.Context;

/**
 * A LinearLayoutManager whose smooth scroll brings the target item to the middle of the list.
 */
public class CenterLayoutManager extends StartLayoutManager {

    public CenterLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    protected int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd) {
        return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
    }
}
