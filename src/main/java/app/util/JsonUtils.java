/*
 * Thin wrappers over fastjson that convert between JSON text and objects, wrapping any runtime
 * parse failure in JsonParseException with the target class name. loadListFromRaw reads a raw
 * resource fully as UTF-8 and passes it to parseJsonArray, so read failures and parse failures
 * both surface as JsonParseException. toJsonString and object2Json give the same output.
 */
package app.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.json.JsonParseException;

/**
 * JSON 与对象的互转（fastjson）。A null or empty text parses to null.
 */
public class JsonUtils {

    public static <T> T parseJsonObject(String json, Class<T> clazz) {
        try {
            // Only RuntimeException is caught, which covers fastjson's JSONException, and the
            // cause is kept for the stack trace.
            return JSON.parseObject(json, clazz);
        } catch (RuntimeException e) {
            throw new JsonParseException("cannot parse " + clazz.getSimpleName(), e);
        }
    }

    public static <T> List<T> parseJsonArray(String json, Class<T> clazz) {
        try {
            return JSON.parseArray(json, clazz);
        } catch (RuntimeException e) {
            throw new JsonParseException("cannot parse a list of " + clazz.getSimpleName(), e);
        }
    }

    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }

    public static String object2Json(Object object) {
        return toJsonString(object);
    }

    /** 读取 res/raw 下的 JSON 数组 */
    public static <T> List<T> loadListFromRaw(Context context, int rawId, Class<T> clazz) {
        // The raw stream is buffered whole before parsing, and try-with-resources closes it on
        // success and on failure.
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return parseJsonArray(new String(out.toByteArray(), StandardCharsets.UTF_8), clazz);
        } catch (IOException e) {
            throw new JsonParseException("cannot read raw resource " + rawId, e);
        }
    }
}
