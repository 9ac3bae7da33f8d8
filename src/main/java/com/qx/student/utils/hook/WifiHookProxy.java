/*
 * Masks Wi-Fi details without calling the real methods: BSSID and MAC come back as all-zero colon
 * strings, the SSID as the platform's unknown-SSID placeholder, and the connection info as null.
 * Scan results and the Wi-Fi enabled state forward to the real methods only while
 * LocationHookProxy.allowLocation is true; otherwise they return an empty list and false.
 */
package com.qx.student.utils.hook;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import weave.Origin;

import weave.annotation.Hook;
import weave.annotation.HookClassName;
import weave.annotation.HookMethodName;
import weave.annotation.HookProxy;

import java.util.ArrayList;
import java.util.List;

import app.util.PrivacyHookLog;

@HookProxy
public class WifiHookProxy {

    @Hook
    @HookClassName("android.net.wifi.WifiInfo")
    @HookMethodName(methodName = "getBSSID")
    public String getBSSID() {
        PrivacyHookLog.e("WifiHookProxy", "getBSSID，hook------->");
        return "00:00:00:00:00:00";
    }

    @Hook
    @HookClassName("android.net.wifi.WifiManager")
    @HookMethodName(methodName = "getConnectionInfo")
    public WifiInfo getConnectionInfo() {
        PrivacyHookLog.e("WifiHookProxy", "getConnectionInfo，hook------->");
        // Always null, even while allowLocation is true, so callers must null-check before reading
        // SSID or BSSID from it. The WifiInfo hooks here matter only for instances obtained
        // another way.
        return null;
    }

    @Hook
    @HookClassName("android.net.wifi.WifiInfo")
    @HookMethodName(methodName = "getMacAddress")
    public String getMacAddress() {
        PrivacyHookLog.e("WifiHookProxy", "getMacAddress，hook------->");
        return "00:00:00:00:00:00";
    }

    @Hook
    @HookClassName("android.net.wifi.WifiInfo")
    @HookMethodName(methodName = "getSSID")
    public String getSSID() {
        PrivacyHookLog.e("WifiHookProxy", "getSSID，hook------->");
        // This text matches WifiManager.UNKNOWN_SSID, so code that compares against that constant
        // treats it as no network.
        return "<unknown ssid>";
    }

    @Hook
    @HookClassName("android.net.wifi.WifiManager")
    @HookMethodName(methodName = "getScanResults")
    public List<ScanResult> getScanResults() {
        PrivacyHookLog.e("WifiHookProxy", "getScanResults，hook------->");
        if (LocationHookProxy.allowLocation) {
            return (List<ScanResult>) Origin.call();
        } else {
            return new ArrayList<>();
        }
    }

    @Hook
    @HookClassName("android.net.wifi.WifiManager")
    @HookMethodName(methodName = "isWifiEnabled")
    public boolean isWifiEnabled() {
        PrivacyHookLog.e("WifiHookProxy", "isWifiEnabled，hook------->");
        if (LocationHookProxy.allowLocation) {
            return (Boolean) Origin.call();
        } else {
            return false;
        }
    }

}
