// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: what the app lets
// the SDK read about the device.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.IMediationPrivacyConfig;

import java.util.Map;

public abstract class TTCustomController {
    public abstract boolean isCanUseLocation();

    public abstract String getDevImei();

    public abstract String getDevOaid();

    public abstract String getMacAddress();

    public abstract boolean isCanUseWifiState();

    public abstract boolean alist();

    public abstract boolean isCanUsePhoneState();

    public abstract boolean isCanUseWriteExternal();

    public abstract IMediationPrivacyConfig getMediationPrivacyConfig();

    public abstract Map<String, Object> userPrivacyConfig();
}
