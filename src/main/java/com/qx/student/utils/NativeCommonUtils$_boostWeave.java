/*
 * Wraps ClipboardManager reads behind a gate: real clipboard content reaches callers only while
 * ClipbordHookProxy.isAuth is true and flutterShow is false. Otherwise getPrimaryClip returns a
 * placeholder clip and hasPrimaryClip returns false.
 */
package com.qx.student.utils;

import android.content.ClipData;
import android.content.ClipboardManager;

import com.qx.student.utils.hook.ClipbordHookProxy;

import weave.annotation.Hook;
import weave.annotation.HookClassName;
import weave.annotation.HookMethodName;

class NativeCommonUtils$_boostWeave {
    private NativeCommonUtils$_boostWeave() {
    }

    @Hook
    @HookClassName("android.content.ClipboardManager")
    @HookMethodName(methodName = "getPrimaryClip")
    public static ClipData com_qx_student_utils_hook_ClipbordHookProxy_getPrimaryClip(ClipboardManager instance){
        if (ClipbordHookProxy.isAuth && !ClipbordHookProxy.flutterShow){
            return instance.getPrimaryClip();
        }
        // The placeholder's single item holds empty text, so callers reading item 0 get an empty
        // string, not null.
        return new ClipData("未授权呢", new String[]{"text/plain"},new ClipData.Item(""));
    };
    @Hook
    @HookClassName("android.content.ClipboardManager")
    @HookMethodName(methodName = "hasPrimaryClip")
    public static boolean com_qx_student_utils_hook_ClipbordHookProxy_hasPrimaryClip(ClipboardManager instance){
        if (ClipbordHookProxy.isAuth && !ClipbordHookProxy.flutterShow) {
            return instance.hasPrimaryClip();
        }
        return false;
    }
}
