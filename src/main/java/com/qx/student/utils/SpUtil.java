/*
 * Static helpers that read and write single values in two private SharedPreferences files, using
 * the app context from BootApp. The device file holds the device token. The Flutter file uses keys
 * with the "flutter." prefix that Flutter's shared_preferences plugin uses on Android, so these
 * values are shared with the Flutter side. Writes use commit(), which writes synchronously and
 * blocks the calling thread.
 */
package com.qx.student.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.rendatro.BootApp;

import app.config.AppConfig;

public class SpUtil {
    private static final String DEVICE_SHARE = "DeviceSharedPreferences";
    private static final String FLUTTER_SHARE = "FlutterSharedPreferences";

    public static void saveDeviceToken(String deviceToken) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(DEVICE_SHARE, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("deviceToken", deviceToken).commit();
    }

    public static String getDeviceToken() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(DEVICE_SHARE, Context.MODE_PRIVATE);
        // Returns the literal string "undefined" when no token has been saved yet.
        String deviceToken = sharedPreferences.getString("deviceToken", "undefined");
        return deviceToken;
    }

    public static void saveCloudUrl(String url) {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(FLUTTER_SHARE, Context.MODE_PRIVATE);
        sharedPreferences.edit().putString("flutter.cloud_base_url", url).commit();
    }

    public static String getCloudUrl() {
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(FLUTTER_SHARE, Context.MODE_PRIVATE);
        // Falls back to AppConfig.baseUrl until a URL has been saved.
        String cloudUrl = sharedPreferences.getString("flutter.cloud_base_url", AppConfig.baseUrl);
        return cloudUrl;
    }

    public static void saveMnksEntrance(int num){
        SharedPreferences sharedPreferences = BootApp.getAppContext().getSharedPreferences(FLUTTER_SHARE, Context.MODE_PRIVATE);
        // Stored as a string, not an int. For example, 3 is saved as "3".
        sharedPreferences.edit().putString("flutter.mnksEntrance", String.valueOf(num)).commit();
    }
}
