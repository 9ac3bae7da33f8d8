/*
 * Checks whether given apps are installed, with the map app package names kept as constants.
 * isInstalled scans a package list obtained through PackageInstalledHook. isApkInstalled asks
 * PackageManager about a single package and treats NameNotFoundException as not installed.
 */
package com.qx.student.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.List;

public class MapNavigationUtils {
    //高德地图包名
    public static final String GAODE_PACKAGENAME = "com.autonavi.minimap";
    //百度地图包名
    public static final String BAIDU_PACKAGENAME = "com.baidu.BaiduMap";
    //腾讯地图包名
    public static final String TENCENT_PACKAGENAME = "com.tencent.map";

    /**
     * 判断是否没有安装百度地图和高德地图
     */
    public static boolean isNotInstallBaiDuAndGaoDe(Context application) {
        // True only when neither GAODE_PACKAGENAME nor BAIDU_PACKAGENAME is found;
        // TENCENT_PACKAGENAME is not checked.
        return !isInstalled(application, GAODE_PACKAGENAME) && !isInstalled(application, BAIDU_PACKAGENAME);
    }

    /**
     * 判断应用是否安装
     * */
    public static boolean isInstalled(Context activity, String packageName) {
        // Takes the list from the hook helper rather than from PackageManager directly, then
        // matches each entry by exact package name.
        List<PackageInfo> packageInfoList = PackageInstalledHook.getInstalledPackagesHook(activity.getPackageManager(), 0);
        if (packageInfoList != null) {
            for (PackageInfo packageInfo : packageInfoList) {
                if (packageInfo.packageName.equals(packageName))
                    return true;
            }

            return false;
        }
        return false;
    }

    /**
     * 判断应用是否安装
     *
     */
    public static boolean isApkInstalled(Context activity, String packagename) {
        if (TextUtils.isEmpty(packagename)) {
            return false;
        } else {
            try {
                // The returned info is discarded, because only whether the lookup throws matters.
                // GET_UNINSTALLED_PACKAGES also finds apps that were uninstalled with their data
                // kept.
                activity.getPackageManager().getApplicationInfo(packagename, PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return false;
            }
        }
    }
}
