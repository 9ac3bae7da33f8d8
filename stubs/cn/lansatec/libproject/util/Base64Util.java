// Stand-in for the face-liveness module's helpers (cn.lansatec.libproject, not served): Base64 of
// bytes, and a Base64 image (plain or a data: URL) saved as a file.
package cn.lansatec.libproject.util;

import android.util.Base64;

import java.io.FileOutputStream;
import java.io.IOException;

public class Base64Util {

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }

    /** Writes the image that base64 holds to the file at path. */
    public static void convert(String base64, String path) throws IOException {
        String data = base64.startsWith("data:") ? base64.substring(base64.indexOf(',') + 1) : base64;
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(decode(data));
        }
    }
}
