/*
 * Hashes UTF-8 text with MessageDigest and writes the bytes as lowercase hex, two characters per
 * byte.
 */
package app.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具：请求签名与密码摘要，结果为小写十六进制。
 */
public class CryptoUtils {

    /** 签名：SHA-256(data + secret) */
    public static String sign(String data, String secret) {
        // Data and secret are joined with no separator before hashing.
        return digest("SHA-256", data + secret);
    }

    /** 密码摘要：MD5 */
    public static String encrypt(String text) {
        return digest("MD5", text);
    }

    static String digest(String algorithm, String text) {
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // b & 0xff maps a negative byte into 0..255, so byte -1 prints as ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
