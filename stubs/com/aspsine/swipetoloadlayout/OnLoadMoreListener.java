// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), which no registry serves: asked
// to load the next page.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
