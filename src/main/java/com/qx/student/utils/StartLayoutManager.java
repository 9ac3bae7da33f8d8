package com.qx.student.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A LinearLayoutManager whose smooth scroll brings the target item to the start of the list.
 * The four-argument form also takes the position scrolled from, so that a long way is scrolled
 * faster and takes about as long as a short one.
 */
public class StartLayoutManager extends LinearLayoutManager {
    private static final float MILLISECONDS_PER_INCH = 100f;

    public StartLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        smoothScroll(recyclerView.getContext(), position, 1);
    }

    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int lastPosition, int position) {
        smoothScroll(recyclerView.getContext(), position, Math.max(1, Math.abs(position - lastPosition)));
    }

    /**
     * The scroll distance that puts the item (viewStart..viewEnd) in place within the list
     * (boxStart..boxEnd).
     */
    protected int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd) {
        return boxStart - viewStart;
    }

    private void smoothScroll(Context context, int position, final int distance) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(context) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return StartLayoutManager.this.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi / distance;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
