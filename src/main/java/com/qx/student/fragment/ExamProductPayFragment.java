/*
 * Hosts a product purchase page in an embedded WebView and drives the native title bar, back,
 * share and customer-service buttons around it. newInstance packs the URL, device flag, SKU and
 * variant flag into arguments; onCreateView then runs initView, which reads them, configures the
 * WebView via initWebView, wires the buttons via initData, and loads the page. Page script calls
 * back through JSInterface to open other web pages or start payment, and login is required first.
 * A static listener, shared by every instance, is told when a loaded page is revealed and is
 * cleared in onDestroy.
 */
package com.qx.student.fragment;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.lansatec.libproject.net.ApacheHttpUtil;

import com.rendatro.bean.ExamVideoSkuBean;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.UserInfoBean;
import com.gyf.immersionbar.ImmersionBar;
import com.jaeger.library.StatusBarUtil;
import com.qx.student.R;
import com.qx.student.activity.student.KeFuWebViewActivity;
import com.qx.student.activity.student.MainActivity;
import com.qx.student.activity.student.OrderConfirmActivity;
import com.qx.student.activity.student.WebActivity;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.fragment.lazy.LazyFragment;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.WebUrlUtils;
import com.qx.student.utils.X5WebView;
import com.qx.student.utils.event.ProductLoginEvent;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

import app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;

import app.util.DebugLog;
import app.util.AppPreferences;
import app.util.AppUtils;

import androidx.annotation.Nullable;

import app.dialog2.ShareDialog;

import stats.SpUtils;

public class ExamProductPayFragment extends LazyFragment {

    /**
     * Argument keys used by newInstance to store values and by initView to read them back, so the
     * two must stay in step.
     */
    private static final String KEY_PRODUCT_URL = "KEY_PRODUCT_URL";
    private static final String ROAD_DEVICE = "ROAD_DEVICE";
    private static final String KEY_SKU_BEAN = "SKU_BEAN";
    private static final String PRODUCT_PAY_NEW_YORKER = "product_pay_new_yorker";
    private X5WebView mWebView;
    private String webViewUrl;
    /**
     * True on an in-car device; payment then always goes through OrderConfirmActivity instead of
     * the host activity.
     */
    private boolean mIsRoadDevice=false;//是否是车机
    private RelativeLayout rlTitleBar;
    private ImageView ivBack, ivShare;
    private TextView tvTitle;
    /**
     * Share description, filled on each share click from the SKU name or a fixed fallback text.
     */
    private String desc;
    private ExamVideoSkuBean mSkuBean;
    private ImageView  ivPayPhone;
    //WebView加载完成监听事件
    private static OnWebViewShowListener mWebViewShowListener;
    /**
     * When true, the back button shows a close icon and the share button is hidden.
     */
    private boolean isNewYorker;


