/*
 * Stands in for PackageManager.getInstalledPackages wherever the weave hook annotations apply.
 * Each call is logged with its stack and returns a new empty list, and
 * MapNavigationUtils.isInstalled also calls it directly.
 */
package com.qx.student.utils;

import android.content.pm.PackageManager;

import weave.Scope;

import weave.annotation.Hook;
import weave.annotation.HookClassName;
import weave.annotation.HookMethodName;

import java.util.ArrayList;
import java.util.List;

import app.util.DebugLog;

class PackageInstalledHook {
    // Replaces PackageManager.getInstalledPackages and always reports an empty list
    @Hook
    @HookClassName(scope = Scope.ALL, value = "android.content.pm.PackageManager")
    @HookMethodName(methodName = "getInstalledPackages")
    public static List getInstalledPackagesHook(PackageManager packageManager,  int flag) {
        // The stack trace in the log shows which caller asked for the package list.
        DebugLog.infoWithStack("PackageHookProxy", "getInstalledPackages，hook------->");

        return new ArrayList();
    }

    /**
     * The private constructor blocks instances, because the class offers only its static hook.
     */
    private PackageInstalledHook() {
    }
}
