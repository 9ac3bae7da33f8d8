package com.qx.student.net.request.cache;

import com.qx.student.bean.BaseRespense;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import app.net.ApiRequests;

/**
 * 接口响应缓存：successful response bodies kept in memory for the given number of seconds, keyed
 * by url and request parameters.
 */
public class HttpCacheLoader {

    private static HttpCacheLoader instance;

    private final Map<String, Entry> entries = new HashMap<>();

    private static class Entry {
        final long expiresAt;
        final String body;

        Entry(long expiresAt, String body) {
            this.expiresAt = expiresAt;
            this.body = body;
        }
    }

    public static synchronized HttpCacheLoader getInstance() {
        if (instance == null) {
            instance = new HttpCacheLoader();
        }
        return instance;
    }

    private static String key(String url, Map params) {
        return url + "?" + (params == null ? "" : new TreeMap<Object, Object>(params).toString());
    }

    /**
     * Hands a stored, unexpired response to the callback.
     *
     * @return true when the callback was answered from the cache
     */
    public synchronized boolean loadCache(String url, Map params, ApiRequests.ResultCallback<BaseRespense> callback) {
        String key = key(url, params);
        Entry entry = entries.get(key);
        if (entry == null) {
            return false;
        }
        if (System.currentTimeMillis() >= entry.expiresAt) {
            entries.remove(key);
            return false;
        }
        callback.callback(BaseRespense.fromJson(entry.body));
        return true;
    }

    public synchronized void commit(long cacheSecond, String url, Map params, String body) {
        if (cacheSecond <= 0) {
            return;
        }
        entries.put(key(url, params), new Entry(System.currentTimeMillis() + cacheSecond * 1000L, body));
    }
}
