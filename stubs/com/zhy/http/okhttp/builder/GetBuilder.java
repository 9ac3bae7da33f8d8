// Stand-in for okhttputils (not served): a GET whose params go into the query string.
package com.zhy.http.okhttp.builder;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    private Map<String, ?> params;

    public GetBuilder params(Map<String, ?> params) {
        this.params = params;
        return this;
    }

    @Override
    protected Request buildRequest() {
        Request.Builder builder = requestBuilder();
        if (params != null && !params.isEmpty()) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            builder.url(urlBuilder.build());
        }
        return builder.get().build();
    }
}
