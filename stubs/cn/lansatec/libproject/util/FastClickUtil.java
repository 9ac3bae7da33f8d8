// Stand-in for the face-liveness module's helpers (cn.lansatec.libproject, not served): tells a
// repeated tap within the given time from a new one.
package cn.lansatec.libproject.util;

public class FastClickUtil {
    private static long lastClickTime;

    /** True when the previous call was less than delay ms ago. */
    public static synchronized boolean isFastClick(int delay) {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < delay;
        lastClickTime = time;
        return fast;
    }
}
