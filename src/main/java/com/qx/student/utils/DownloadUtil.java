/*
 * Throttles update triggers by returning true at most once per two-second window, using a static
 * flag that a delayed Handler callback resets.
 */
package com.qx.student.utils;

import android.os.Handler;

public class DownloadUtil {

    private static boolean flag = true;
   //下载限制：2 秒内只允许触发一次
    public static boolean isCanUpdate() {
        if (flag) {
            flag = false;
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one, such as the main thread. Otherwise Android throws a RuntimeException.
            Handler handler = new Handler();
            // Until this 2000 ms callback runs, every call falls through to false. A call at 0 s
            // returns true, one at 1 s returns false, and one after 2 s returns true again.
            handler.postDelayed(() -> flag = true,1000 * 2);
            return true;
        }
        return false;
    }
}
