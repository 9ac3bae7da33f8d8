package com.qx.student.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.rendatro.xlistview.XListView;

/**
 * XListView as tall as all its rows, for the home page lists that scroll with the page around
 * them.
 */
public class FixListView extends XListView {

    public FixListView(Context context) {
        super(context);
    }

    public FixListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expand = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expand);
    }
}
