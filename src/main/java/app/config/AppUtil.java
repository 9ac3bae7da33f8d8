/*
 * Static helpers that query the device package manager and the build's channel code, and the class
 * cannot be instantiated. getChannel reads the channel from the app context and replaces a blank
 * value with a fixed default. isDevelop relies on that fallback, so it always compares against a
 * non-blank code. The package checks either resolve a view intent for a URI scheme or look up
 * package info, and they treat a lookup failure as not installed.
 */
package app.config;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.rendatro.BootApp;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import app.util.AppUtils;

/**
 * 应用工具类
 */

public class AppUtil {
    /**
     * Throws on construction so the class is used only through its static methods.
     */
    public AppUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /*
    * 判断手机是否装有支付宝客户端
    * */
    public static boolean isAlipayInstalled(Context context) {
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // Resolving the implicit VIEW intent only asks whether some installed activity handles the
        // scheme; nothing is started.
        ComponentName componentName = it.resolveActivity(context.getPackageManager());
        return componentName != null;
    }


    /**
     * APP版本号
     *
     * @return 版本号
     */
    public static String getAppVersion() {
        String versionName = "";
        return versionName;
    }

    public static String getChannel() {
        String channelCode = ChannelReaderUtil.getChannel(BootApp.getAppContext());
        // A blank channel code is replaced by a fixed default, so isDevelop and the header
        // builders never receive the blank value.
        if (AppUtils.isBlank(channelCode)) {
            channelCode = "baidu";
        }
        return channelCode;
    }

    public static void openApp(Activity activity, String packageName) {
        PackageManager packageManager = activity.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage("");
        activity.startActivity(intent);
    }

    public static boolean isPackageInstalled(Context context, String pkgName) {

        PackageInfo packageInfo = null;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * 是否开发版本
     *
     * @return boolean
     */
    public static boolean isDevelop() {
        String channelCode = getChannel();
        // Only the exact code develop counts as a development build; the default fallback from
        // getChannel never matches it.
        if (channelCode.equals("develop")) {
            return true;
        }
        return false;
    }

}
