/*
 * A ViewPager whose swipe paging can be switched off at run time through the noScroll flag. While
 * the flag is set, both touch hooks report events as unconsumed, so touches reach the child views
 * and the pager never starts a drag. In that state, page changes come only from setCurrentItem
 * calls.
 */
package com.qx.student.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

//整个页面都不滑动
public class NoScrollViewPager extends ViewPager {

    /**
     * Read on every touch event, so a change takes effect from the next gesture with no relayout.
     */
    public boolean noScroll = false;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }


    // 子标签拦截逻辑
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        if (noScroll) {
            //禁止滑动时不拦截事件,交给子控件处理
            return false;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Returning false here on ACTION_DOWN means the pager is not offered the rest of that
        // gesture.
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }
}
