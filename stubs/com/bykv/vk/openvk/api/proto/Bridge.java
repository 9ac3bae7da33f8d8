// Stand-in for the Pangle ad SDK's bridge protocol (com.bykv.vk.openvk.api.proto), which no registry
// serves: one side of a call, by type code with its values. The project's
// com.bytedance.sdk.openadsdk.y.ms classes implement and call it.
package com.bykv.vk.openvk.api.proto;

public interface Bridge {
    <T> T call(int type, ValueSet values, Class<T> ret);

    ValueSet values();
}
