// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), which no registry
// serves: a FrameLayout around a refreshable view that calls its listener when that view is pulled
// down at its top, until onRefreshComplete().
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    /** Called on a pull to refresh. */
    public interface OnRefreshListener {
        void onRefresh();
    }

    private final T mRefreshableView;
    private final int mTouchSlop;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private float mDownY;
    private boolean mDragging;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * Only clears the refreshing flag. This stub draws no header and does not move the view during
     * the pull, unlike the library, which shows a loading header that this call hides again.
     */
    public void onRefreshComplete() {
        mRefreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mRefreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE
                && ev.getY() - mDownY > mTouchSlop && !mRefreshableView.canScrollVertically(-1)) {
            mDragging = true;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mDragging) {
            mDragging = false;
            if (!mRefreshing && ev.getY() - mDownY > mTouchSlop) {
                mRefreshing = true;
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        }
        return true;
    }
}
