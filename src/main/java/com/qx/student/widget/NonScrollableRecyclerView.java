/*
 * A RecyclerView that ignores all touch and measures to its full content height, for use inside an
 * outer scrolling container.
 */
package com.qx.student.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class NonScrollableRecyclerView extends RecyclerView {
    public NonScrollableRecyclerView(@NonNull Context context) {
        super(context);
    }

    public NonScrollableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollableRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning false from both touch hooks leaves every gesture to the parent, so the list
        // itself never scrolls.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        // Replaces the height spec with AT_MOST of a very large size. Integer.MAX_VALUE >> 2 stays
        // within the bits a MeasureSpec can hold for a size. The layout manager therefore measures
        // every item instead of clipping to the parent, and the width spec passes through
        // unchanged.
        int unspecifiedSpec= MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec,unspecifiedSpec);
    }
}
