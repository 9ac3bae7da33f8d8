package com.qx.student.utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The app client's interceptor. The requests carry their own headers (ApiRequests sets them), so
 * it passes each request on as it is.
 */
public class HttpInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
