// Stand-in for SmartRefreshLayout 1.x (not served): a view shown below the content while loading more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {
    View getView();
}
