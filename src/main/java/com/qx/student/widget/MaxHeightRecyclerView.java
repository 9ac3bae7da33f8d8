/*
 * Caps the list's measured height by rewriting the height spec before the normal RecyclerView
 * measure runs, so the list wraps its items up to the cap and scrolls past it. A cap of 0, the
 * default, leaves measuring untouched.
 */
package com.qx.student.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qx.student.R;

/**
 * RecyclerView that grows with its items up to maxHeight and scrolls beyond it (no limit when
 * maxHeight is not set).
 */
public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * Cap in pixels from the maxHeight attribute; 0 when the attribute is absent, which turns the
     * cap off.
     */
    private final int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        mMaxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_maxHeight, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mMaxHeight > 0) {
            int size = MeasureSpec.getSize(heightSpec);
            // An UNSPECIFIED parent offers no size, so the cap alone applies; otherwise the
            // smaller one wins. For example, a 600px parent spec with a 400px cap becomes AT_MOST
            // 400, which still lets fewer items measure shorter.
            int limit = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED
                    ? mMaxHeight : Math.min(size, mMaxHeight);
            heightSpec = MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
