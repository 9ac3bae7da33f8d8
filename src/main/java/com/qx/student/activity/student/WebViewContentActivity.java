/*
 * Shows an HTML string in a WebView under a TitleBar, reacting to page callbacks differently
 * depending on which screen opened it. Callers use the start and startForResult helpers, which
 * pass a title, an optional content string and a PAGE_FROM code. onCreate binds views, reads the
 * PAGE_FROM code and then configures the WebView, which needs that code for its zoom. initData
 * takes the HTML either from the intent or, for message pages, from AppConfig.pendingMessage. The
 * page's "well" bridge then uses the same code to choose where the app goes after a bank success.
 */
package com.qx.student.activity.student;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import app.config.AppConfig;
import app.util.CookieUtils;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;

import app.manager.ActivityStack;

public class WebViewContentActivity extends BaseActivity {
    private static final String ENCODING = "utf-8";
    private static final String MIME_TYPE = "text/html; charset=utf-8";
    private static final String KEY_TITLE = "TITLE";
    private static final String KEY_CONTENT = "CONTENT";
    private static final String KEY_PAGE_FROM = "PAGE_FROM";
    /**
     * PAGE_FROM codes choose the initial zoom, where content comes from, what bankSuccess does
     * and, in startForResult, the request code.
     */
    public static final int PAGE_FROM_DEFAULT = 0;
    public static final int PAGE_FROM_ORDER = 1;
    public static final int PAGE_FROM_APPOINTMENT = 2;
    public static final int PAGE_FROM_SIMULATION = 3;
    //绑银行卡的页面
    public static final int PAGE_FROM_BIND_CARD = 4;
    public static final int PAGE_FROM_MESSAGE = 5;

    private TitleBar mTitlebar;
    private WebView mWebview;
    private int mPageFrom;


    /**
     * After super, destroys the WebView and asks CookieUtils to clear cookies. Any Throwable from
     * either step is ignored so that teardown finishes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebview != null) {
            mWebview.removeAllViews();
            try {
                mWebview.destroy();
            } catch (Throwable ex) {
            }
            mWebview = null;
        }
        try {
            CookieUtils.clearCookies(this);
        } catch (Throwable e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_knowledge_detail);
        initView();
        // Read before initWebView and initData, because both branch on mPageFrom. A missing extra
        // counts as PAGE_FROM_DEFAULT.
        mPageFrom = getIntent().getIntExtra(KEY_PAGE_FROM, PAGE_FROM_DEFAULT);
        initWebView();
        initData();
    }

    @TargetApi(11)
    private void dealJavascriptLeak() {
        mWebview.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebview.removeJavascriptInterface("accessibility");
        mWebview.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Sets the title and loads content as HTML with a null base URL.
     */
    private void initData() {
        if (getIntent() == null) {
            return;
        }
        String title = getIntent().getStringExtra(KEY_TITLE);
        String content;
        //消息页面的内容从全局变量中取出，取出后清空
        if (mPageFrom == PAGE_FROM_MESSAGE) {
            content = AppConfig.pendingMessage;
            AppConfig.pendingMessage = "";
        } else {
            // The three-argument start overload sets no CONTENT extra, so non-message pages opened
            // through it load null content.
            content = getIntent().getStringExtra(KEY_CONTENT);
        }
        mTitlebar.setTitleName(title);
        mTitlebar.bindActivity(this);
        mWebview.loadDataWithBaseURL(null, content, MIME_TYPE, ENCODING, null);
    }

    private void initView() {
        mTitlebar = (TitleBar) findViewById(R.id.exam_common_page_titlebar);
        mWebview = (WebView) findViewById(R.id.exam_knowledge_content_webview);
    }

    private void initWebView() {
        // Remote debugging is on exactly when the build is debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        WebSettings settings = mWebview.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 使用默认缓存
        settings.setJavaScriptEnabled(true);//支持js
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        // Message pages keep the default scale. All other pages start at 25 percent.
        if(mPageFrom!=PAGE_FROM_MESSAGE)
            mWebview.setInitialScale(25);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccessFromFileURLs(false);
        // Page access to local files is turned off, including access from file URLs.
        settings.setAllowFileAccess(false);
        settings.setNeedInitialFocus(true);
        settings.setGeolocationEnabled(true);

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= 21){
            cookieManager.setAcceptThirdPartyCookies(mWebview, true);
        }

        //兼容模式加载混合内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Links open inside this WebView instead of in another app.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // This cast requires the WebView's parent to be a LinearLayout, otherwise it
                // throws ClassCastException when a page finishes loading.
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) mWebview.getLayoutParams();
                //页面加载完成后让WebView铺满父布局
                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                params.height = LinearLayout.LayoutParams.MATCH_PARENT;
                mWebview.setLayoutParams(params);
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
        mWebview.addJavascriptInterface(new JSInterface(), "well");
        // Stops parent scroll containers from taking touch events over. Returning false lets the
        // WebView still handle the touch itself.
        mWebview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WebView webView = (WebView) v;
                webView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dealJavascriptLeak();
        }
    }

    /**
     * Registered as "well" in initWebView. Its methods are called from page script on a WebView
     * thread.
     */
    public final class JSInterface {
        private JSInterface() {
        }

        /**
         * Order pages pop the stack back to MyOrderListActivity. Appointment pages start
         * MainActivity with isGotoTwo true and tab 1. Simulation pages pop back to MainActivity.
         * Bind-card pages return a result. Default and message pages do nothing.
         */
        @JavascriptInterface
        public void bankSuccess() {
            if (mPageFrom == PAGE_FROM_ORDER) {
                ActivityStack.getInstance().popToActivity(MyOrderListActivity.class);
            }else if (mPageFrom == PAGE_FROM_APPOINTMENT) {
                Intent intent = new Intent(WebViewContentActivity.this,MainActivity.class);
                intent.putExtra("isGotoTwo", true);
                intent.putExtra("tab", 1);
                startActivity(intent);
            }else if (mPageFrom == PAGE_FROM_SIMULATION) {
                ActivityStack.getInstance().popToActivity(MainActivity.class);
            }else if(mPageFrom == PAGE_FROM_BIND_CARD){
                // With startForResult and PAGE_FROM_BIND_CARD, the caller receives request code 4
                // with RESULT_OK.
                setResult(RESULT_OK);
                finish();
            }
        }

        /**
         * Any failure leaves the page as the back action does, whatever mPageFrom is.
         */
        @JavascriptInterface
        public void bankFailure(){
            WebViewContentActivity.this.onBackPressed();
        }
    }

    /**
     * Carries no content extra, so it suits PAGE_FROM_MESSAGE, whose HTML comes from
     * AppConfig.pendingMessage.
     */
    public static void start(Context context, String title, int from) {
        Intent intent = new Intent(context, WebViewContentActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_PAGE_FROM, from);
        context.startActivity(intent);
    }

    /**
     * The from code doubles as the request code, so the caller matches results by the same
     * PAGE_FROM value.
     */
    public static void startForResult(Activity activity, String title, String content, int from) {
        Intent intent = new Intent(activity, WebViewContentActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_PAGE_FROM, from);
        activity.startActivityForResult(intent,from);
    }

    public static void start(Context context, String title, String content, int from) {
        Intent intent = new Intent(context, WebViewContentActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_CONTENT, content);
        intent.putExtra(KEY_PAGE_FROM, from);
        context.startActivity(intent);
    }

    /**
     * The back key first steps back through the WebView's history. Only when there is no history
     * left does the activity handle it, normally by closing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
