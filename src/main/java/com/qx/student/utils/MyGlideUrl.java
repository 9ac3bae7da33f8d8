/*
 * Makes Glide's cache key the URL without its query string, so one image requested with changing
 * query parameters shares one cache entry.
 */
package com.qx.student.utils;

import com.bumptech.glide.load.model.GlideUrl;

import java.net.URL;

public class MyGlideUrl extends GlideUrl {
    private String mUrl;
    public MyGlideUrl(String url) {
        super(url);
        mUrl = url;
    }

    public MyGlideUrl(URL url) {
        this(url.toString());
    }

    /**
     * 过滤后的url字符串
     */
    @Override
    public String getCacheKey() {
        // Cuts at the first '?', so "img/a.png?t=1" keys as "img/a.png".
        if (mUrl.contains("?")) {
            return mUrl.substring(0, mUrl.indexOf("?"));
        }
        return mUrl;
    }
}
