/*
 * Intercepts ClipboardManager reads: unless isAuth is true and flutterShow is false,
 * getPrimaryClip returns a placeholder plain-text clip with one empty item and hasPrimaryClip
 * returns false; otherwise both forward through Origin.call.
 */
package com.qx.student.utils.hook;

import android.content.ClipData;

import weave.Origin;

import com.qx.student.utils.MMKVUtils;

import weave.annotation.Hook;
import weave.annotation.HookClassName;
import weave.annotation.HookMethodName;
import weave.annotation.HookProxy;

@HookProxy
public class ClipbordHookProxy {

    /**
     * Read from MMKV once, when the class initializes; later preference changes reach the hooks
     * only if code reassigns this field.
     */
    public static boolean isAuth = MMKVUtils.getClipBord("shear_plate");

    public static boolean flutterShow = false;

    @Hook
    @HookClassName("android.content.ClipboardManager")
    @HookMethodName(methodName = "getPrimaryClip")
    public ClipData getPrimaryClip() {
        if (!isAuth || flutterShow) {
            return new ClipData("未授权呢", new String[]{"text/plain"}, new ClipData.Item(""));
        }
        return (ClipData) Origin.call();
    }

    @Hook
    @HookClassName("android.content.ClipboardManager")
    @HookMethodName(methodName = "hasPrimaryClip")
    public boolean hasPrimaryClip() {
        if (!isAuth || flutterShow) {
            return false;
        }
        return (Boolean) Origin.call();
    }
}
