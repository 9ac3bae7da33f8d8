// Stand-in for okhttputils (not served): sends a built request through the shared okhttp client;
// the callback parses the response off the main thread, and its onResponse/onError run on it.
// A request that can't be built (a url that is no http url) fails through onError, as a call that fails.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.function.Supplier;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Supplier<Request> mRequest;

    public RequestCall(Supplier<Request> request) {
        mRequest = request;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        final int id = 0;
        final Request request;
        try {
            request = mRequest.get();
        } catch (IllegalArgumentException e) { // no request can be made of the url or headers: the call fails
            // the app's onError logs call.request(): it gets a call that is never sent, on a url that names no host
            final Call unsent = utils.getOkHttpClient().newCall(new Request.Builder().url("http://unbuilt.invalid/").build());
            utils.runOnMain(() -> callback.onError(unsent, e, id));
            return;
        }
        final Call call = utils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                utils.runOnMain(() -> callback.onError(c, e, id));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (c.isCanceled()) {
                        throw new IOException("Canceled!");
                    }
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed , reponse's code is : " + response.code());
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    utils.runOnMain(() -> callback.onResponse(result, id));
                } catch (final Exception e) {
                    utils.runOnMain(() -> callback.onError(c, e, id));
                } finally {
                    response.close();
                }
            }
        });
    }
}
