/*
 * Replaces TelephonyManager reads. Device identifiers, in both no-argument and slot forms, come
 * from DeviceIdUtil.getUUID(), SIM state is always reported unknown, and the operator name is
 * always empty. Only cell location and operator code consult LocationHookProxy.allowLocation,
 * forwarding to the real method while it is true. Each hook logs through PrivacyHookLog before
 * answering.
 */
package com.qx.student.utils.hook;

import android.telephony.CellLocation;
import android.telephony.TelephonyManager;

import weave.Origin;

import com.qx.student.utils.DeviceIdUtil;

import weave.annotation.Hook;
import weave.annotation.HookClassName;
import weave.annotation.HookMethodName;
import weave.annotation.HookProxy;

import app.util.PrivacyHookLog;

/**
 * Identifier getters ignore slotIndex and all return DeviceIdUtil.getUUID(), never the Origin.call()
 * result.
 */
@HookProxy
public class TelephonyHookProxy {

    @Hook
    @HookClassName("android.telephony.TelephonyManager")
    @HookMethodName(methodName = "getCellLocation")
    public CellLocation getCellLocation() {
        PrivacyHookLog.e("TelephonyHookProxy", "getCellLocation，hook------->");
        // Null when gated; the platform can also return null here, so existing null checks cover
        // this path.
        if (LocationHookProxy.allowLocation)
            return (CellLocation) Origin.call();
        else
            return null;
    }

    @Hook
    @HookClassName("android.telephony.TelephonyManager")
    @HookMethodName(methodName = "getDeviceId")
    public String getDeviceId() {
        // Device ID, IMEI, MEID and subscriber ID all draw on one source, so code must not assume
        // they differ or use them as separate keys.
        PrivacyHookLog.e("TelephonyHookProxy", "getDeviceId，hook------->");
        // 唯一识别码
        return DeviceIdUtil.getUUID();
    }

    @Hook
    @HookClassName("android.telephony.TelephonyManager")
    @HookMethodName(methodName = "getImei")
    public String getImei() {
        PrivacyHookLog.e("TelephonyHookProxy", "getImei，hook------->");
        // imei
        return DeviceIdUtil.getUUID();
    }

    @Hook
    @HookClassName("android.telephony.TelephonyManager")
    @HookMethodName(methodName = "getMeid")
    public String getMeid() {
        PrivacyHookLog.e("TelephonyHookProxy", "getMeid，hook------->");
        return DeviceIdUtil.getUUID();
    }

    @Hook
    @HookClassName("android.telephony.TelephonyManager")
    @HookMethodName(methodName = "getNetworkOperator")
    public String getNetworkOperator() {
        PrivacyHookLog.e("TelephonyHookProxy", "getNetworkOperator，hook------->");
        // Gated by the location flag, unlike getNetworkOperatorName below, which returns an empty
        // string unconditionally.
        if (LocationHookProxy.allowLocation)
            return (String) Origin.call();
        else
            return "";
    }

    // 运营商的名字
    @Hook
    @HookClassName("android.telephony.TelephonyManager")
    @HookMethodName(methodName = "getNetworkOperatorName")
    public String getNetworkOperatorName() {
        PrivacyHookLog.e("TelephonyHookProxy", "获取getNetworkOperatorName，hook------->");
        // Empty whatever allowLocation is, so the name stays blank even when the operator code is
        // forwarded.
        return "";
    }

    @Hook
    @HookClassName("android.telephony.TelephonyManager")
    @HookMethodName(methodName = "getSimState")
    public int getSimState() {
        PrivacyHookLog.e("TelephonyHookProxy", "getSimState，hook------->");
        // Every call gets SIM_STATE_UNKNOWN, so callers that check for SIM_STATE_READY before
        // reading SIM data take their not-ready path.
        return TelephonyManager.SIM_STATE_UNKNOWN;
    }

    @Hook
    @HookClassName("android.telephony.TelephonyManager")
    @HookMethodName(methodName = "getSubscriberId")
    public String getSubscriberId() {
        // The log label here reads getDeviceId, so log searches for these calls should use that
        // text.
        PrivacyHookLog.e("TelephonyHookProxy", "getDeviceId，hook------->");
        // imsi
        return DeviceIdUtil.getUUID();
    }

    @Hook
    @HookClassName("android.telephony.TelephonyManager")
    @HookMethodName(methodName = "getSimState")
    public int getSimState(int slotIndex) {
        PrivacyHookLog.e("TelephonyHookProxy", "getSimState，hook------->");
        // Every slot reports unknown, the same as the no-argument form.
        return TelephonyManager.SIM_STATE_UNKNOWN;
    }

    @Hook
    @HookClassName("android.telephony.TelephonyManager")
    @HookMethodName(methodName = "getDeviceId")
    public String getDeviceId(int slotIndex) {
        // Both slots of a dual-SIM device draw on the same source here.
        PrivacyHookLog.e("TelephonyHookProxy", "getDeviceId，hook------->");
        // 唯一识别码
        return DeviceIdUtil.getUUID();
    }

    @Hook
    @HookClassName("android.telephony.TelephonyManager")
    @HookMethodName(methodName = "getImei")
    public String getImei(int slotIndex) {
        PrivacyHookLog.e("TelephonyHookProxy", "getImei，hook------->");
        // imei
        return DeviceIdUtil.getUUID();
    }

    @Hook
    @HookClassName("android.telephony.TelephonyManager")
    @HookMethodName(methodName = "getMeid")
    public String getMeid(int slotIndex) {
        PrivacyHookLog.e("TelephonyHookProxy", "getMeid，hook------->");
        return DeviceIdUtil.getUUID();
    }


    @Hook
    @HookClassName("android.telephony.TelephonyManager")
    @HookMethodName(methodName = "getSubscriberId")
    public String getSubscriberId(int slotIndex) {
        PrivacyHookLog.e("TelephonyHookProxy", "getDeviceId，hook------->");
        // imsi
        return DeviceIdUtil.getUUID();
    }

}
