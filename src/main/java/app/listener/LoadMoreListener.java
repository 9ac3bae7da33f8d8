/*
 * One-method callback a list calls to ask for its next page.
 */
package app.listener;

/**
 * 列表上拉加载更多。
 */
public interface LoadMoreListener {
    void onLoadMore();
}
