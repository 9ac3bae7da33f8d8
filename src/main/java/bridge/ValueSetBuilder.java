package bridge;

import android.util.SparseArray;

import com.bykv.vk.openvk.api.proto.Bridge;
import com.bykv.vk.openvk.api.proto.ValueSet;

/**
 * Builds the ValueSet that a Bridge call carries: values put under int slots, read back by slot.
 * DEFAULT_BRIDGE answers every call with null, DEFAULT_VALUES holds nothing.
 */
public class ValueSetBuilder {

    public static final ValueSet DEFAULT_VALUES = new Values(new SparseArray<>());

    public static final Bridge DEFAULT_BRIDGE = new Bridge() {
        @Override
        public <T> T call(int type, ValueSet values, Class<T> ret) {
            return null;
        }

        @Override
        public ValueSet values() {
            return DEFAULT_VALUES;
        }
    };

    private final SparseArray<Object> array;

    private ValueSetBuilder(SparseArray<Object> array) {
        this.array = array;
    }

    /** A builder with room for size values. */
    public static ValueSetBuilder create(int size) {
        return new ValueSetBuilder(new SparseArray<>(size));
    }

    /** A builder over the given values; the ValueSet it builds reads that same array. */
    public static ValueSetBuilder from(SparseArray<Object> array) {
        return new ValueSetBuilder(array != null ? array : new SparseArray<>());
    }

    public ValueSetBuilder putInt(int key, int value) {
        array.put(key, value);
        return this;
    }

    public ValueSetBuilder putString(int key, String value) {
        array.put(key, value);
        return this;
    }

    public ValueSetBuilder putBoolean(int key, boolean value) {
        array.put(key, value);
        return this;
    }

    public ValueSet build() {
        return new Values(array);
    }

    private static final class Values implements ValueSet {
        private final SparseArray<Object> array;

        Values(SparseArray<Object> array) {
            this.array = array;
        }

        @Override
        public SparseArray<Object> sparseArray() {
            return array;
        }

        /** 0 when the slot holds no number. */
        @Override
        public int intValue(int key) {
            Object value = array.get(key);
            return value instanceof Number ? ((Number) value).intValue() : 0;
        }

        /** null when the slot holds no string. */
        @Override
        public String stringValue(int key) {
            Object value = array.get(key);
            return value instanceof String ? (String) value : null;
        }

        /** false when the slot holds no boolean. */
        @Override
        public boolean booleanValue(int key) {
            Object value = array.get(key);
            return value instanceof Boolean && (Boolean) value;
        }
    }
}
