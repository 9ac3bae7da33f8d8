// Stand-in for SmartRefreshLayout 1.x (not served): the plain text footer shown while loading more.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        setText("正在加载...");
    }

    /** Size of the footer's arrow/progress drawable, in dp. */
    public ClassicsFooter setDrawableSize(float size) {
        setCompoundDrawablePadding((int) (size * getResources().getDisplayMetrics().density / 2));
        return this;
    }

    @Override
    public View getView() {
        return this;
    }
}
