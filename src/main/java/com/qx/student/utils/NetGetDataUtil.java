package com.qx.student.utils;

/**
 * Keeps requests that fail together (several answers of 401 at once) from starting the same
 * follow-up more than once a second. Its time is its own, apart from FastClickUtil's taps.
 */
public class NetGetDataUtil {
    private static final int MIN_DELAY_TIME = 1000;
    private static long lastTime = 0L;

    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean fast = (time - lastTime) < MIN_DELAY_TIME;
        if (!fast) {
            lastTime = time;
        }
        return fast;
    }
}
