package ee;

import java.util.Map;

/**
 * A method call as a plugin receives it: a is the method's name, b its arguments.
 */
public class l_2 {

    public final String a;
    public final Object b;

    public l_2(String method, Object arguments) {
        this.a = method;
        this.b = arguments;
    }

    /**
     * The argument stored under key when the arguments are a map; null when they are not or hold
     * no such key.
     */
    @SuppressWarnings("unchecked")
    public <T> T a(String key) {
        if (b instanceof Map) {
            return (T) ((Map<?, ?>) b).get(key);
        }
        return null;
    }
}
