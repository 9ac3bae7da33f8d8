/*
 * Gates Android logging behind the static enabled flag. The flag starts false, so nothing is
 * logged and 0 is returned until it is set; when it is on, each method forwards to the matching
 * Log call.
 */
package app.util;

import android.util.Log;

/**
 * @description 调试信息输出类
 */
public class DebugLog {
	public static boolean enabled;

	public static int debug(String tag, String msg) {
		return enabled ? Log.d(tag, msg) : 0;
	}

	public static int error(String tag, String msg) {
		return enabled ? Log.e(tag, null == msg ? "null" : msg) : 0;
	}

	public static int info(String tag, String msg) {
		return enabled ? Log.i(tag, msg) : 0;
	}

	public static int infoLong(String tag, String msg) {
		if (!enabled) {
			return 0;
		}
		// The chunk size shrinks by the tag length: tag "App" gives 1998, so a 5000-character
		// message logs pieces of 1998, 1998 and 1004 characters.
		int maxLogSize = 2001;
		maxLogSize = maxLogSize - tag.length();
		String remaining = msg;
		for (; remaining.length() > maxLogSize; remaining = remaining.substring(maxLogSize)) {
			Log.i(tag, remaining.substring(0, maxLogSize));
		}
		return Log.i(tag, remaining);
	}

	public static int infoWithStack(String tag, String msg) {
		if (!enabled) {
			return 0;
		}
		StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
		for (StackTraceElement stackTraceElement : stackTraceElements) {
			DebugLog.info(tag, "堆栈信息：" + stackTraceElement.toString());
		}
		return Log.i(tag, msg);
	}

	public static int verbose(String tag, String msg) {
		return enabled ? Log.v(tag, msg) : 0;
	}

	public static int warn(String tag, String msg) {
		return enabled ? Log.w(tag, msg) : 0;
	}
}
