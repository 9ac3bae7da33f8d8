// Stand-in for the face-liveness module's helpers (cn.lansatec.libproject, not served): logging.
package cn.lansatec.libproject.util;

import android.util.Log;

public class LogUtils {

    public static void LOGE(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void LOGD(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
