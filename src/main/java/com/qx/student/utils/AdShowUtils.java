/*
 * Decides whether to show a unified ad or a native ad dialog by checking a chain of suppressing
 * conditions and returning false at the first one that applies. Both paths skip paid users, a
 * stored "not_show_unified" flag and a pending H5 jump. Each path then checks its own enable
 * setting and its own already-shown flag, and both skip the theory online study page. The native
 * path keeps the dialog it creates in a static field, so dismissDialog can later close and release
 * it.
 */
package com.qx.student.utils;

import android.app.Activity;
import android.content.Context;

import app.config.AppConfig;

import app.util.AppPreferences;

import app.dialog2.NativeAdDialog;

import stats.SpUtils;

public class AdShowUtils {
    private static NativeAdDialog nativeUnifiedDialog;

    public static void dismissDialog() {
        if (nativeUnifiedDialog != null) {
            nativeUnifiedDialog.dismiss();
            nativeUnifiedDialog = null;
        }
    }

    /**
     * 展示合并广告
     */
    public static boolean show(Context context, TopOnUnifiedAdsManager topOnAdsManager) {
        if (MMKVUtils.isPaidUser()) {
            return false;
        }
        if (MMKVUtils.getMMKVBoolData("not_show_unified")) {
            return false;
        }
        if (AppConfig.lastH5JumpBean != null) {
            return false;
        }
        // Only the exact value 1 enables the unified ad; 0 or any other value suppresses it.
        if (AppPreferences.getThirdAdUnified() != 1) {
            return false;
        }
        boolean isUnifiedShow = (boolean) SpUtils.get(context, "isUnifiedShow", false);
        boolean isTheoryOnlineStudyPage = AppPreferences.isTheoryOnlineStudyPage();
        if (isUnifiedShow || isTheoryOnlineStudyPage) {
            return false;
        }
        topOnAdsManager.showUnifiedAd();
        return true;
    }

    /**
     * 展示原生合并广告
     */
    public static boolean showNativeAd(Activity activity, TopOnUnifiedNativeAdsManager topOnAdsManager) {
        if (MMKVUtils.isPaidUser()) {
            return false;
        }
        if (MMKVUtils.getMMKVBoolData("not_show_unified")) {
            return false;
        }
        if (AppConfig.lastH5JumpBean != null) {
            return false;
        }
        boolean thirdAdUnifiedNative = (boolean) SpUtils.get(activity, "ThirdAdUnifiedNative", false);
        if (!thirdAdUnifiedNative) {
            return false;
        }
        boolean isUnifiedShow = (boolean) SpUtils.get(activity, "isNativeUnifiedShow", false);
        boolean isTheoryOnlineStudyPage = AppPreferences.isTheoryOnlineStudyPage();
        if (isUnifiedShow || isTheoryOnlineStudyPage) {
            return false;
        }
        // The dialog is created and kept even when the activity is finishing; in that case it is
        // not shown, but true is still returned.
        nativeUnifiedDialog = new NativeAdDialog(activity, topOnAdsManager);
        if (activity != null && !activity.isFinishing()) {
            nativeUnifiedDialog.show();
        }
        return true;
    }
}
