/*
 * Because of String.valueOf, a throwable with no message logs the text "null".
 */
package app.log;

import android.util.Log;

/**
 * 错误日志。
 */
public class AppLogger {
    public static void e(String tag, Throwable throwable) {
        Log.e(tag, String.valueOf(throwable.getMessage()), throwable);
    }
}
