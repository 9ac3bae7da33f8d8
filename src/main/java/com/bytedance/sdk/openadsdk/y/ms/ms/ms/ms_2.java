/*
 * Turns bridge calls into calls on a TTAdDislike.DislikeInteractionCallback. Both call() and
 * apply() end in ms(SparseArray), which builds a ValueSet and reads the event code from key
 * -99999987. It invokes onShow for 244101, onSelected for 244102 and onCancel for 244103. With a
 * null callback nothing is dispatched and null is returned.
 */
package com.bytedance.sdk.openadsdk.y.ms.ms.ms;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.TTAdDislike;

import bridge.ValueSetBuilder;

import java.util.function.Function;

public class ms_2 implements Bridge, Function {

    private final TTAdDislike.DislikeInteractionCallback callback;

    public ms_2(TTAdDislike.DislikeInteractionCallback callback) {
        this.callback = callback;
    }

    @Override
    public Object apply(Object o) {
        // The argument must be a SparseArray; any other type fails the cast with
        // ClassCastException.
        return ms((SparseArray<Object>) o);
    }

    @Override
    public ValueSet values() {
        return ValueSetBuilder.DEFAULT_VALUES;
    }

    @Override
    public <T> T call(int type, ValueSet paramObject, Class<T> ret) {
        if (callback == null) {
            return null;
        }
        // A null paramObject gets a fresh empty array, so the event code put below still reaches
        // ms().
        SparseArray<Object> array = paramObject != null ? paramObject.sparseArray() : new SparseArray<>();
        // event type and expected return class
        array.put(-99999987, type);
        array.put(-99999985, ret);
        Object obj = ms(array);
        if (obj != null) {
            return (T) obj;
        }
        return null;
    }

    public Object ms(SparseArray<Object> array) {
        if (callback == null) {
            return null;
        }
        ValueSet vs = ValueSetBuilder.from(array).build();
        int type = vs.intValue(-99999987);
        // Codes other than these three match no case and produce no callback.
        switch (type) {
            case 244101:
                callback.onShow();
                break;
            case 244102:
                // Arguments sit under keys 0, 1 and 2, the same keys the sending class's ms(int,
                // String, boolean) writes.
                int position = vs.intValue(0);
                String value = vs.stringValue(1);
                boolean enforce = vs.booleanValue(2);
                callback.onSelected(position, value, enforce);
                break;
            case 244103:
                callback.onCancel();
                break;
        }
        return null;
    }
}
