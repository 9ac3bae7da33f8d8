package com.bytedance.sdk.openadsdk.y.ms.xr.ms;

import com.bykv.vk.openvk.api.proto.Bridge;

import bridge.FlutterBridge;

public class ms_2 {

    private final Bridge ms;

    public ms_2(Bridge bridge) {
        // A null bridge falls back to FlutterBridge.DEFAULT_BRIDGE, so the methods below never
        // call through a null ms.
        this.ms = bridge != null ? bridge : FlutterBridge.DEFAULT_BRIDGE;
    }

    public void ms() {
        FlutterBridge bridge = FlutterBridge.create(0);
        ms.call(244101, bridge.build(), Void.class);
    }

    public void xr() {
        FlutterBridge bridge = FlutterBridge.create(0);
        ms.call(244103, bridge.build(), Void.class);
    }

    public void ms(int position, String value, boolean enforce) {
        // Slots 0 to 2 must stay in the order the receiving side reads them.
        FlutterBridge bridge = FlutterBridge.create(3);
        bridge.putInt(0, position);
        bridge.putString(1, value);
        bridge.putBoolean(2, enforce);
        ms.call(244102, bridge.build(), Void.class);
    }
}
