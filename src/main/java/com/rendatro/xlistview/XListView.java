package com.rendatro.xlistview;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rendatro.R;

import app.listener.LoadMoreListener;
import listener.OnPullRefreshListener;

/**
 * List with pull-down refresh and load-more at its end.
 * <p>
 * A header (always the list's first row, so item positions start at 1) grows as the list is
 * pulled down at its top; released past its full height it stays open and the refresh listener
 * runs until stopRefresh. Scrolling to the last row, pulling up there, or a tap on the footer
 * runs the load-more listener until stopLoadMore, while pull-load is on (isablePullLoad). With a refresh listener
 * set, the list refreshes once by itself after it is set up, unless NotRefreshAtBegin was called.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /** The header grows by the finger's travel divided by this. */
    private static final float PULL_RATIO = 1.8f;

    private final LinearLayout mHeaderView;
    private final TextView mHeaderHint;
    private final TextView mHeaderTime;
    private final TextView mFooterView;
    private final int mHeaderHeight;

    private OnPullRefreshListener mRefreshListener;
    private LoadMoreListener mLoadMoreListener;
    private OnScrollListener mScrollListener;
    private boolean mEnablePullRefresh;
    private boolean mEnablePullLoad;
    private boolean mPullRefreshing;
    private boolean mPullLoading;
    private boolean mRefreshAtBegin = true;
    private boolean mFooterAdded;
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mLastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(this);
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());

        mHeaderView = new LinearLayout(context);
        mHeaderView.setOrientation(LinearLayout.VERTICAL);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderHint = new TextView(context);
        mHeaderHint.setText(R.string.xlistview_header_hint_normal);
        mHeaderTime = new TextView(context);
        mHeaderTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mHeaderView.addView(mHeaderHint);
        mHeaderView.addView(mHeaderTime);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderView, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeaderHeight));
        mFooterView.setText(R.string.xlistview_footer_hint_normal);
        mFooterView.setVisibility(View.GONE);
        mFooterView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The footer goes in once, before the first adapter, so that it stays the last row.
        if (!mFooterAdded) {
            mFooterAdded = true;
            addFooterView(mFooterView, null, false);
        }
        super.setAdapter(adapter);
    }

    /**
     * Turns pull-down refresh on, with the listener that does the refreshing.
     */
    public void setPullRefreshEnable(OnPullRefreshListener listener) {
        mRefreshListener = listener;
        mEnablePullRefresh = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshAtBegin && mEnablePullRefresh && !mPullRefreshing) {
                    startRefresh();
                }
            }
        });
    }

    /**
     * Turns load-more on, with the listener that loads the next page.
     */
    public void setPullLoadEnable(LoadMoreListener listener) {
        mLoadMoreListener = listener;
        isablePullLoad(true);
    }

    /**
     * Turns load-more on or off (for example off after the last page); the footer shows only
     * while it is on.
     */
    public void isablePullLoad(boolean enable) {
        mEnablePullLoad = enable;
        if (!enable) {
            mPullLoading = false;
        }
        mFooterView.setText(R.string.xlistview_footer_hint_normal);
        mFooterView.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * No refresh of its own when the refresh listener is set: the caller loads the first page.
     */
    public void NotRefreshAtBegin() {
        mRefreshAtBegin = false;
    }

    public void hideRefreshTime() {
        mHeaderTime.setVisibility(View.GONE);
    }

    /**
     * Closes the header after a refresh, and notes the time of it.
     */
    public void stopRefresh() {
        if (mPullRefreshing) {
            mPullRefreshing = false;
            mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time)
                    + DateFormat.format("yyyy-MM-dd HH:mm", System.currentTimeMillis()));
        }
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        if (mPullLoading) {
            mPullLoading = false;
            mFooterView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    private int getHeaderHeight() {
        return mHeaderView.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderView.setLayoutParams(lp);
    }

    private void startRefresh() {
        mPullRefreshing = true;
        setHeaderHeight(mHeaderHeight);
        mHeaderHint.setText(R.string.xlistview_header_hint_loading);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!mEnablePullLoad || mPullLoading || mPullRefreshing) {
            return;
        }
        mPullLoading = true;
        mFooterView.setText(R.string.xlistview_header_hint_loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
                        && (getHeaderHeight() > 0 || deltaY > 0)) {
                    if (getHeaderHeight() == 0) {
                        MotionEvent cancel = MotionEvent.obtain(ev);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        super.onTouchEvent(cancel);
                        cancel.recycle();
                    }
                    setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATIO));
                    mHeaderHint.setText(getHeaderHeight() > mHeaderHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                    setSelection(0);
                    return true;
                }
                if (deltaY < 0 && getLastVisiblePosition() == getCount() - 1) {
                    startLoadMore();
                }
                break;
            default:
                mLastY = -1;
                if (!mPullRefreshing && getHeaderHeight() > 0) {
                    if (mEnablePullRefresh && getHeaderHeight() > mHeaderHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                        mHeaderHint.setText(R.string.xlistview_header_hint_normal);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        mScrollState = scrollState;
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scrolled by the user to the last row, with rows besides the header and footer: the next
        // page is due. (A list that merely fits on the screen loads no more by itself.)
        if (mScrollState != SCROLL_STATE_IDLE && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            startLoadMore();
        }
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }
}
