// Stand-in for the face-liveness module's helpers (cn.lansatec.libproject, not served).
package cn.lansatec.libproject.util;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
