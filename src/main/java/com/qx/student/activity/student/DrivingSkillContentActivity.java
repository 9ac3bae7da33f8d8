/*
 * Shows one course material page in a WebView. onCreate binds the views, configures the WebView,
 * reads the course id, subject index and title from the launching intent, then requests the
 * material list for the cached city and car type. On a successful response, the header shows the
 * course name and time, and the first material of the first courseware is loaded into the WebView.
 * The newer content field is preferred over the file path. The static start methods write the same
 * extra keys that initData reads. Back presses walk the WebView history first, and onDestroy tears
 * down the WebView and clears cookies.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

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
import android.widget.TextView;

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

/**
 * @Description 驾驶技巧
 */

public class DrivingSkillContentActivity extends BaseActivity {
    private WebView mWebview;
    private CourseMaterialListBean mCourseBean;
    private TextView mCourseName, mUpdateTime;
    /**
     * Initial course id; initData overwrites it whenever an intent exists, and getStringExtra
     * yields null when the extra is absent.
     */
    private String mCourseId = "0c5b0631-6e5f-49bb-a556-0253383fc5a9";
    private String titleName;
    private TitleBar mTitlebar;
    private static final String MIME_TYPE = "text/html; charset=utf-8";
    private static final String ENCODING = "utf-8";
    /**
     * Subject index sent with the material request; it is 2 when the intent carries no value for
     * it.
     */
    private int mSubject;
    private static final String KEY_COURSE_ID = "COURSE_ID";
    private static final String KEY_SUBJECT_INDEX = "SUBJECT_INDEX";
    private static final String TITLE_NAME = "title_name";


    /**
     * Must run after initView because it writes the title into mTitlebar; a blank or missing title
     * extra falls back to the fixed default title.
     */
    private void initData() {
        if (getIntent() == null) {
            return;
        }
        mCourseId = getIntent().getStringExtra(KEY_COURSE_ID);
        mSubject = getIntent().getIntExtra(KEY_SUBJECT_INDEX, 2);
        titleName = getIntent().getStringExtra(TITLE_NAME);
        if (AppUtils.isNotBlank(titleName)) {
            mTitlebar.setTitleName(titleName);
        } else {
            mTitlebar.setTitleName("驾驶技巧");
        }
        mTitlebar.bindActivity(this);
    }

    private void initView() {
        mTitlebar = (TitleBar) findViewById(R.id.exam_common_page_titlebar);
        mWebview = (WebView) findViewById(R.id.exam_knowledge_content_webview);
        mCourseName = (TextView) findViewById(R.id.tv_course_name);
        mUpdateTime = (TextView) findViewById(R.id.tv_update_time);
    }

