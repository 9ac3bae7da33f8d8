/*
 * Loads the buy-car page into a web view and reports its state to the parent through EventBus.
 * initView looks up the views and configures the web view in setWebView. It then builds the start
 * URL from the share base plus a schoolId taken from saved coach info or a stored id. While
 * loading, the chrome client drives the progress bar and posts the page title, and each loaded
 * resource restarts an 800 ms timer whose message posts BottomPaddingEvent. Pages can call the
 * JSInterface bridge, bound as well, to press back on the host activity. The handler is cleared in
 * onDestroyView, and the web view is destroyed only in onDestroy.
 */
package com.qx.student.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import cn.lansatec.libproject.net.ApacheHttpUtil;

import com.qx.student.R;
import com.qx.student.bean.PromoterExtraInfoBean;
import com.qx.student.fragment.lazy.LazyFragment;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.WebUrlUtils;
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

import java.util.HashMap;

import app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;

import app.util.JsonUtils;
import app.util.AppUtils;

import org.jetbrains.annotations.NotNull;

import stats.SpUtils;

import event.BottomPaddingEvent;
import event.WebTitleEvent;

import app.json.JsonParseException;

public class BuyCarWebViewFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Stays null until initView parses non-blank saved coach info.
     */
    private PromoterExtraInfoBean promoterExtraInfoBean;

    private static final String DISCONNECT_ERROR_MSG = "net::ERR_INTERNET_DISCONNECTED";

    private boolean isError;

    // Fires once resource loading has settled so the parent can refresh its back button
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull @NotNull Message msg) {
            // The message's contents are ignored; each delivered message posts one event.
            super.handleMessage(msg);
            EventBus.getDefault().post(new BottomPaddingEvent());
        }
    };

    private LinearLayout mLlSuccess;

    private ProgressBar mProgressBar;

    private X5WebView mWebview;

    @TargetApi(11)
    private void dealJavascriptLeak() {
        // Unbinds any objects registered under these three names so page scripts cannot call them;
        // the app's own bridge, bound as well, is untouched.
        mWebview.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebview.removeJavascriptInterface("accessibility");
        mWebview.removeJavascriptInterface("accessibilityTraversal");
    }


    /**
     * Bound into pages under the name well, so scripts call window.well.goBack() or
     * window.well.bankSuccess(); each method posts its work to the UI thread before touching the
     * activity.
     */
    public final class JSInterface {

        private JSInterface() {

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

        @JavascriptInterface
        public void goBack() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getActivity().onBackPressed();
                }
            });
        }
    }

    public static BuyCarWebViewFragment newInstance() {
        return new BuyCarWebViewFragment();
    }

    private void setWebView() {
        WebSettings settings = mWebview.getSettings();
        // Remote debugging of page contents is on only when the application flags mark the build
        // debuggable.
        WebView.setWebContentsDebuggingEnabled((mWebview.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        settings.setAllowFileAccess(true);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // The later false calls win, so zoom and its controls end up disabled.
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);

        // A wide viewport with overview mode lays the page out at its declared width and scales it
        // down to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        settings.setSupportMultipleWindows(false);

        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);

        settings.setDatabaseEnabled(true);

        settings.setDomStorageEnabled(true);

        settings.setJavaScriptEnabled(true);

        settings.setGeolocationEnabled(true);

        CookieManager.getInstance().setAcceptCookie(true);

        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode: an https page may load http images, not http scripts
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Places no size limit on the app cache; the cache, database and geolocation files live in
        // the app-private dirs made below.
        settings.setAppCacheMaxSize(Long.MAX_VALUE);

        String appCachePath = getContext().getDir("appcache", 0).getPath();
        settings.setAppCachePath(appCachePath);
        String databasePath = getContext().getDir("databases", 0).getPath();
        settings.setDatabasePath(databasePath);
        settings.setGeolocationDatabasePath(getContext().getDir("geolocation", 0).getPath());

        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // Each resource load cancels the pending message and schedules a new one, so the
                // message fires only 800 ms after the last resource. For example, loads at 0, 300
                // and 500 ms give one message at 1300 ms.
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessageDelayed(0, 800);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            @RequiresApi(api = 23)
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // http and https links stay in this web view; any other scheme is handed to
                    // the system as a view intent. A failure, such as no app to open it, is only
                    // logged.
                    if (url.startsWith("http")) {
                        view.loadUrl(url);
                    } else {
                        Uri uri = Uri.parse(url);
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true in every case means the web view never handles a link itself.
                return true;
            }

            @Override
            public void onReceivedError(WebView webView, int i, String s, String s1) {
                super.onReceivedError(webView, i, s, s1);
            }
        });
        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // At 100 the bar hides; any lower value reshows it and sets its progress, so a new
                // navigation brings the bar back.
                if (newProgress == 100) {
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    if (mProgressBar.getVisibility() == View.GONE) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                    mProgressBar.setProgress(newProgress);
                }
            }

            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                return super.onJsAlert(webView, s, s1, jsResult);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Posts both events so the parent refreshes its back icon as well as its title
                // bar.
                EventBus.getDefault().post(new BottomPaddingEvent());
                EventBus.getDefault().post(new WebTitleEvent(s));
            }
        });
        mWebview.setHorizontalScrollBarEnabled(false);
        mWebview.addJavascriptInterface(new JSInterface(), "well");
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().sync();
        if (Build.VERSION.SDK_INT >= 11) {
            dealJavascriptLeak();
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Reads mWebview directly, so it is valid only after initView has set it.
     */
    public boolean canGoBack() {
        return mWebview.canGoBack();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_buy_car_web_view;
    }

    public String getShareUrl() {
        // Returns the page currently shown, not the generated share link that the parent builds.
        return mWebview.getUrl();
    }

    public String getWebViewTitle() {
        return mWebview.getTitle();
    }

    public void goBack() {
        if (canGoBack()) {
            mWebview.goBack();
        }
    }

    @Override
    public void initView() {
        mWebview = (X5WebView) findViewById(R.id.webView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mLlSuccess = (LinearLayout) findViewById(R.id.ll_success);
        setWebView();
        // Uses the same schoolId rule as the parent's share button: the saved coach info JSON when
        // it is not blank, else the stored recommend_open_schoolId.
        String coach_extra_info = (String) SpUtils.get(context, "coach_extra_info", "");
        HashMap<String, String> params = new HashMap<>();
        if (AppUtils.isNotBlank(coach_extra_info)) {
            try {
                promoterExtraInfoBean = JsonUtils.parseJsonObject(coach_extra_info, PromoterExtraInfoBean.class);
                if (promoterExtraInfoBean != null) {
                    params.put("schoolId", promoterExtraInfoBean.getRecommendSchool());
                }
            } catch (JsonParseException e) {
                // A malformed saved value is rethrown unchecked, so the page is never loaded in
                // that case.
                throw new RuntimeException(e);
            }
        } else {
            params.put("schoolId", MMKVUtils.getInstance().decodeString("recommend_open_schoolId"));
        }
        String shareUrl = ApacheHttpUtil.generateUrl(AppConfig.shareUrl, params);
        // The generated share link is the input to WebUrlUtils, whose result is what the web view
        // actually loads.
        String buyCarUrlString = WebUrlUtils.getBuyCarUrlString(getContext(), shareUrl);
        mWebview.loadUrl(buyCarUrlString);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping pending messages stops the 800 ms timer from posting an event after this view
        // is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Not at onDestroyView: LazyFragment keeps the root view, and this web view in it, for the
        // next view.
        if (mWebview != null) {
            mWebview.stopLoading();
            mWebview.destroy();
        }
    }
}
