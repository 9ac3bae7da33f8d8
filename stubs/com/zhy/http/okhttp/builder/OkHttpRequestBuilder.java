// Stand-in for okhttputils (not served): what every request builder has (url, tag, headers), and
// build(), which gives the call to execute.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.Request;

public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Object tag;
    protected Map<String, ?> headers;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, ?> headers) {
        this.headers = headers;
        return (T) this;
    }

    /** The okhttp request, with url, tag and headers set; subclasses add method and body. */
    protected Request.Builder requestBuilder() {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        if (headers != null) {
            for (Map.Entry<String, ?> entry : headers.entrySet()) {
                // HTTP has no header without a name: such an entry is not sent.
                if (entry.getKey() != null && !entry.getKey().isEmpty() && entry.getValue() != null) {
                    builder.header(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return builder;
    }

    protected abstract Request buildRequest();

    public RequestCall build() {
        return new RequestCall(this::buildRequest);
    }
}
