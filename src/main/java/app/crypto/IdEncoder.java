/*
 * Encodes an id as URL-safe, unpadded Base64 followed by a dot.
 */
package app.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 把学员 id 编成签名前缀（URL 安全的 Base64，不带填充），后面接一个 "."。
 */
public class IdEncoder {
    public static String encode(String id) {
        // Example: "1" is byte 0x31, Base64 "MQ==", without padding "MQ", result "MQ.".
        return Base64.encodeToString(id.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP) + ".";
    }
}
