/*
 * Matches Build.MANUFACTURER against a table of maker names, each paired with a known auto-start
 * activity. It starts the first such activity that resolves on the device. If there is no match,
 * or no matching activity resolves, it opens the app's details page in system settings.
 */
package com.qx.student.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the phone maker's auto-start setting; where none is known or installed, the app's
 * details page.
 */
public class AutoStartUtil {
    /**
     * Each row holds a substring of the maker name, then a package and an activity class. Rows are
     * tried in order, and huawei and honor point to the same page.
     */
    private static final String[][] AUTO_START_PAGES = {
            {"huawei", "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"honor", "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"xiaomi", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"oppo", "com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"},
            {"vivo", "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"meizu", "com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"},
            {"samsung", "com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity"},
    };

    public static void startToAutoStartSetting(Context context) {
        // Lowercased so that "Xiaomi" or "XIAOMI" matches the row "xiaomi".
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String[] page : AUTO_START_PAGES) {
            if (maker.contains(page[0])) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(page[1], page[2]));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // resolveActivity returns null when that component isn't on the phone; the loop
                // then goes on to later rows.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                    return;
                }
            }
        }
        // Reached only when no row's activity was started.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
