// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), which no registry serves: a
// FrameLayout around the content that, while load-more is enabled, starts loading the next page
// when told to (setLoadingMore(true)) and calls its listener, until loading is set off again.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeToLoadLayout extends FrameLayout {
    private OnLoadMoreListener mListener;
    private boolean mLoadMoreEnabled = true;
    private boolean mLoadingMore;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        mLoadMoreEnabled = enabled;
    }

    public void setLoadingMore(boolean loadingMore) {
        if (!loadingMore) {
            mLoadingMore = false;
        } else if (mLoadMoreEnabled && !mLoadingMore) {
            mLoadingMore = true;
            if (mListener != null) {
                mListener.onLoadMore();
            }
        }
    }

    /** Whether a page is loading. */
    public boolean isLoadingMore() {
        return mLoadingMore;
    }
}
