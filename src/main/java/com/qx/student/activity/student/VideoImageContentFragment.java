/*
 * Hosts a WebView that shows one course material. setData picks the first material of the second
 * courseware and loads either its content through WebViewLoadUtil.loadNewWebViewUrl or, when that
 * is blank, its file path through WebViewLoadUtil.loadWebView with margins around the view.
 * initWebView configures the view while the layout is inflated, so setData and setContentUrl must
 * be called after onCreateView has run. A touch listener keeps parent containers from taking
 * mostly vertical drags, and onDestroy tears the WebView down and clears the field.
 */
package com.qx.student.activity.student;

import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anythink.flutter.utils.Utils;
import com.qx.student.R;
import com.qx.student.bean.CourseMaterialListBean;
import com.qx.student.bean.CoursewaresBean;
import com.qx.student.bean.MaterialsBean;
import com.qx.student.fragment.BaseFragment;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.WebViewLoadUtil;

import java.util.List;

import app.util.AppUtils;

public class VideoImageContentFragment extends BaseFragment {

    private static final String TAG = "VideoImageContentFragment";
    private WebView mWebView;
    private String mContentUrl = "";
    private String mHtmlContent;
    /**
     * Position of the last ACTION_DOWN, which the touch listener compares against on each move to
     * tell horizontal travel from vertical travel.
     */
    private int mLastX;
    private int mLastY;

    private static final String MIME_TYPE = "text/html; charset=utf-8";
    private static final String ENCODING = "utf-8";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_image_content, container, false);
        initView(view);
        initIntentData();
        return view;
    }

    private void initIntentData() {
        getArguments();
    }

    private void initView(View view) {
        mWebView = (WebView) view.findViewById(R.id.video_image_content_webview);

        initWebView();
    }

    private void initWebView() {
        //设置是否调试 WebView
        WebView.setWebContentsDebuggingEnabled((mWebView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // Script execution and file access are turned off, pages load with the default cache mode,
        // and a wide viewport is fitted by overview mode with a default font size of 40 and no
        // zoom.
        WebSettings settings = mWebView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(false);//true 允许执行js脚本 某些浏览器执行项目页面的js代码
        //是否放大缩小UI布局
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);  //是视窗宽
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true); //以大视窗模式缩小内容以匹配视窗大小
        settings.setDefaultFontSize(40);//设置字体大小
        settings.setSupportZoom(false);     //缩放使能
        settings.setBuiltInZoomControls(false); //内置缩放控制
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccessFromFileURLs(false);     //是否可以访问本地文件 -- false
        settings.setAllowFileAccess(false); //是否支持File协议 -- 禁止
        settings.setNeedInitialFocus(true); //当webview调用requestFocus时为webview设置节点
        settings.setGeolocationEnabled(true);
        settings.setDefaultTextEncodingName(ENCODING);

        // 设置Cookie是否支持第三方(默认返回false)
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Third-party cookies and mixed-content mode only exist from API 21, which is why both
        // calls are version-checked.
        if (Build.VERSION.SDK_INT >= 21) {
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The cast requires the WebView's parent to be a LinearLayout. After every
                // finished page the view is stretched to fill its parent, which replaces the
                // wrap-content height that setData sets for file paths while keeping its margins.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mWebView.getLayoutParams();
                linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
                linearParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
                mWebView.setLayoutParams(linearParams);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Delegates to the default handler, which cancels the load on a certificate error.
                super.onReceivedSslError(view, handler, error);
            }

            //在点击请求的是链接才会调用，重写此方法返回true表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边。
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation, whatever its scheme, is loaded into this same WebView.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            //处理javascript中的alert
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        // WebView隐藏滚动条
        mWebView.setHorizontalScrollBarEnabled(false);

        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // false 不消费
                // true 消费了
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Example: moving from a down point of (100,100) to (110,160) gives deltaX 10 and
                // deltaY 60, so the parent is barred and the WebView keeps the vertical drag.
                // Moving to (160,110) instead lets the parent intercept the horizontal swipe.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 记录按下位置
                        mLastX = x;
                        mLastY = y;
                        //禁止父控件拦截触摸事件
                        ((WebView) v).requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //y轴滑动距离大于x轴滑动距离时禁止父控件拦截触摸事件，否则允许
                        int deltaX = x - mLastX;
                        int deltaY = y - mLastY;
                        if (Math.abs(deltaY) > Math.abs(deltaX)) {
                            //禁止父控件拦截触摸事件
                            ((WebView) v).requestDisallowInterceptTouchEvent(true);
                        } else {
                            //允许父控件拦截触摸事件
                            ((WebView) v).requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        ((WebView) v).requestDisallowInterceptTouchEvent(true);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event for the WebView's own handling; the listener
                // only adjusts whether the parent may intercept.
                return false;
            }
        });

    }

    public static VideoImageContentFragment newInstance() {
        // The bundle stays empty; content arrives later through setData or setContentUrl rather
        // than through arguments.
        Bundle bundle = new Bundle();
        VideoImageContentFragment fragment = new VideoImageContentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Child views are removed before destroy, any throwable from destroy is swallowed so
            // teardown finishes, and the field is then cleared to release the view.
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ex) {

            }
            mWebView = null;
        }
    }

    public void setContentUrl(String url) {
        this.mContentUrl = url;
        // mWebView is only assigned in onCreateView, so this must run after the view has been
        // created.
        WebViewLoadUtil.loadNewWebViewUrl(url, mWebView);
    }

    public void setData(CourseMaterialListBean bean, boolean loadContent) {
        // Reads index 1, the second courseware, so the list needs at least two entries or get
        // throws.
        CoursewaresBean coursewaresBean = bean.getCoursewares().get(1);
        if (coursewaresBean == null) {
            return;
        }
        List<MaterialsBean> materials = coursewaresBean.getMaterials();
        if (ListUtils.isEmpty(materials)) {
            return;
        }

        MaterialsBean vmBean = materials.get(0);
        // Non-blank content takes priority over the file path, and the file path is used only when
        // content is blank. With loadContent false, the checks run but nothing is loaded.
        boolean hasValidContent = vmBean != null && AppUtils.isNotBlank(vmBean.getMaterialContentNew());

        if (hasValidContent) {
            if (loadContent) {
                WebViewLoadUtil.loadNewWebViewUrl(vmBean.getMaterialContentNew(), mWebView);
            }
        } else if (vmBean != null && AppUtils.isNotBlank(vmBean.getMaterialFilePath())) {
            if (loadContent) {
                // Margins are 20 dp converted to pixels, while the top padding below is given
                // directly in pixels.
                int padding = Utils.dip2px(context, 20.0);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                lp.leftMargin = padding;
                lp.rightMargin = padding;
                lp.topMargin = padding;
                mWebView.setPadding(0, 20, 0, 0);
                mWebView.setLayoutParams(lp);
                WebViewLoadUtil.loadWebView(vmBean.getMaterialFilePath(), mWebView);
            }
        }
    }


}
