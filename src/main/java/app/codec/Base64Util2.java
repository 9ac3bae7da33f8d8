/*
 * Encodes bytes as standard Base64 on one line, with no newlines.
 */
package app.codec;

import android.util.Base64;

/**
 * Base64 编码（标准字母表，不换行）。
 */
public class Base64Util2 {
    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