    /**
     * Stores all four values in the arguments bundle so they are restored with the fragment;
     * skuBean must be Parcelable-compatible, and a null url means nothing is normalised before
     * loading.
     */
    public static ExamProductPayFragment newInstance(String url, boolean isRoadDevice,
                                                     ExamVideoSkuBean skuBean,boolean isNewYorker) {
        ExamProductPayFragment  fragment = new ExamProductPayFragment();
        Bundle bundle=new Bundle();
        bundle.putString(KEY_PRODUCT_URL,url);
        bundle.putBoolean(ROAD_DEVICE,isRoadDevice);
        bundle.putBoolean(PRODUCT_PAY_NEW_YORKER,isNewYorker);
        bundle.putParcelable(KEY_SKU_BEAN,skuBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_exam_product_pay;
    }

    /**
     * Called from onCreateView each time the view is requested, so listeners are re-attached and
     * the URL is loaded again on every call.
     */
    @Override
    public void initView() {
        DebugLog.error("test22","initView2");

        if(getArguments()!=null){
            webViewUrl=getArguments().getString(KEY_PRODUCT_URL);
            mIsRoadDevice=getArguments().getBoolean(ROAD_DEVICE);
            mSkuBean=getArguments().getParcelable(KEY_SKU_BEAN);
            isNewYorker=getArguments().getBoolean(PRODUCT_PAY_NEW_YORKER);
        }

        // Only a non-null URL is passed through WebUrlUtils.getProductUrl, and the normalised form
        // is both loaded and used as the base for share links.
        if(webViewUrl!=null){
            webViewUrl= WebUrlUtils.getProductUrl(webViewUrl);
        }

        rlTitleBar =(RelativeLayout) findViewById(R.id.rl_titleBar);
        ivBack =(ImageView) findViewById(R.id.iv_product_pay_back);
        ivShare =(ImageView) findViewById(R.id.iv_product_pay_share);
        ivPayPhone = (ImageView) findViewById(R.id.iv_exam_product_pay_phone);

        // Sets the starting icons; the scroll listener and the page-finished callback later switch
        // them between white and black variants.
        if(isNewYorker){
            ivBack.setImageResource(R.drawable.ic_road_login_close);
            ivShare.setVisibility(View.GONE);
        }else{
            ivBack.setImageResource(R.drawable.ic_back_black);
            ivShare.setVisibility(View.VISIBLE);
        }

        tvTitle =(TextView) findViewById(R.id.tv_product_pay_title);
        mWebView = mRootView.findViewById(R.id.exam_product_pay_webView);
        // initWebView must run before initData and loadUrl, because the share callback and the
        // page-load callbacks use the configured mWebView.
        initWebView();
        initData();

        DebugLog.error("test22","webViewUrl = "+webViewUrl);


        mWebView.loadUrl(webViewUrl);


        StatusBarUtil.setTransparentForImageViewInFragment(getActivity(),null);

        // View.setOnScrollChangeListener needs API 23, so on older versions the title stays at its
        // default alpha and the bar never fades.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            tvTitle.setAlpha(0);
            mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Within the first 100 px the bar fades from transparent to white in
                    // proportion to scroll; for example scrollY 50 gives alpha (int)(255 × 0.5) =
                    // 127. White icons are used over the page header in this range.
                    if (scrollY <= 100) {
                        tvTitle.setAlpha(0);
                        rlTitleBar.setBackgroundColor(Color.argb((int) (255 * ((float) scrollY / 100)), 255, 255, 255));
                        if(isNewYorker){
                            ivBack.setImageResource(R.drawable.ic_close_white);
                        }else{
                            ivBack.setImageResource(R.drawable.ic_back_white);
                        }
                        ivPayPhone.setImageResource(R.drawable.ic_pay_phone);
                        ivShare.setImageResource(R.drawable.ic_share_white);
                        if (getActivity() != null) {
                            StatusBarUtil.setTransparentForImageViewInFragment(getActivity(),null);
                        }
                    } else {
                        // Past 100 px the bar is fully opaque white with the title shown, so dark
                        // icons and light-mode status bar text are used for contrast.
                        tvTitle.setAlpha(1f);
                        rlTitleBar.setBackgroundColor(Color.argb(255, 255, 255, 255));
                        if(isNewYorker){
                            ivBack.setImageResource(R.drawable.ic_road_login_close);
                        }else{
                            ivBack.setImageResource(R.drawable.ic_back_black);
                        }
                        ivPayPhone.setImageResource(R.drawable.ic_pay_phone_black);
                        ivShare.setImageResource(R.drawable.ic_share_black);
                        if (getActivity() != null) {
                            StatusBarUtil.setLightMode(getActivity());
                        }

                    }
                }
            });
        }

    }

    /**
     * Applies WebView settings, turns on cookies and mixed content, hooks page-finish handling and
     * exposes JSInterface to page script.
     */
    private void initWebView() {
        // Remote debugging of page content is turned on only when the app is built with the
        // debuggable flag.
        WebView.setWebContentsDebuggingEnabled((mWebView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        WebSettings settings = mWebView.getSettings();
        settings.setAppCacheEnabled(true);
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
        //设置编码格式
        settings.setDefaultTextEncodingName("utf-8");
        CookieManager cookieManager= CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //兼容模式：https页面可加载http图片等，不加载http脚本
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);

            }

            // The page is revealed 500 ms after loading finishes, using a Handler bound to the
            // calling thread's looper.
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    // The null check covers the case where onDestroy has already released the
                    // WebView before the delayed task runs.
                    if (mWebView != null) {
                        mWebView.setVisibility(View.VISIBLE);
                    }
                    // The back icon is reset to white only while the page is near the top,
                    // matching the transparent bar the scroll listener shows there.
                    if (mWebView == null || mWebView.getScrollY() <= 100) {
                        if(isNewYorker){
                            ivBack.setImageResource(R.drawable.ic_close_white);
                        }else{
                            ivBack.setImageResource(R.drawable.ic_back_white);
                        }
                    }
                    if (null != mWebViewShowListener) {
                        mWebViewShowListener.onWebViewShow();
                    }
                }, 500);
            }
        });
        mWebView.setHorizontalScrollBarEnabled(false);
        // Page script reaches openAppUrl and payExamProduct through the global object named
        // "well".
        mWebView.addJavascriptInterface(new JSInterface(), "well");
    }


    /**
     * Attaches click handlers to the back, share and customer-service buttons; the cached city is
     * read once here and captured by the share handler.
     */
    private void initData() {
        AppPreferences.getUserInfo();
        SortModelBean cityBean  = AppPreferences.getCachedCity(getContext());
        ivBack.setOnClickListener(v ->{
            // When the global exam-running flag is set, it is cleared and MainActivity is opened
            // with an extra that records whether the user registered, read from SpUtils with false
            // as the default.
            if (AppConfig.isExamRunning){
                AppConfig.isExamRunning = false;
                boolean isRegister = (boolean) SpUtils.get(getContext(), "is_user_register",false);
                Intent intent = new Intent(getContext(), MainActivity.class);
                if (isRegister){
                    intent.putExtra("Custom_Registered","Custom_Registered");
                }else{
                    intent.putExtra("Custom_NotRegistered","Custom_NotRegistered");
                }
                startActivity(intent);
            }
            //关闭当前页面
            if(getActivity()!=null){
                getActivity().finish();
            }
        });
        ivShare.setOnClickListener(v -> {
            // Without a logged-in user, a ProductLoginEvent is posted so another component can
            // start login, and no share happens.
            if (AppPreferences.getUserInfo() == null){
                EventBus.getDefault().post(new ProductLoginEvent());
                return;
            }else {
                UserInfoBean information = AppPreferences.getUserInfo();
                HashMap<String, String> params = new HashMap<>();
                params.put("skuId", mSkuBean.getSkuId());
                params.put("userId", information.getUserId());
                params.put("cityCode", cityBean.getCode());
                params.put("funCode", mSkuBean.getFunCode());
                params.put("time", System.currentTimeMillis() + "");
                // The province code is the first two digits of the city code padded with "0000";
                // for example 110105 becomes 110000. It is added only for a non-empty city code.
                if (cityBean.getCode() != null && !cityBean.getCode().isEmpty()) {
                    String provinceCode = cityBean.getCode().substring(0, 2) + "0000";
                    params.put("provinceCode", provinceCode);
                }
                if (!TextUtils.isEmpty(mSkuBean.getSkuName())) {
                    desc = mSkuBean.getSkuName();
                } else {
                    desc = "现在开通立享优惠，早用早通关！";
                }
                // The share link is the page URL with the SKU, user, city, function code and
                // timestamp added as query parameters by generateUrl.
                String url=ApacheHttpUtil.generateUrl(webViewUrl,params);
                ShareDialog shareDialog = new ShareDialog(getActivity(), url);
                shareDialog.setShareText("学车可以很简单|快来用示例驾考学习驾驶员考试题目", desc);
                shareDialog.show();
                shareDialog.hideRefreshLayout();
                // After the share dialog signals completion, the page is reloaded.
                shareDialog.setCallback(() -> mWebView.reload());
            }

        });
        ivPayPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A setting of the form "1,http…" opens online customer service after a permission
                // dialog; any other value or shape dials the fixed service number.
                String customerEntrance= MMKVUtils.getInstance().decodeString("customerEntrance");
                //客服入口配置为"1,链接"时打开在线客服,否则拨打客服电话
                if (AppUtils.isNotBlank(customerEntrance)&&customerEntrance.contains(",")){
                    String[] entrance = customerEntrance.split(",");
                    if (entrance.length>1&&"1".equals(entrance[0])
                            &&AppUtils.isNotBlank(entrance[1])&&entrance[1].startsWith("http")){
                        //客服
                        DialogUtils.openCustomerPermissionDialog(context, "权限说明", "不同意，我将只使用文字沟通", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, KeFuWebViewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("title", "在线客服");
                                bundle.putString("webSite", entrance[1]);
                                bundle.putBoolean("IS_KEFU", true);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }, "同意并继续", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, KeFuWebViewActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("title","在线客服");
                                bundle.putString("webSite", entrance[1]);
                                bundle.putBoolean("IS_KEFU", true);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }
                        }).show();
                    }else{
                        Intent intent5 = new Intent(Intent.ACTION_DIAL,
                                Uri.parse(String.format ("%s%s", "tel:", "055501000000")));
                        startActivity(intent5);
                    }

                }else{
                    Intent intent5 = new Intent(Intent.ACTION_DIAL,
                            Uri.parse(String.format("%s%s", "tel:", "055501000000")));
                    startActivity(intent5);
                }
            }
        });
    }


    public final class JSInterface {

        private JSInterface() {
        }

        /**
         * Opens the given URL with the given title in WebActivity.
         */
        @JavascriptInterface
        public void openAppUrl(final String url,final String title) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(context, WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("webSite", url);
                        bundle.putString("title", title);
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                });
            }
        }

        /**
         * The fast-click check runs before the thread hop, so rapid repeated script calls are
         * dropped early.
         */
        @JavascriptInterface
        public void payExamProduct() {
            if (FastClickUtil.isFastClick())return;
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    //登陆拦截
                    if (AppPreferences.getUserInfo() == null) {
                        EventBus.getDefault().post(new ProductLoginEvent());
                        return;
                    }
                    // Order: login check, then the in-car device path, then the host activity's
                    // own toPay when hosted by ExamProductPayActivity, otherwise
                    // OrderConfirmActivity.
                    if (mIsRoadDevice) {
                        OrderConfirmActivity.start(getContext(), mSkuBean,mIsRoadDevice);
                    } else {
                        if (getActivity() instanceof ExamProductPayActivity){
                            ((ExamProductPayActivity) getActivity()).toPay();
                        }else{
                            OrderConfirmActivity.start(getContext(), mSkuBean,mIsRoadDevice);
                        }
                    }
                });
            }

        }
    }




    /**
     * The root view is inflated only once and reused, but initView still runs on every call. The
     * flag set afterwards tells LazyFragment that the view exists.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutRes(), container, false);
        }

        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .init();

        mViewCreated = true;
        DebugLog.error("test22","initView");
        initView();
        return mRootView;
    }

    /**
     * Clears the shared listener, then detaches child views and destroys the WebView, ignoring any
     * error. Nulling the field makes the delayed page-finish task skip it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mWebViewShowListener!=null){
            mWebViewShowListener=null;
        }
        if (mWebView != null) {
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            }catch(Throwable ex){
            }
            mWebView = null;
        }
    }

    public interface  OnWebViewShowListener{
        void onWebViewShow();

    }

    public void setOnWebViewShowListener(OnWebViewShowListener onWebViewShowListener) {
        mWebViewShowListener = onWebViewShowListener;
    }


}
