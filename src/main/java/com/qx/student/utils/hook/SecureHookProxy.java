/*
 * Intercepts Settings.Secure.getString: it returns an empty string for ANDROID_ID and forwards any
 * other key to the real method through Origin.call.
 */
package com.qx.student.utils.hook;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

import weave.Origin;

import weave.annotation.Hook;
import weave.annotation.HookClassName;
import weave.annotation.HookMethodName;
import weave.annotation.HookProxy;

import app.util.PrivacyHookLog;

@HookProxy
public class SecureHookProxy {

    @Hook
    @HookClassName("android.provider.Settings$Secure")
    @HookMethodName(methodName = "getString")
    public static String getString(ContentResolver resolver, String name) {
        PrivacyHookLog.e("SecureHookProxy", "getString，hook------->");
        // TextUtils.equals accepts null, so a null name is simply forwarded rather than throwing
        // here.
        if (!TextUtils.equals(Settings.Secure.ANDROID_ID, name)) {
            return (String) Origin.call();
        }
        // 唯一识别码
        return "";
    }
}
