// Replacement for Tencent's MMKV (com.tencent.mmkv). The served AAR can't run on a JVM: its
// store is native code (libmmkv) that the JVM can't load. So it is not a dependency; this class
// does the same work in plain Java: named key-value stores that keep what they are given for the
// life of the process, each value read back as the type it was written as (else the default).
package com.tencent.mmkv;

import android.os.Parcelable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MMKV {
    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static final String DEFAULT_ID = "mmkv.default";
    private static final Map<String, MMKV> STORES = new HashMap<>();

    private final Map<String, Object> values = new HashMap<>();

    private MMKV() {
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    public static MMKV mmkvWithID(String mmapID) {
        return mmkvWithID(mmapID, SINGLE_PROCESS_MODE);
    }

    /** The store named mmapID; every mode shares it, as there is one process here. */
    public static MMKV mmkvWithID(String mmapID, int mode) {
        synchronized (STORES) {
            MMKV kv = STORES.get(mmapID);
            if (kv == null) {
                kv = new MMKV();
                STORES.put(mmapID, kv);
            }
            return kv;
        }
    }

    private synchronized boolean put(String key, Object value) {
        if (key == null) {
            return false;
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return true;
    }

    private synchronized <T> T get(String key, Class<T> type, T defaultValue) {
        Object value = values.get(key);
        return type.isInstance(value) ? type.cast(value) : defaultValue;
    }

    public boolean encode(String key, boolean value) {
        return put(key, value);
    }

    public boolean encode(String key, int value) {
        return put(key, value);
    }

    public boolean encode(String key, long value) {
        return put(key, value);
    }

    public boolean encode(String key, float value) {
        return put(key, value);
    }

    public boolean encode(String key, double value) {
        return put(key, value);
    }

    public boolean encode(String key, String value) {
        return put(key, value);
    }

    public boolean encode(String key, byte[] value) {
        return put(key, value == null ? null : value.clone());
    }

    public boolean encode(String key, Set<String> value) {
        return put(key, value == null ? null : new HashSet<>(value));
    }

    public boolean encode(String key, Parcelable value) {
        return put(key, value);
    }

    public boolean decodeBool(String key) {
        return decodeBool(key, false);
    }

    public boolean decodeBool(String key, boolean defaultValue) {
        return get(key, Boolean.class, defaultValue);
    }

    public int decodeInt(String key, int defaultValue) {
        return get(key, Integer.class, defaultValue);
    }

    public long decodeLong(String key, long defaultValue) {
        return get(key, Long.class, defaultValue);
    }

    public float decodeFloat(String key, float defaultValue) {
        return get(key, Float.class, defaultValue);
    }

    public double decodeDouble(String key, double defaultValue) {
        return get(key, Double.class, defaultValue);
    }

    public String decodeString(String key) {
        return decodeString(key, null);
    }

    public String decodeString(String key, String defaultValue) {
        return get(key, String.class, defaultValue);
    }

    public byte[] decodeBytes(String key) {
        byte[] value = get(key, byte[].class, null);
        return value == null ? null : value.clone();
    }

    @SuppressWarnings("unchecked")
    public Set<String> decodeStringSet(String key, Set<String> defaultValue) {
        Set<String> value = get(key, Set.class, null);
        return value == null ? defaultValue : new HashSet<>(value);
    }

    /** The Parcelable stored under key if it is of tClass (any Parcelable when tClass is null). */
    public <T extends Parcelable> T decodeParcelable(String key, Class<T> tClass) {
        Parcelable value = get(key, Parcelable.class, null);
        if (value == null || (tClass != null && !tClass.isInstance(value))) {
            return null;
        }
        @SuppressWarnings("unchecked")
        T t = (T) value;
        return t;
    }

    public synchronized void removeValueForKey(String key) {
        values.remove(key);
    }

    public synchronized void clearAll() {
        values.clear();
    }
}
