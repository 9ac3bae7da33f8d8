/*
 * Joins the four strings with no separators and hashes them; a null part becomes "null" in the
 * hashed text.
 */
package app.crypto;

/**
 * 请求签名：MD5(path + token + params + paramsRequest)。
 */
public class SignBuilder {
    public static String build(String path, String token, String params, String paramsRequest) {
        return CryptoUtils.digest("MD5", path + token + params + paramsRequest);
    }
}
