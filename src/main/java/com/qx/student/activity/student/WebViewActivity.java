/*
 * Shows web content in a full-screen WebView, either an HTML string or a URL, both passed as
 * intent extras. onCreate binds the WebView and runs setWebView to configure it, hooks up an
 * optional toolbar, and then reads the "title", "content" and "url" extras in that order. If both
 * content and url are given, the url load comes second and replaces the content. Page script can
 * close the screen through a bridge object named "well". onDestroy blanks the WebView, detaches it
 * and destroys it.
 */
package com.qx.student.activity.student;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.util.DebugLog;

import com.qx.student.R;

public class WebViewActivity extends AppCompatActivity {
    public WebView mWebview;
    public TextView mTitle;
    public String mContent;
    public String mUrl;
    private static final String ENCODING = "utf-8";
    private static final String MIME_TYPE = "text/html; charset=utf-8";
    /**
     * Exposed to page script under the name "well" in setWebView. The private constructor means
     * only this activity creates it.
     */
    public final class JSInterface {

        private JSInterface() {
        }

        /**
         * WebView calls bridge methods on its own background thread, so the back action is posted
         * to the UI thread.
         */
        @JavascriptInterface
        public void bankSuccess() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }

        /**
         * Does the same as bankSuccess: the page leaves this screen through onBackPressed.
         */
        @JavascriptInterface
        public void goBack() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        mWebview = findViewById(R.id.webview);
        setWebView();

        // The toolbar is optional in the layout. mTitle is assigned only when the toolbar exists.
        if (findViewById(R.id.toolbar) != null) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            findViewById(R.id.toolbar_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
            mTitle = findViewById(R.id.toolbar_title);
        }
        mWebview = findViewById(R.id.webview);
        setWebView();
        // getExtras returns null when the intent carries no extras, so each key check guards
        // against that first.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("title")) {
            mTitle.setText(bundle.getString("title"));
        }
        if (bundle != null && bundle.containsKey("content")) {
            mContent = bundle.getString("content");
            // Null or empty content is skipped, so nothing is loaded from it.
            if (mContent != null && mContent.length() > 0) {
                // With a null base URL, the HTML loads under an about:blank origin, so relative
                // links in the content have no base to resolve against.
                mWebview.loadDataWithBaseURL(null, mContent, MIME_TYPE, ENCODING, null);
                DebugLog.debug("WebViewActivity", mContent);
            }
        }

        // Loaded after any content, so a non-empty url decides what the page finally shows.
        if (bundle != null && bundle.containsKey("url")) {
            mUrl = bundle.getString("url");
            if (mUrl != null && mUrl.length() > 0) {
                mWebview.loadUrl(mUrl);
                DebugLog.debug("WebViewActivity", mUrl);
            }
        }
    }

    /**
     * Removes bridge objects that older system WebViews registered under these names, so page
     * script cannot reach them.
     */
    @TargetApi(11)
    private void dealJavascriptLeak() {
        mWebview.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebview.removeJavascriptInterface("accessibility");
        mWebview.removeJavascriptInterface("accessibilityTraversal");
    }

    private void setWebView() {
        WebSettings settings = mWebview.getSettings();

        // Remote debugging of page content is switched on only in debuggable builds.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 使用默认缓存
        settings.setJavaScriptEnabled(true);//支持js
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);

        // A 25 percent initial scale works together with the wide viewport and overview mode
        // settings above to fit wide pages on screen.
        mWebview.setInitialScale(25);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccessFromFileURLs(false);

        settings.setGeolocationEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        // The database and geolocation stores go to directories private to this app.
        settings.setDatabasePath(this.getDir(
                "databases", Context.MODE_PRIVATE).getPath());
        settings.setGeolocationDatabasePath(this.getDir(
                "geolocation", Context.MODE_PRIVATE).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies can be enabled per WebView only from API 21 on.
        if (Build.VERSION.SDK_INT >= 21){
            cookieManager.setAcceptThirdPartyCookies(mWebview, true);
        }

        //按兼容模式允许页面混合加载http与https内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Every link the page follows is loaded in this same WebView. Returning true stops the
        // system from handing the link to another app.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        // 取消滚动条
        mWebview.setHorizontalScrollBarEnabled(false);
        // The bridge is added before the leak cleanup runs, and that cleanup removes only the
        // listed system names, not "well".
        mWebview.addJavascriptInterface(new JSInterface(), "well");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dealJavascriptLeak();
        }
    }

    /**
     * Loads empty HTML and clears history and cache, then detaches the WebView from its parent
     * before destroying it. Any Throwable from destroy is ignored, and the field is nulled so no
     * later use touches the destroyed view.
     */
    @Override
    public void onDestroy() {
        if (mWebview != null) {
            mWebview.removeAllViews();
            mWebview.loadDataWithBaseURL(null, "", "text/html", ENCODING, null);
            mWebview.clearHistory();
            mWebview.clearCache(true);

            ((ViewGroup) mWebview.getParent()).removeView(mWebview);

            try {
                mWebview.destroy();
            } catch (Throwable ex) {
            }
            mWebview = null;
        }
        super.onDestroy();
    }

}
