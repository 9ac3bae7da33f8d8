package com.qx.student.utils;

import android.content.Context;

import com.tencent.smtt.sdk.TbsPrivacyAccess;

/**
 * Until the privacy agreement is accepted the X5 web core must not read the real MAC address:
 * hookMacAddress hands it a blank one (the all-zero address that MacHookProxy returns too), and
 * closeHookMacAddress gives the real one back.
 */
public class HookMacAddressUtils {
    public static final HookMacAddressUtils INSTANCE = new HookMacAddressUtils();
    private static final String BLANK_MAC = "00:00:00:00:00:00";

    private HookMacAddressUtils() {
    }

    public void hookMacAddress(Context context) {
        TbsPrivacyAccess.MacAddress.setEnabled(false);
        TbsPrivacyAccess.configurePrivacy(context, TbsPrivacyAccess.ConfigurablePrivacy.MAC, BLANK_MAC);
    }

    public void closeHookMacAddress() {
        TbsPrivacyAccess.MacAddress.setEnabled(true);
    }
}
