package com.qx.student.utils;

import android.view.View;

/**
 * Description: 判断是否短时间内连续点击事件
 */
public class FastClickUtil {

    /**
     * 防重复点击的默认时间间隔 1s
     */
    private static final int FAST_CLICK_DELAY_TIME = 1 * 1000;

    /**
     * 上次点击的时间
     */
    private static long lastClickTime = 0L;

    /**
     * 检查并设置防重复点击，如果需要抑制，则自动屏蔽
     *
     * @param view        需要设置的对象
     * @param listener    监听器
     * @param delayMillis 抑制的毫秒数
     */
    public static void fastClickChecked(View view, View.OnClickListener listener,
                                        final long delayMillis) {
        // A null view is ignored.
        if (view == null) {
            return;
        }
        // The listener runs first, then the view stays unclickable for delayMillis, so taps in
        // that time are dropped.
        view.setOnClickListener(v -> {
            listener.onClick(v);
            v.setClickable(false);
            view.postDelayed(() -> view.setClickable(true), delayMillis);
        });
    }


    /**
     * 判断是否是快速点击
     *
     * @return 是否快速点击
     */
    public static boolean isFastClick() {
        // lastClickTime is shared by every caller and both overloads. It updates even on a fast
        // click, so taps at 0, 800 and 1600 ms give false, true, true.
        long time = System.currentTimeMillis();
        boolean fast = (time - lastClickTime) < FAST_CLICK_DELAY_TIME;
        lastClickTime = time;
        return fast;
    }


    /**
     * 判断是否是快速点击
     *
     * @param delay 时间间隔，一般默认为 {@value #FAST_CLICK_DELAY_TIME} ms
     * @return 是否快速点击
     */
    public static boolean isFastClick(int delay) {
        long time = System.currentTimeMillis();
        boolean fast = (time - lastClickTime) < delay;
        lastClickTime = time;
        return fast;
    }
}
