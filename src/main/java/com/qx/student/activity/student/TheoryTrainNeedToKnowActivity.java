/*
 * Shows a notice page in a WebView and, on confirmation, sends the user to the online-study
 * Flutter screen. start passes the page URL and a notice type as Intent extras, and onCreate reads
 * them before setting up the screen. It then binds the views, configures the WebView and only then
 * loads the URL; initWebView needs the view found by initView, and the page loads after the
 * settings and clients are in place. The confirm button records that the notice was seen only for
 * type "2", then opens the Flutter route and closes this screen a second later.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.WebViewLoadUtil;

import app.util.AppPreferences;
import app.util.AppUtils;

import app.route.FlutterRoutes;

public class TheoryTrainNeedToKnowActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared by start and onCreate; both keys must match on each side.
     */
    private static String THEORY_TRAIN_URL = "theory_train_url" ;
    private WebView mWebview;
    private TextView tvConfirm;
    private String webViewUrl;

    private String noticeType ;
    private static String THEORY_TRAIN_TYPE = "theory_train_type" ;

    private void initData() {

        // Loading is handed to WebViewLoadUtil with the URL read from the extras, after
        // initWebView has set up the view.
        WebViewLoadUtil.loadWebView(webViewUrl , mWebview) ;
    }

    private void initView() {
        TitleBar theory_train = findViewById(R.id.theory_train);
        theory_train.bindActivity(this);
        mWebview = findViewById(R.id.theory_train_web_view);
        tvConfirm = findViewById(R.id.tv_theory_confirm);
        tvConfirm.setOnClickListener(this);
    }

    /**
     * 优化webview &&    initial webview
     */
    private void initWebView() {
        // Remote content debugging follows the app's debuggable flag, so it is on only in
        // debuggable builds.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        WebSettings webSettings = mWebview.getSettings() ;
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptEnabled(false);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置是否支持viewport属性,默认false
        webSettings.setUseWideViewPort(true);
        //是否可以多窗口
        webSettings.setSupportMultipleWindows(false);
        webSettings.setLoadWithOverviewMode(true); //是否使用概览模式加载页面
        //是否支持缩放
        webSettings.setSupportZoom(false);
        //是否出现缩放工具
        webSettings.setBuiltInZoomControls(false);
        //设置默认字体大小
        webSettings.setDefaultFontSize(40);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setNeedInitialFocus(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        /* cookie 同步 */
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            // Third-party cookies are set per WebView, and this API exists only from Lollipop,
            // hence the version check.
            cookieManager.setAcceptThirdPartyCookies(mWebview, true);

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, android.net.http.SslError error) { //交由系统默认处理证书错误
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { // 返回true，表示在当前webView加载，webview浏览器加载
                // Each link is loaded in this same WebView, and returning true stops the system
                // from handing it to another app.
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
            public void onProgressChanged(WebView view, int newProgress) { //newProgress=100 说明加载完成
                super.onProgressChanged(view, newProgress);
            }
        });

        //水平滚动条
        mWebview.setHorizontalScrollBarEnabled(false); //隐藏水平滚动条

        // Stops parent views from intercepting the gesture so scrolling stays inside the page;
        // returning false lets the WebView still handle the touch itself.
        mWebview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WebView mWebView = (WebView) v;
                mWebView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }


    public static void start(Context context , String url , String type) {
        Intent intent = new Intent(context , TheoryTrainNeedToKnowActivity.class) ;
        intent.putExtra(THEORY_TRAIN_URL , url) ;
        intent.putExtra(THEORY_TRAIN_TYPE , type) ;
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theory_train_need_to_know);
        webViewUrl = getIntent().getStringExtra(THEORY_TRAIN_URL) ;
        noticeType = getIntent().getStringExtra(THEORY_TRAIN_TYPE) ;
        initView();
        initWebView();
        initData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_theory_confirm){
            // Only type "2" saves the seen flag; other types still go on to the study screen.
            // noticeType must be non-null, since equals is called on it.
            if (noticeType.equals("2")){
                AppPreferences.saveTheoryTrainSeen(true);
            }
            FlutterHelp.gotoFlutter(this, FlutterRoutes.ONLINE_STUDY);
            // The Flutter screen is launched first and this activity finishes one second later
            // through a Handler on the main thread.
            new Handler().postDelayed((new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }) , 1000) ;
        }
    }
}
