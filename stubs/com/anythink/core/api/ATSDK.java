// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: the SDK's set-up. No ad
// network is contacted here, so there is nothing to set up.
package com.anythink.core.api;

import android.content.Context;

import java.util.Map;

public class ATSDK {

    public static void initCustomMap(Map<String, Object> map) {
    }

    public static void setChannel(String channel) {
    }

    public static void deniedUploadDeviceInfo(String... keys) {
    }

    public static void init(Context context, String appId, String appKey) {
    }
}
