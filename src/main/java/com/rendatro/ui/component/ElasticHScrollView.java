package com.rendatro.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll view that lets its content be pulled past either end by half the finger's
 * travel, and springs it back when the finger is lifted. ScrollTabBar and BottomTabBar build on it.
 */
public class ElasticHScrollView extends HorizontalScrollView {

    private static final long SPRING_BACK_MILLIS = 200;

    private float mLastX;
    private boolean mDragging;
    private boolean mScrollable = true;

    public ElasticHScrollView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    public ElasticHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    private View getInner() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** Whether the content can't scroll further in the direction of dx (dx > 0: finger moves right). */
    private boolean atEdge(float dx) {
        View inner = getInner();
        if (inner == null) {
            return false;
        }
        int maxScroll = Math.max(0, inner.getWidth() - getWidth());
        return (dx > 0 && getScrollX() <= 0) || (dx < 0 && getScrollX() >= maxScroll);
    }

    /** With false the bar ignores swipes: it neither scrolls nor stretches (taps still reach its children). */
    public void IsScroll(boolean scrollable) {
        mScrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastX = ev.getX();
            mDragging = false;
        }
        return mScrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mScrollable) {
            return false;
        }
        View inner = getInner();
        if (inner != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mLastX = ev.getX();
                    mDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - mLastX;
                    mLastX = ev.getX();
                    if (mDragging || atEdge(dx)) {
                        float offset = inner.getTranslationX() + dx / 2;
                        // Pulling back toward the rest position ends the elastic drag there.
                        if (mDragging && Math.signum(offset) != Math.signum(inner.getTranslationX())) {
                            offset = 0;
                        }
                        inner.setTranslationX(offset);
                        mDragging = offset != 0;
                        if (mDragging) {
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDragging) {
                        mDragging = false;
                        inner.animate().translationX(0).setDuration(SPRING_BACK_MILLIS).start();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Puts the content back at rest: no elastic offset, scrolled to the start.
     */
    public void resetScrollState() {
        mDragging = false;
        View inner = getInner();
        if (inner != null) {
            inner.animate().cancel();
            inner.setTranslationX(0);
        }
        scrollTo(0, 0);
    }
}
