/*
 * Replacement bodies for ClipboardManager.getPrimaryClip, ClipboardManager.hasPrimaryClip and
 * ActivityManager.getRunningAppProcesses, each marked with weave hook annotations naming its
 * target. The two clipboard hooks reach the real manager only when ClipbordHookProxy.isAuth is
 * true and flutterShow is false. The process hook never queries the system.
 */
package app.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;

import com.qx.student.utils.hook.ClipbordHookProxy;

import weave.annotation.Hook;
import weave.annotation.HookClassName;
import weave.annotation.HookMethodName;
import weave.Scope;

import java.util.ArrayList;
import java.util.List;

public class ClipboardHooks {

    @Hook
    @HookClassName("android.content.ClipboardManager")
    @HookMethodName(methodName = "getPrimaryClip")
    public static ClipData hookPrimaryClip(ClipboardManager clipboardManager) {
        // When the gate is closed, a new plain-text clip with a placeholder label and one empty
        // item is returned.
        if (!ClipbordHookProxy.isAuth || ClipbordHookProxy.flutterShow) {
            return new ClipData("未授权呢", new String[]{"text/plain"}, new ClipData.Item(""));
        } else {
            return clipboardManager.getPrimaryClip();
        }
    }

    @Hook
    @HookClassName("android.content.ClipboardManager")
    @HookMethodName(methodName = "hasPrimaryClip")
    public static boolean hookHasPrimaryClip(ClipboardManager clipboardManager) {
        if (!ClipbordHookProxy.isAuth || ClipbordHookProxy.flutterShow) {
            return false;
        } else {
            return clipboardManager.hasPrimaryClip();
        }
    }

    @Hook
    @HookClassName(scope = Scope.ALL, value = "android.app.ActivityManager")
    @HookMethodName(methodName = "getRunningAppProcesses")
    public static List hookRunningAppProcesses(ActivityManager instance) {
        DebugLog.infoWithStack("PackageHookProxy", "getRunningAppProcesses，hook------->");
        // A fresh empty list is returned each call, after the call stack is logged.
        return new ArrayList();
    }
}
