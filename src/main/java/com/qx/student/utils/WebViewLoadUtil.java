/*
 * Loads HTML into a WebView in one of two ways: it fetches the page itself and injects a script
 * that resizes images, or it lets the WebView load the address directly. The fetch is
 * asynchronous, so loadWebView returns at once and the WebView is filled later in the response
 * callback.
 */
package com.qx.student.utils;

import android.webkit.WebView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class WebViewLoadUtil {
    public static void loadWebView(String url, WebView webView) {
        try {
            OkHttpUtils.get()
                    .url(url)
                    .build()
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String responseDoc, int aa) {
                            if (null != responseDoc && webView != null) {
                                // 本地进行样式调整
                                responseDoc += "<script type=\"text/javascript\">" + "var imgs = document.getElementsByTagName('img');" +

                                        "for(var i = 0; i<imgs.length; i++){imgs[i].style.width = '100%';imgs[i].style.height = 'auto';}" +

                                        "</script>";
                                // With a null base URL, relative links and resources in the
                                // fetched page are not resolved against the address it came from.
                                webView.loadDataWithBaseURL(null, responseDoc, "text/html", "UTF-8", null);// 加载
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void loadNewWebViewUrl(String url, WebView webView) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }
}
