/*
 * Shows the shop web page in an X5 web view and links the page to the host screen. initView binds
 * the view and progress bar, configures settings and clients, then loads the shop URL. The page
 * can call back through a JavaScript object named "well" to close the screen or open another app.
 * Loading progress drives the progress bar, and each page title is sent out over EventBus, while
 * canGoBack, goBack, getShareUrl and getWebViewTitle let the host read or step back through the
 * web view's history.
 */
package com.qx.student.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.ProgressBar;

import androidx.annotation.RequiresApi;

import com.qx.student.R;
import com.qx.student.fragment.lazy.LazyFragment;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.X5WebView;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.config.AppUtil;
import app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;

import event.BottomPaddingEvent;
import event.WebTitleEvent;

public class YFShopFragment extends LazyFragment {
    private X5WebView mWebview;
    private ProgressBar mProgressBar;

    @Override
    public int getLayoutRes() {
        return R.layout.yf_shop_fragment;
    }

    public boolean canGoBack() {
        // All four accessors use mWebview, so they need initView to have run first.
        return mWebview.canGoBack();
    }

    public void goBack() {
        if (canGoBack()) {
            mWebview.goBack();
        }
    }

    public String getShareUrl() {
        return mWebview.getUrl();
    }


    public String getWebViewTitle() {
        return mWebview.getTitle();
    }

    /**
     * Registered on the web view under the name "well"; only methods marked with
     * JavascriptInterface can be called from page script. Calls arrive off the UI thread, so each
     * one posts its work to the activity's UI thread.
     */
    public final class JSInterface {

        private JSInterface() {
        }

        @JavascriptInterface
        public void goBack() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().onBackPressed();
                }
            });
        }


        //打开第三方app
        @JavascriptInterface
        public void openThirdApp(final String appType) {
            // Repeated taps within the FastClickUtil window are ignored.
            if (FastClickUtil.isFastClick()) {
                return;
            }
            // The app launch runs on the UI thread 1000 ms after the call. Only type "0" is
            // handled, and it opens the package com.taobao.taobao if it is installed and shows a
            // toast otherwise; any other type does nothing.
            new Handler().postDelayed(() -> getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    switch (appType) {
                        case "0"://淘宝
                            if (AppUtil.isPackageInstalled(context, "com.taobao.taobao")) {
                                AppUtil.openApp(getActivity(), "com.taobao.taobao");
                            } else {
                                showToast("未安装淘宝！");
                            }
                            break;
                    }

                }
            }), 1000);


        }

        @JavascriptInterface
        public void bankSuccess() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    /**
     * Removes three interface names from the web view so page script cannot reach objects
     * registered under them.
     */
    @TargetApi(11)
    private void dealJavascriptLeak() {
        mWebview.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebview.removeJavascriptInterface("accessibility");
        mWebview.removeJavascriptInterface("accessibilityTraversal");
    }

    private void setWebView() {

        WebSettings settings = mWebview.getSettings();
        // Remote debugging of web content is turned on only when the app is built with
        // FLAG_DEBUGGABLE.
        WebView.setWebContentsDebuggingEnabled((mWebview.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        // These later calls override the two above, so zoom and its controls end up disabled.
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        settings.setUseWideViewPort(true);//设置webview推荐使用的窗口，使html界面自适应屏幕

        settings.setAppCacheEnabled(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setSupportMultipleWindows(false);

        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);

        settings.setDatabaseEnabled(true);

        settings.setDomStorageEnabled(true);

        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);

        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The app cache, database and geolocation stores are placed in private app directories
        // named "appcache", "databases" and "geolocation".
        settings.setAppCacheMaxSize(Long.MAX_VALUE);

        settings.setAppCachePath(this.getContext().getDir("appcache",
                0).getPath());
        settings.setDatabasePath(this.getContext().getDir("databases",
                0).getPath());
        settings.setGeolocationDatabasePath(this.getContext()
                .getDir("geolocation", 0)
                .getPath());

        // 设置PluginState
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);


            }


            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }


            // URLs starting with "http" (which covers https) load in this web view; any other
            // scheme is handed to the system through an ACTION_VIEW intent. If the intent cannot
            // start, the exception is printed and nothing loads. Returning true means the web view
            // never loads the URL by itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url.startsWith("http")) {
                        view.loadUrl(url);
                    } else {
                        Uri uri = Uri.parse(url);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        });


        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsAlert(webView, s, s1, jsResult);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                // At 100 the bar hides; any lower value makes it visible again if it was hidden
                // and shows the progress.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE)
                        mProgressBar.setVisibility(View.VISIBLE);
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);

                // Each title received sends a BottomPaddingEvent and then a WebTitleEvent carrying
                // the title to EventBus subscribers.
                EventBus.getDefault().post(new BottomPaddingEvent());
                EventBus.getDefault().post(new WebTitleEvent(s));

            }
        });

        mWebview.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        // Pages reach JSInterface by the name "well".
        mWebview.addJavascriptInterface(new JSInterface(), "well");


        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().sync();

        // The three interface names are removed after the bridge is added; the "well" interface
        // stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dealJavascriptLeak();
        }
    }


    @Override
    public void initView() {
        // Setup must come before loadUrl so the clients, cookies and bridge are in place for the
        // first page.
        mWebview = (X5WebView) findViewById(R.id.yf_shop_webView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        setWebView();
        mWebview.loadUrl(AppConfig.shopListUrl);
    }


    //=============================== DESTROY ================================


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * The root view, and so the web view, is kept for a recreated view, so it is released only here.
     */
    @Override
    public void onDestroy() {
        if (mWebview != null) {
            mWebview.destroy();
        }
        super.onDestroy();
    }

}
