package com.qx.student.utils;

import java.io.IOException;

import app.util.DebugLog;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and URL, and its answer's code and time, through DebugLog (so only
 * while debug logging is on).
 */
public class HttpLogInterceptor implements Interceptor {
    private static final String TAG = "HttpLog";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        DebugLog.debug(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        DebugLog.debug(TAG, "<-- " + response.code() + " " + request.url() + " ("
                + (System.currentTimeMillis() - start) + "ms)");
        return response;
    }
}
