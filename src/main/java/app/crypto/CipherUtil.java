/*
 * Encrypts UTF-8 text with AES into Base64 and decrypts Base64 back to text, building a new Cipher
 * on each call from the key bytes and, when given, the iv bytes.
 */
package app.crypto;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.util.DebugLog;

/**
 * AES 加解密，密文为 Base64。Without an iv it uses ECB, with one CBC; both pad with PKCS5.
 * A key of the wrong length or a bad cipher text gives null.
 */
public class CipherUtil {

    private static final String TAG = "CipherUtil";
    private static CipherUtil instance;

    /**
     * Lazily creates one shared instance; only decrypt needs it, because decrypt is an instance
     * method.
     */
    public static synchronized CipherUtil getInstance() {
        if (instance == null) {
            instance = new CipherUtil();
        }
        return instance;
    }

    /**
     * Passing a null iv selects the ECB branch in init.
     */
    public static String encrypt(String data, String key) {
        return encrypt(data, key, null);
    }

    public static String encrypt(String data, String key, String iv) {
        try {
            Cipher cipher = init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] out = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            DebugLog.error(TAG, "encrypt: " + e.getMessage());
            return null;
        }
    }

    public String decrypt(String data, String key) {
        try {
            Cipher cipher = init(Cipher.DECRYPT_MODE, key, null);
            // decrypt always passes a null iv, so it only reverses ECB output, such as that of the
            // two-argument encrypt.
            byte[] out = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            DebugLog.error(TAG, "decrypt: " + e.getMessage());
            return null;
        }
    }

    private static Cipher init(int mode, String key, String iv) throws Exception {
        // The key's UTF-8 bytes are the AES key, so there must be 16, 24 or 32 of them; for CBC
        // the iv must give exactly 16 bytes.
        SecretKeySpec spec = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        Cipher cipher;
        if (iv == null) {
            cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, spec);
        } else {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(mode, spec, new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        }
        return cipher;
    }
}
