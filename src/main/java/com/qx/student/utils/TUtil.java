package com.qx.student.utils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TUtil {

    /**
     * Creates an instance of the i-th type argument of o's generic superclass with its no-arg
     * constructor, e.g. the presenter P of BaseMvpActivity&lt;P, M&gt;. Returns null when that is
     * not possible.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        try {
            Type type = o.getClass().getGenericSuperclass();
            if (!(type instanceof ParameterizedType)) {
                return null;
            }
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (i >= args.length || !(args[i] instanceof Class)) {
                return null;
            }
            return ((Class<T>) args[i]).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            e.printStackTrace();
        }
        return null;
    }
}
