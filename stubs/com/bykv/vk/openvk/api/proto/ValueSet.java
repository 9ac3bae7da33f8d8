// Stand-in for the Pangle ad SDK's bridge protocol (com.bykv.vk.openvk.api.proto), which no registry
// serves: the values of one call over a Bridge, keyed by int. The project's bridge.ValueSetBuilder
// builds them.
package com.bykv.vk.openvk.api.proto;

import android.util.SparseArray;

public interface ValueSet {
    SparseArray<Object> sparseArray();

    int intValue(int key);

    String stringValue(int key);

    boolean booleanValue(int key);
}
