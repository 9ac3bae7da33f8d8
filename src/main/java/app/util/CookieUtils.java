/*
 * Wraps the WebView CookieManager: one method drops session cookies and syncs, one reads the
 * cookie string for a domain, and one removes every cookie. Each first calls
 * CookieSyncManager.createInstance, which must run before CookieSyncManager.getInstance.
 */
package app.util;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class CookieUtils {
	public static void setSessionCookie(Context context, String url) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.setAcceptCookie(true);
		cookieManager.removeSessionCookie();
		cookieManager.setCookie(url, null);
		CookieSyncManager.getInstance().sync();
	}

	public static String getCookie2(Context context, String domain) {
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		String cookies = cookieManager.getCookie(domain);
		return cookies;
	}

	public static void clearCookies(Context context) {
		CookieSyncManager.createInstance(context);
		CookieManager.getInstance().removeAllCookie();
	}
}
