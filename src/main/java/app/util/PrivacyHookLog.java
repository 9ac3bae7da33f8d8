/*
 * Passes each message and tag unchanged to DebugLog.error, so all these entries are logged at
 * error level.
 */
package app.util;

/**
 * 隐私接口拦截的日志。
 */
public class PrivacyHookLog {
    public static void e(String tag, String msg) {
        DebugLog.error(tag, msg);
    }
}
