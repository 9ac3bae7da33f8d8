/*
 * Shows one message page in a WebView: start puts the page address into an extra, and onCreate
 * binds the views, configures the WebView and then loads that address under a fixed title.
 * JavaScript and file access are off, cookies including third-party ones are accepted, and every
 * link opens in the same view. Back walks the WebView history before leaving, and onDestroy tears
 * the view down and clears cookies.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.utils.WebViewLoadUtil;

import app.util.CookieUtils;

public class MessageDetailActivity extends BaseActivity {
    /**
     * Extra key written by start and read by initData.
     */
    private static String MESSAGE_DETAIL_URL = "MESSAGE_DETAIL_URL";
    private TitleBar mTitlebar;
    private WebView mWebview;
    private String messageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        initView();
        initWebView();
        initData();
    }

    private void initView() {
        mTitlebar = (TitleBar) findViewById(R.id.message_detail_title_bar);
        mWebview = (WebView) findViewById(R.id.message_detail_webview);
    }

    private void initWebView() {
        WebSettings settings = mWebview.getSettings();
        // Remote debugging of the page is enabled only when the app is built with the debuggable
        // flag.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        //开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);
        //开启 database storage API 功能
        settings.setDatabaseEnabled(true);
        //缓存模式

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setJavaScriptEnabled(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        //是否允许 WebView 使用多个窗口。
        settings.setSupportMultipleWindows(false);

        //设置 WebView 的内容是否适屏
        settings.setLoadWithOverviewMode(true);

        // Webview 是否支持缩放
        settings.setSupportZoom(false);

        settings.setBuiltInZoomControls(false);

        // A fixed 40 text size is paired with a wide viewport and overview mode, which zoom the
        // page out to fit the screen width.
        settings.setDefaultFontSize(40);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        //是否可以访问文件。
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);
        //是否自动获得焦点。
        settings.setNeedInitialFocus(true);
        // WebView 是否支持地址定位
        settings.setGeolocationEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies and mixed-content settings need API 21; compatibility mode lets some
        // insecure subresources load on secure pages.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(mWebview, true);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is loaded in this view and reported as handled, so links never
                // open an external browser.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError e) {
                // 默认处理：证书错误时取消加载
                super.onReceivedSslError(view, handler, e);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // After each load the view is stretched to fill its parent; the cast requires the
                // WebView to sit in a LinearLayout, otherwise it throws ClassCastException.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mWebview.getLayoutParams();
                layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                mWebview.setLayoutParams(layoutParams);
            }
        });

        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });

        mWebview.setHorizontalScrollBarEnabled(false); // 设置水平不滚动
        mWebview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WebView webView = (WebView) v;
                //解决WebView嵌套在ScrollView中，WebView无法上下滑动问题
                webView.requestDisallowInterceptTouchEvent(true);
                // Returning false leaves the event to the WebView's own scrolling and clicks.
                return false;
            }
        });
    }

    private void initData() {
        // Without an intent nothing is loaded and the title bar is left unset.
        if (getIntent() == null)
            return;
        messageUrl = getIntent().getStringExtra(MESSAGE_DETAIL_URL);
        mTitlebar.setTitleName("消息");
        mTitlebar.bindActivity(this);

        WebViewLoadUtil.loadWebView(messageUrl, mWebview);
    }

    public static void start(Context context, String messageUrl) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra(MESSAGE_DETAIL_URL, messageUrl);
        context.startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through pages visited inside the WebView; only with no history left
        // does the activity handle it.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Failures while destroying are swallowed, and the field is nulled so nothing later
        // touches a destroyed view.
        if (mWebview != null) {
            mWebview.removeAllViews();
            try {
                mWebview.destroy();
            } catch (Throwable ignored) {
            }
            mWebview = null;
        }
        try {
            // Cookies gathered while browsing are cleared when the activity is destroyed; errors
            // are ignored so teardown still finishes.
            CookieUtils.clearCookies(this);
        } catch (Throwable ignored) {
        }
    }
}
