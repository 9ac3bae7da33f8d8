/*
 * A WebView that, on every touch event it receives, asks its ancestors not to intercept the rest
 * of the gesture, so a scrolling parent does not take over touches meant for the page.
 */
package com.qx.student.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * description:  请求父控件不拦截触摸事件的webView
 */
public class MyWebView extends WebView {

    private int mLastX;
    private int mLastY;

    public MyWebView(Context context) {
        this(context, null);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        requestDisallowInterceptTouchEvent(true);

        return super.onTouchEvent(event);
    }


}