    /**
     * initialize WebView in first time open apk
     */
    private void initWebView() {
        WebSettings ws = mWebview.getSettings();
//        如果您想启用页面调试功能，只需在设置中调用 setWebContentsDebuggingEnabled(true)
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        ws.setDomStorageEnabled(true);
        ws.setDatabaseEnabled(true);
        //设置缓存模式, 这里是默认模式
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        //禁用脚本支持
        ws.setJavaScriptEnabled(false);
        //设置算法
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //使页面适应屏幕
        ws.setUseWideViewPort(true);
        //不允许多窗口运行
        ws.setSupportMultipleWindows(false);
        ws.setLoadWithOverviewMode(true);    //设为true，适应屏幕
        ws.setDefaultFontSize(40);
        //web页面禁止缩放
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowFileAccess(false);
        //是否需要在页面打开时，即获取网页焦点。建议设置，否则可能导致页面焦点难以获取
        ws.setNeedInitialFocus(true);
        //开启定位
        ws.setGeolocationEnabled(true);
        //设置默认编码
        ws.setDefaultTextEncodingName("utf-8");

        //在应用中启用 cookie，您需要在 WebView 中处理登录表单。
        // 必须将 WebView 配置为在加载站点的页面时启用 cookie 支持。
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // setAcceptThirdPartyCookies and setMixedContentMode exist only from API 21, hence the
        // version guards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.setAcceptThirdPartyCookies(mWebview, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets an https page load some http subresources instead of
            // blocking all of them.
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // onPageFinished reads the WebView's current params and sets only width and height to
        // MATCH_PARENT, so margins set in setContentData survive; the cast requires the parent to
        // be a LinearLayout.
        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                //网页加载完成之后在调整过来
                LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) mWebview.getLayoutParams();
                lps.width = LinearLayout.LayoutParams.MATCH_PARENT;
                lps.height = LinearLayout.LayoutParams.MATCH_PARENT;
                mWebview.setLayoutParams(lps);
            }

            /**
             * SSL 证书错误 正常处理应该是 handler.cancel() 用 handler.proceed()时请注意在特定网页下才调用
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient behaviour cancels the load on a certificate error.
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true marks the
                // navigation as handled, so no external browser is opened.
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
        mWebview.setHorizontalScrollBarEnabled(false);
        // Stops a scrolling parent from taking the gesture; returning false still lets the WebView
        // handle the touch itself.
        mWebview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                WebView webView = (WebView) v;
                webView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

    }

    private void requestData() {
        // Needs a cached city with a non-empty code; otherwise a toast asks the user to pick a
        // city again and no request is sent.
        String carType = AppPreferences.getNormalizedCarType();
        SortModelBean cityBean = AppPreferences.getCachedCity(this);
        if (cityBean.getCode() == null || cityBean.getCode().isEmpty()) {
            ToastUtils.show("请重新选择城市");
        } else {
            reqDialogShow();
            // The second code argument is the first two characters of the city code plus "0000",
            // e.g. "440305" gives "440000", followed by the full city code.
            StudentApi.getMaterialList(mCourseId, mSubject, cityBean.getCode().substring(0, 2) + "0000", cityBean.getCode(), carType
                    , new ApiRequests.ResultCallback<BaseRespense>() {
                        @Override
                        public void onError() {
                            // Both the error and response paths dismiss the dialog shown before
                            // the request.
                            reqDialogDismiss();
                        }

                        @Override
                        public void callback(BaseRespense info) {
                            reqDialogDismiss();
                            if (!info.isSuccess()) {
                                ToastUtils.showCenter(info.getMessage());
                            } else {
                                try {
                                    // A parse failure is caught and only printed, leaving the page
                                    // empty; the null checks also skip rendering when the response
                                    // arrives after onDestroy has cleared mWebview.
                                    mCourseBean = info.getObj(CourseMaterialListBean.class);
                                    if (mWebview == null || mCourseBean == null || mCourseBean.getCoursewares() == null) {
                                        return;
                                    }
                                    setContentData();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
        }

    }

    /**
     * The time shown is updateTime if not blank, else crtTime, else an empty string.
     */
    private void setContentData() {
        mCourseName.setText("" + mCourseBean.getCourseName());
        String updateTimeShow = "";
        if (AppUtils.isNotBlank(mCourseBean.getUpdateTime()))
            updateTimeShow = mCourseBean.getUpdateTime();
        else if (AppUtils.isNotBlank(mCourseBean.getCrtTime()))
            updateTimeShow = mCourseBean.getCrtTime();
        mUpdateTime.setText(updateTimeShow);
        // Only the first courseware and then only its first material are used; an empty list or
        // null entry leaves the WebView unloaded.
        if (mCourseBean.getCoursewares().isEmpty() || mCourseBean.getCoursewares().get(0) == null) {
            return;
        }
        List<MaterialsBean> mMaterials = mCourseBean.getCoursewares().get(0).getMaterials();
        if (ListUtils.isEmpty(mMaterials)) {
            return;
        }
        MaterialsBean mediaBean = mMaterials.get(0);
        // A non-blank new content field wins and goes through loadNewWebViewUrl; the file path is
        // used only when that field is blank.
        if(mediaBean != null && AppUtils.isNotBlank(mediaBean.getMaterialContentNew())) {
            String material_url = mediaBean.getMaterialContentNew();
            WebViewLoadUtil.loadNewWebViewUrl(material_url, mWebview);
        }
        else if (mediaBean != null && AppUtils.isNotBlank(mediaBean.getMaterialFilePath())) {
            String material_url = mediaBean.getMaterialFilePath();
            WebViewLoadUtil.loadWebView(material_url, mWebview);

            // Converts 20 dp to pixels for the screen density, e.g. 60 px at density 3.0, used as
            // the left and right margins.
            int padding = com.anythink.flutter.utils.Utils.dip2px(context, 20.0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = padding;
            params.rightMargin = padding;
            mWebview.setPadding(0,20, 0, 0);
            // New params use WRAP_CONTENT height; onPageFinished later switches height and width
            // to MATCH_PARENT while keeping these margins.
            mWebview.setLayoutParams(params);
        }
    }

    /**
     * @param context     上下文关系
     * @param courseId    课程ID
     * @param subjectType 科目类型
     */
    public static void start(Context context, String courseId, int subjectType) {
        // Without a title extra, initData shows the default title.
        Intent intent = new Intent(context, DrivingSkillContentActivity.class);
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_SUBJECT_INDEX, subjectType);
        context.startActivity(intent);
    }

    /**
     * @param context     上下文关系
     * @param courseId    课程ID
     * @param subjectType 科目类型
     * @param titleName   标题
     */
    public static void start(Context context, String courseId, int subjectType, String titleName) {
        Intent intent = new Intent(context, DrivingSkillContentActivity.class);
        intent.putExtra(KEY_COURSE_ID, courseId);
        intent.putExtra(KEY_SUBJECT_INDEX, subjectType);
        intent.putExtra(TITLE_NAME, titleName);
        context.startActivity(intent);
    }


    /**
     * initView must come first because initWebView and initData use the view fields; requestData
     * runs last so it sees mCourseId and mSubject from the intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driving_skill_content);
        initView();
        initWebView();
        initData();
        requestData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Child views are removed before destroy; any error from destroy is swallowed, and nulling
        // the field makes a late response return early.
        if (mWebview != null) {
            mWebview.removeAllViews();
            try {
                mWebview.destroy();
            } catch (Throwable ex) {
            }
            mWebview = null;
        }
        try {
            // Cookie clearing failures are ignored so teardown always completes.
            CookieUtils.clearCookies(DrivingSkillContentActivity.this);
        } catch (Throwable t) {
        }
    }

    /**
     * 点击系统返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps to the previous WebView page when one exists and consumes the key; otherwise
        // the activity handles it normally.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
