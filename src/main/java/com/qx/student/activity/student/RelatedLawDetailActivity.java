/*
 * Shows one course material in an embedded WebView. onCreate finds the views, configures the
 * WebView, reads the launch extras and then requests the material list for the course, subject,
 * car type and the cached city's province and city codes. When the response succeeds and holds
 * coursewares, the first material of the first courseware is loaded. Its network URL is used when
 * isFromRuler is set, otherwise its file path is passed to WebViewLoadUtil. The back key walks the
 * page history before leaving, and onDestroy tears down the WebView and clears cookies.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import app.net.ApiRequests;

import com.rendatro.bean.SortModelBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.CourseMaterialListBean;
import com.qx.student.bean.MaterialsBean;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.WebViewLoadUtil;

import java.util.List;

import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CookieUtils;

public class RelatedLawDetailActivity extends BaseActivity {


    /**
     * Parsed result of requestData; setContentData reads only its first courseware and that
     * courseware's first material.
     */
    private CourseMaterialListBean mCourseBean;

    /**
     * Extra keys shared by start and initData; a key changed in one place but not the other makes
     * initData fall back to null or to its defaults.
     */
    private static final String KEY_COURSE_ID = "COURSE_ID";
    private static final String KEY_TITLE_NAME = "KEY_TITLE_NAME";
    private static final String KEY_SUBJECT_INDEX = "KEY_SUBJECT_INDEX";
    private static final String KEY_SUBJECT_IS_RULER = "KEY_SUBJECT_IS_RULER";


    private static final String MIME_TYPE = "text/html; charset=utf-8";
    private static final String ENCODING = "utf-8";

    /**
     * Kept only when getIntent() returns null; otherwise initData overwrites it with the extra,
     * which is null if the caller passed none.
     */
    private String mCourseId = "0c5b0631-6e5f-49bb-a556-0253383fc5a9";

    private WebView mWebview;
    private TitleBar mTitlebar;

    private String titleName;
    private boolean isFromRuler;

    private int mSubject;

    /**
     * Launch helper whose four extras are read back in initData, where the subject falls back to 1
     * and isFromRuler to false if missing.
     */
    public static void start(Context context, String courseId, String courseName, int subject, boolean isFromRuler) {
        Intent intent = new Intent(context, RelatedLawDetailActivity.class);
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_TITLE_NAME, courseName);
        intent.putExtra(KEY_SUBJECT_INDEX, subject);
        intent.putExtra(KEY_SUBJECT_IS_RULER, isFromRuler);
        context.startActivity(intent);
    }

    /**
     * The order matters. initView must run first because the later steps use mWebview and
     * mTitlebar, and requestData runs last so the response finds the WebView already configured.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_law_detail);
        initView();
        initWebView();

        initData();
        requestData();
    }

    @Override
    public void onDestroy() {
        // Setting mWebview to null afterwards makes the response callback's null check skip
        // loading if the reply arrives after the screen is gone; errors from destroy are
        // swallowed.
        super.onDestroy();
        if (mWebview != null) {
            mWebview.removeAllViews();

            try {
                mWebview.destroy();
            } catch (Throwable ex) {

            }
            mWebview = null;
        }
        // Any error from CookieUtils is swallowed so teardown always completes.
        try {
            CookieUtils.clearCookies(this);
        } catch (Throwable ex) {

        }
    }

    private void initView() {
        mTitlebar = (TitleBar) findViewById(R.id.exam_related_law_title_bar);
        mWebview = (WebView) findViewById(R.id.exam_related_law_web_view);
    }


    /**
     * Remote debugging of page contents is on only when the FLAG_DEBUGGABLE bit is set in the
     * application info; the settings below apply to every page this WebView loads.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        WebSettings settings = mWebview.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDefaultFontSize(40);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowFileAccess(false);
        settings.setNeedInitialFocus(true);
        settings.setGeolocationEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");

        // CookieManager is a process-wide singleton, so accepting cookies here affects every
        // WebView in the app. Third-party cookies and mixed-content mode exist only from API 21,
        // hence the two version checks.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(mWebview, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebview.setWebViewClient(new WebViewClient() {
            // Casts to LinearLayout.LayoutParams, so the WebView must be a direct child of a
            // LinearLayout or this throws ClassCastException. Each finished page resets it to fill
            // its parent.
            @Override
            public void onPageFinished(WebView view, String url) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mWebview.getLayoutParams();
                params.width = ViewGroup.LayoutParams.FILL_PARENT;
                params.height = ViewGroup.LayoutParams.FILL_PARENT;
                mWebview.setLayoutParams(params);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            // Every navigation is loaded in this same WebView, and returning true consumes it, so
            // links never leave the screen.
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

        //取消滚动条
        mWebview.setHorizontalScrollBarEnabled(false);

        //for不拦截H5滑动事件
        mWebview.setOnTouchListener(new View.OnTouchListener() {
            // Stops parent views from intercepting the gesture so the page can scroll itself;
            // returning false still lets the WebView handle the event.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WebView webView = (WebView) v;
                webView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // 移除系统注入的JS接口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dealJavascriptLeak();
        }
    }

    /**
     * Removes the three named JavaScript interfaces so page scripts cannot call them; only called
     * from API 11 on, where removeJavascriptInterface exists.
     */
    @TargetApi(11)
    private void dealJavascriptLeak() {
        mWebview.removeJavascriptInterface("searchBoxJavaBridge_");
        mWebview.removeJavascriptInterface("accessibility");
        mWebview.removeJavascriptInterface("accessibilityTraversal");
    }

    private void initData() {
        // Without an intent the fields keep their defaults and the title bar is never bound.
        if (getIntent() == null) {
            return;
        }
        mCourseId = getIntent().getStringExtra(KEY_COURSE_ID);
        titleName = getIntent().getStringExtra(KEY_TITLE_NAME);
        mSubject = getIntent().getIntExtra(KEY_SUBJECT_INDEX, 1);
        isFromRuler = getIntent().getBooleanExtra(KEY_SUBJECT_IS_RULER, false);

        mTitlebar.setTitleName(titleName);
        mTitlebar.bindActivity(this);
    }

    private void requestData() {
        String carType = AppPreferences.getNormalizedCarType();
        SortModelBean citySortModelBean = AppPreferences.getCachedCity(this);
        // No request is sent without a cached city code; a toast asks the user to pick a city
        // again. getCachedCity must not return null here.
        if (citySortModelBean.getCode() == null || citySortModelBean.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
            return;
        }

        // The province code is the first two characters of the city code followed by four zeros,
        // e.g. "320500" gives "320000". The city code therefore needs at least two characters or
        // substring throws.
        String provCode = citySortModelBean.getCode().substring(0, 2) + "0000";
        String cityCode = citySortModelBean.getCode();
        // The progress dialog opened here is dismissed on both the error path and the callback
        // path.
        reqDialogShow();
        StudentApi.getMaterialList(mCourseId, mSubject, provCode, cityCode, carType,
            new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void onError() {
                    reqDialogDismiss();
                }

                @Override
                public void callback(BaseRespense respense) {
                    reqDialogDismiss();
                    if (!respense.isSuccess()) {
                        ToastUtils.showCenter(respense.getMessage());
                        return;
                    }

                    try {
                        mCourseBean = respense.getObj(CourseMaterialListBean.class);
                        // The mWebview null check covers replies arriving after onDestroy. Content
                        // loads only when at least one courseware exists, which setContentData
                        // relies on.
                        if (mWebview != null && mCourseBean != null && mCourseBean.getCoursewares() != null
                                && !mCourseBean.getCoursewares().isEmpty()) {
                            setContentData();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
    }

    /**
     * Precondition: coursewares is non-empty, as checked by the caller. Only the first
     * courseware's first material is shown, and a null entry, empty material list or blank path
     * leaves the page blank.
     */
    private void setContentData() {
        if (mCourseBean.getCoursewares().get(0) == null) {
            return;
        }
        List<MaterialsBean> materials = mCourseBean.getCoursewares().get(0).getMaterials();
        if (ListUtils.isEmpty(materials)) {
            return;
        }

        MaterialsBean bean = materials.get(0);
        // isFromRuler picks the source. A network URL goes straight to loadUrl, while a material
        // file path goes through WebViewLoadUtil.
        if (isFromRuler) {
            if (bean == null || !AppUtils.isNotBlank(bean.getNetResourceUrl())) {
                return;
            }
            mWebview.loadUrl(bean.getNetResourceUrl());
        } else {
            if (bean == null || !AppUtils.isNotBlank(bean.getMaterialFilePath())) {
                return;
            }
            WebViewLoadUtil.loadWebView(bean.getMaterialFilePath(), mWebview);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back first steps through the WebView history; only when there is none does the default
        // handling finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
