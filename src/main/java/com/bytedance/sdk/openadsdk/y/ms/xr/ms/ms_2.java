/*
 * Sends dislike events through a Bridge, with Void as the return class. ms() sends 244101 and xr()
 * sends 244103, each with an empty value set. ms(int, String, boolean) sends 244102 with position,
 * value and enforce under keys 0, 1 and 2, which matches what the receiving ms_2 reads.
 */
package com.bytedance.sdk.openadsdk.y.ms.xr.ms;

import com.bykv.vk.openvk.api.proto.Bridge;

import bridge.ValueSetBuilder;

public class ms_2 {

    private final Bridge bridge;

    public ms_2(Bridge bridge) {
        // A null bridge falls back to ValueSetBuilder.DEFAULT_BRIDGE, so the methods below never
        // call through a null bridge.
        this.bridge = bridge != null ? bridge : ValueSetBuilder.DEFAULT_BRIDGE;
    }

    public void ms() {
        bridge.call(244101, ValueSetBuilder.create(0).build(), Void.class);
    }

    public void xr() {
        bridge.call(244103, ValueSetBuilder.create(0).build(), Void.class);
    }

    public void ms(int position, String value, boolean enforce) {
        ValueSetBuilder builder = ValueSetBuilder.create(3);
        builder.putInt(0, position);
        builder.putString(1, value);
        builder.putBoolean(2, enforce);
        bridge.call(244102, builder.build(), Void.class);
    }
}
