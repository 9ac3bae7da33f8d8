/*
 * Makes app-listing queries on PackageManager and ActivityManager log and then return a new empty
 * ArrayList, without calling the real methods, whatever flags or intent are passed.
 */
package com.qx.student.utils.hook;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import weave.Scope;

import weave.annotation.Hook;
import weave.annotation.HookClassName;
import weave.annotation.HookMethodName;
import weave.annotation.HookProxy;

import java.util.ArrayList;
import java.util.List;

import app.util.PrivacyHookLog;

@HookProxy
public class PackageHookProxy {

    @Hook
    @HookClassName(scope = Scope.ALL, value = "android.content.pm.PackageManager")
    @HookMethodName(methodName = "getInstalledApplications")
    public List<ApplicationInfo> getInstalledApplications(int value) {
        PrivacyHookLog.e("PackageHookProxy", "getInstalledApplications，hook------->");
        // A new list per call, so a caller that adds to it changes nothing that other callers see.
        return new ArrayList<>();
    }

    @Hook
    @HookClassName(scope = Scope.ALL, value = "android.content.pm.PackageManager")
    @HookMethodName(methodName = "getInstalledPackages")
    public List<PackageInfo> getInstalledPackages(int flags) {
        PrivacyHookLog.e("PackageHookProxy", "getInstalledPackages，hook------->");
        return new ArrayList<>();
    }

    @Hook
    @HookClassName(scope = Scope.ALL, value = "android.app.ActivityManager")
    @HookMethodName(methodName = "getRunningAppProcesses")
    public List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        PrivacyHookLog.e("PackageHookProxy", "getRunningAppProcesses，hook------->");
        // Empty even for this app's own process, so code that scans the list to find itself, such
        // as a foreground check, finds no match.
        return new ArrayList<>();
    }

    @Hook
    @HookClassName(scope = Scope.ALL, value = "android.content.pm.PackageManager")
    @HookMethodName(methodName = "queryIntentActivities")
    public List<ResolveInfo> queryIntentActivities(Intent intent, int flags) {
        PrivacyHookLog.e("PackageHookProxy", "queryIntentActivities，hook------->");
        // Callers see no activity able to handle the intent, so code that checks before starting
        // one takes its none-found branch.
        return new ArrayList<>();
    }
}
