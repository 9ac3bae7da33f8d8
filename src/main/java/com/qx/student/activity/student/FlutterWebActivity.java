/*
 * Hosts one web page in either a Tencent X5 web view or the platform WebView and connects that
 * page to native features. Intent extras choose the view, the title bar style, the zoom and where
 * the URL comes from; type 6 first fetches a URL list from the server and opens the page only when
 * the reply arrives. Both views get matching settings and a client that sends payment and dial
 * schemes to other apps, and both expose a JSInterface named "well" that the page calls for
 * photos, face liveness, Alipay, sharing and account pages. Native results go back to the page by
 * loading javascript: URLs (aliPayResult, photoResult, faceResult, signOut) on whichever view
 * isNeedPlayVideo selected. That flag is read before any view is attached, and every later step
 * branches on it again.
 */
package com.qx.student.activity.student;

import app.api.AppConfigApi;
import app.api.StudentApi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.net.ApiRequests;

import cn.lansatec.libproject.Bulider;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.Params;
import cn.lansatec.libproject.callback.ResultCallBack;
import cn.lansatec.libproject.util.Base64Util;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.rendatro.bean.FeeEvent;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UrlInfo;
import com.rendatro.ui.component.TitleBar;
import com.rendatro.ui.component.WebViewTitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.SubmitOrderResultBean;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.X5WebView;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import app.dialog.MessageDialog;
import app.dialog.PhotoDialog;

import app.empty.SharePopup;

import app.dialog2.ShareDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import payment.PayResult;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import app.util.BitmapUtils;
import app.util.FileUtils2;
import app.util.DebugLog;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.CookieUtils;

import app.route.FlutterRoutes;

import com.alipay.sdk.util.H5PayResultModel;

public class FlutterWebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its style is set in initData from the "code" extra, page script can replace its text through
     * setTitleBarText, and it is hidden when type is 6.
     */
    private WebViewTitleBar qTitleBar;
    private ProgressBar bar;
    /**
     * Taken from the "webSite" extra for types 0 and 1, or from the server's "classOrder" entry
     * for type 6; the sign-out menu item also uses it as the target for the session cookie.
     */
    private String webSite;
    private String tag;
    /**
     * Read from the "displayZoom" extra before the page opens; when true, the zoom that both setup
     * paths first enable is switched off again and its controls are hidden.
     */
    private boolean isHideZoom;
    /**
     * Chooses the X5 view (true) or the platform view (false); read from the intent in init before
     * initView, so only the chosen view is attached, and every later result delivery, back press
     * and teardown checks it again.
     */
    private boolean isNeedPlayVideo;
    /**
     * The "code" extra; the values "shequ", "gameStudent", "icbcpay" and "zjnx" change the title
     * bar, the screen orientation and what the back actions do.
     */
    private String code = null;
    /**
     * Read from the "tabPosition" extra, -1 when absent, and carried out in the FeeEvent posted by
     * afterzjnxPay.
     */
    private int tabPosition = -1;
    /**
     * The right-hand title image; it only gets an icon and a click listener in the "shequ" case,
     * where a tap opens or closes mPopupWindow.
     */
    private ImageView signOut;
    /**
     * Both views are built in initView, but only the one picked by isNeedPlayVideo is added to
     * mViewParent.
     */
    private WebView mCommonWebView;
    private com.tencent.smtt.sdk.WebView mWeb;
    private ViewGroup mViewParent;
    /**
     * Built in initPopupWindow with one item, sign_out_community, whose tap resets the session
     * cookie and reloads the page.
     */
    private PopupWindow mPopupWindow;
    /**
     * Request codes matched in onActivityResult: IMAGE_REQUEST_CODE for a gallery pick,
     * CAMERA_REQUEST_CODE for a capture written into file.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    public static final String KEY_IS_NEED_PLAY_VIDEO = "is_need_play_video";
    /**
     * Set just before the camera starts; onActivityResult rebuilds the photo path as saveDir plus
     * "h5pic.jpg", so it must still name the folder file was created in.
     */
    private String saveDir;
    private File file;
    private PhotoDialog photoDialog;
    private static final String TAG = "WebActivity";
    /**
     * The "type" extra: 0 and 1 read the URL from the extras, 6 fetches it from the server, and
     * any other value reaches openUrl without taking a URL from the extras.
     */
    private int type;
    /**
     * Request code for LiveHWActivity; a RESULT_OK reply makes the page run signOut().
     */
    private static final int PLAY_VIDEO = 2;
    /**
     * The message code the aliPay worker thread uses to hand the SDK's result string to handler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Set by goAccount before a Flutter page opens; onPause and onResume act on the platform view
     * only while it is true.
     */
    private boolean isGoAccount = false;

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                // Wraps the raw string that PayTask.pay returned; parse() must run before
                // getResultStatus() has a value to return.
                PayResult payResult = new PayResult((String) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                payResult.parse();
                // 返回码
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    showToast(getString(R.string.payment_success));

                    // The same status text goes to the page on whichever view is attached, so the
                    // page's aliPayResult function sees one callback for each payment.
                    if (isNeedPlayVideo) {
                        mWeb.loadUrl("javascript:aliPayResult('支付成功')");
                    } else {
                        mCommonWebView.loadUrl("javascript:aliPayResult('支付成功')");
                    }
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    showToast(getString(R.string.payment_confirmation));

                    if (isNeedPlayVideo) {
                        mWeb.loadUrl("javascript:aliPayResult('支付结果确认中')");
                    } else {
                        mCommonWebView.loadUrl("javascript:aliPayResult('支付结果确认中')");
                    }
                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    showToast(getString(R.string.payment_failed));

                    if (isNeedPlayVideo) {
                        mWeb.loadUrl("javascript:aliPayResult('支付失败')");
                    } else {
                        mCommonWebView.loadUrl("javascript:aliPayResult('支付失败')");
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A translucent window format, set before the content view is created.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Build.VERSION.SDK is a string; if parsing it throws, the empty catch skips hardware
        // acceleration and setup carries on.
        try {
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        // The layout must be set before init, because initView looks up the title bar, progress
        // bar and container by id.
        setContentView(R.layout.activity_web);
        // The web clients, dialogs and permission requests below all use this field as their
        // Context.
        context = this;
        init();
    }

    private void init() {

        // isNeedPlayVideo has to be known before initView, because that method attaches only the
        // view the flag selects.
        if (getIntent() != null && getIntent().getExtras() != null) {
            isNeedPlayVideo = getIntent().getExtras().getBoolean(KEY_IS_NEED_PLAY_VIDEO, false);
        }

        // initView runs first because initData sets the title and may open the page at once
        // through getwebSite, and both need the views.
        initView();
        initData();
    }

    private void initData() {

        // "shequ" gets the style with a right image, whose more icon toggles the popup; any other
        // code, or none, gets the left-and-center style with no right-side action.
        code = getIntent().getExtras().getString("code");
        if (code != null) {
            if (code.equals("shequ")) {
                qTitleBar.setDisplayName(getIntent().getExtras().getString("title"),
                    TitleBar.TitleBarStyle.leftRightImageCenter, this);
                signOut.setImageDrawable(getResources().getDrawable(R.drawable.more_gray));
                signOut.setOnClickListener(this);
            } else {
                qTitleBar.setDisplayName(getIntent().getExtras().getString("title"), TitleBar.TitleBarStyle.leftAndCenter, this);
            }
        } else {
            qTitleBar.setDisplayName(getIntent().getExtras().getString("title"), TitleBar.TitleBarStyle.leftAndCenter, this);
        }
        tag = getIntent().getExtras().getString("tag");
        // Read before getwebSite because openUrl applies it while configuring the view.
        isHideZoom = getIntent().getExtras().getBoolean("displayZoom", false);

        // For types 0 and 1 this opens the page before returning; for type 6 the page opens later,
        // from the network callback.
        getwebSite();

        tabPosition = getIntent().getExtras().getInt("tabPosition", -1);

        initPopupWindow();
    }

    private void initPopupWindow() {
        View popupView = getLayoutInflater().inflate(R.layout.item_web_sign_out, null);
        // Wrap-content size; passing true makes the popup focusable, so it takes touches and key
        // events while it is showing.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A background drawable is set so that, together with outside touch, a tap outside closes
        // the popup on older platform versions as well.
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));
        TextView signOutCommunity = popupView.findViewById(R.id.sign_out_community);
        signOutCommunity.setOnClickListener(this);
    }

    private void initView() {
        qTitleBar = findViewById(R.id.web_titleBar);
        bar = findViewById(R.id.web_myProgressBar);
        signOut = findViewById(R.id.title_right_img);
        // The container that holds the chosen web view; fullscreen video also swaps this whole
        // container out of its parent.
        mViewParent = findViewById(R.id.webView1);
        mWeb = new X5WebView(this, null);
        mCommonWebView = new WebView(this);
        // Added at index 0, below any children the layout already places in the container, and
        // sized to fill it.
        if (isNeedPlayVideo) {
            mViewParent.addView(mWeb, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        } else {
            mViewParent.addView(mCommonWebView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private void getwebSite() {
        type = getIntent().getExtras().getInt("type");
        // Type 1 also lets the "gameStudent" code follow the sensor orientation instead of staying
        // unspecified.
        if (type == 1) {
            if (code != null && code.equals("gameStudent")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            webSite = getIntent().getExtras().getString("webSite");
        } else if (type == 6) {
            getSXWebSite();
            qTitleBar.setVisibility(View.GONE);
            return;
        } else if (type == 0) {
            webSite = getIntent().getExtras().getString("webSite");
        }
        openUrl();
    }

    private void getSXWebSite() {
        // Asks the server for the URL list; the progress dialog is shown after the request is
        // issued, and both callbacks dismiss it.
        AppConfigApi api = new AppConfigApi();
        api.getUrlList(new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                showToast(getString(R.string.net_error));
            }

            @Override
            public void callback(NetBaseBean b) {
                reqDialogDismiss();
                if (b.isSuccess()) {
                    try {
                        // Scans every entry and keeps the last "classOrder" URL; with entries A
                        // and B both coded "classOrder", B's URL is loaded. With no match, webSite
                        // keeps its earlier value.
                        ArrayList<UrlInfo> urlInfos = b.getArrayData(UrlInfo.class);
                        for (int i = 0; i < urlInfos.size(); i++) {
                            UrlInfo info = urlInfos.get(i);
                            if (info.getCode().equals("classOrder")) {
                                webSite = info.getUrl();
                            }
                        }
                        // Runs after the loop whether or not a match was found, so the page opens
                        // in both cases.
                        openUrl();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (b.getCode() == -3) {
                    loginOut(b.getMsg());
                } else {
                    showToast(b.getMsg());
                }
            }
        });
        reqDialogShow();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void openUrl() {
        if (isNeedPlayVideo) {
            // Remote debugging of the X5 view is on only when the app's FLAG_DEBUGGABLE bit is set
            // in its ApplicationInfo flags.
            com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

            com.tencent.smtt.sdk.WebSettings webSetting = mWeb.getSettings();
            // Pages cannot read local files through this view.
            webSetting.setAllowFileAccess(false);
            webSetting.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            // Zoom starts enabled; the isHideZoom branch then turns it off and hides the controls.
            webSetting.setSupportZoom(true);
            webSetting.setBuiltInZoomControls(true);

            if (isHideZoom) {
                webSetting.setSupportZoom(false);
                webSetting.setBuiltInZoomControls(false);
                webSetting.setDisplayZoomControls(false);
            }
            webSetting.setUseWideViewPort(true);
            webSetting.setSupportMultipleWindows(false);
            webSetting.setAppCacheEnabled(true);
            webSetting.setDomStorageEnabled(true);
            webSetting.setJavaScriptEnabled(true);
            webSetting.setGeolocationEnabled(true);
            // The application cache has no size cap, and its cache, database and geolocation files
            // go in app-private folders made by getDir with mode 0.
            webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
            webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
            webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
            webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
            webSetting.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON_DEMAND);
            // Routes each navigation by its scheme; every branch returns true, so the view never
            // loads a URL by itself, and any load happens through the explicit loadUrl calls
            // below.
            mWeb.setWebViewClient(new com.tencent.smtt.sdk.WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                    // WeChat pay links are handed to the system as a VIEW intent and are not
                    // loaded in the page.
                    if (url.startsWith("weixin://wap/pay?")) {
                        Intent wxintent = new Intent();
                        wxintent.setAction(Intent.ACTION_VIEW);
                        wxintent.setData(Uri.parse(url));
                        startActivity(wxintent);
                        return true;
                    } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                        try {
                            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        } catch (Exception e) {
                            new AlertDialog.Builder(context)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                        }
                        return true;
                    } else if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else {

                        // Only http(s) URLs are loaded; any other scheme is neither started nor
                        // loaded, since the method returns true.
                        if (url.startsWith("http") || url.startsWith("https")) {

                            // The Alipay SDK checks whether the URL is an H5 payment page it can
                            // take over; its callback's return URL is loaded through
                            // runOnUiThread, because web view calls belong on the UI thread.
                            final PayTask task = new PayTask(FlutterWebActivity.this);
                            boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                                @Override
                                public void onPayResult(final H5PayResultModel payResponseInfo) {
                                    final String url = payResponseInfo.getReturnUrl();
                                    if (!TextUtils.isEmpty(url)) {
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                view.loadUrl(url);
                                            }
                                        });
                                    }
                                }
                            });
                            /**
                             * 判断是否成功拦截
                             * 若成功拦截，则无需继续加载该URL；否则继续加载
                             */
                            if (!isIntercepted) {
                                // When the SDK does not take the URL, it is loaded here by hand,
                                // because returning true stops the view's own loading.
                                view.loadUrl(url);
                            }
                        }

                        return true;
                    }
                }
            });
            // Drives the progress bar, fullscreen video, console logging and alerts for the X5
            // view.
            mWeb.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {
                public View myNormalView;
                public View myVideoView;//：我们全屏时要显示的自定义view
                public IX5WebChromeClient.CustomViewCallback callback;//：这个是我们的回调接口

                @Override
                public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int progress) {
                    // At 100 the bar is hidden; at any lower value it is shown again if it was
                    // hidden and set to that value, so 40 shows the bar at 40.
                    if (progress == 100) {
                        bar.setVisibility(View.INVISIBLE);
                    } else {
                        if (View.INVISIBLE == bar.getVisibility()) {
                            bar.setVisibility(View.VISIBLE);
                        }
                        bar.setProgress(progress);

                    }
                    super.onProgressChanged(webView, progress);
                }

                /**
                 * 播放网络视频时全屏会被调用的方法
                 */
                @Override
                public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                    // For fullscreen, the whole web container is taken out of its parent and the
                    // video view put in its place; the container is kept in myNormalView so
                    // onHideCustomView can put it back.
                    RelativeLayout myNormalView = findViewById(R.id.webView1);
                    ViewGroup parent = (ViewGroup) myNormalView.getParent();
                    parent.removeView(myNormalView);
                    parent.addView(view);
                    myVideoView = view;
                    this.myNormalView = myNormalView;
                    callback = customViewCallback;
                }

                /**
                 * 视频退出全屏会被调用的方法
                 */
                @Override
                public void onHideCustomView() {
                    // The engine is told the custom view is gone before the swap back, and
                    // callback is cleared so a second hide does not notify it again.
                    if (callback != null) {
                        callback.onCustomViewHidden();
                        callback = null;
                    }
                    // The parent is taken from the video view, so the container goes back into the
                    // same parent it was removed from.
                    if (myVideoView != null) {
                        ViewGroup parent = (ViewGroup) myVideoView.getParent();
                        parent.removeView(myVideoView);
                        parent.addView(myNormalView);
                    }
                }

                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    // Each console message is sent to DebugLog with its line number and source,
                    // and returning true marks it as handled.
                    DebugLog.debug("WebView", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of " + consoleMessage.sourceId());
                    return true;
                }

                @Override
                public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String s, String s1, com.tencent.smtt.export.external.interfaces.JsResult jsResult) {
                    return super.onJsAlert(webView, s, s1, jsResult);
                }
            });
            // The page starts loading before the "well" bridge is registered and the cookie store
            // is synced.
            mWeb.loadUrl(webSite);
            mWeb.setHorizontalScrollBarEnabled(false);
            mWeb.addJavascriptInterface(new JSInterface(), "well");
            CookieSyncManager.createInstance(this);
            CookieSyncManager.getInstance().sync();
        } else {
            openUrlWithCommon();
        }
    }

    /**
     * Sets up the platform WebView the same way as the X5 branch, but adds overview mode and
     * database storage, leaves out the application cache and the console hook, and then removes
     * three named bridges.
     */
    private void openUrlWithCommon() {
        WebSettings webSetting = mCommonWebView.getSettings();
        webSetting.setAllowFileAccess(false);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);

        if (isHideZoom) {
            webSetting.setSupportZoom(false);
            webSetting.setBuiltInZoomControls(false);
            webSetting.setDisplayZoomControls(false);
        }
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        // Together with the wide viewport, this zooms the page out so its full width fits the
        // screen.
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Uses the same scheme routing as the X5 client: WeChat, Alipay and tel links leave the
        // app, http(s) goes through the Alipay interceptor, and everything else is dropped.
        mCommonWebView.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent wxintent = new Intent();
                    wxintent.setAction(Intent.ACTION_VIEW);
                    wxintent.setData(Uri.parse(url));
                    startActivity(wxintent);
                    return true;
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    try {
                        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(context)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                }
                            }).setNegativeButton("取消", null).show();
                    }
                    return true;
                } else if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {

                    if (url.startsWith("http") || url.startsWith("https")) {

                        final PayTask task = new PayTask(FlutterWebActivity.this);
                        boolean isIntercepted = task.payInterceptorWithUrl(url, true, new H5PayCallback() {
                            @Override
                            public void onPayResult(final H5PayResultModel payResponseInfo) {
                                final String url = payResponseInfo.getReturnUrl();
                                if (!TextUtils.isEmpty(url)) {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            view.loadUrl(url);
                                        }
                                    });
                                }
                            }
                        });
                        /**
                         * 判断是否成功拦截
                         * 若成功拦截，则无需继续加载该URL；否则继续加载
                         */
                        if (!isIntercepted) {
                            view.loadUrl(url);
                        }
                    }

                    return true;
                }
            }
        });
        // Uses the same progress, fullscreen-swap and alert handling as the X5 chrome client, but
        // on the platform callback types.
        mCommonWebView.setWebChromeClient(new android.webkit.WebChromeClient() {
            public View myNormalView;
            public View myVideoView;//：我们全屏时要显示的自定义view
            public CustomViewCallback callback;//：这个是我们的回调接口

            @Override
            public void onProgressChanged(android.webkit.WebView webView, int progress) {
                if (progress == 100) {
                    bar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(progress);

                }
                super.onProgressChanged(webView, progress);
            }

            /**
             * 播放网络视频时全屏会被调用的方法
             */
            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                // Here the container lookup is cast to RelativeLayout by hand, while the X5
                // version relies on the generic findViewById.
                RelativeLayout myNormalView = (RelativeLayout) findViewById(R.id.webView1);
                ViewGroup parent = (ViewGroup) myNormalView.getParent();
                parent.removeView(myNormalView);
                parent.addView(view);
                myVideoView = view;
                this.myNormalView = myNormalView;
                callback = customViewCallback;
            }

            /**
             * 视频退出全屏会被调用的方法
             */
            @Override
            public void onHideCustomView() {
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup parent = (ViewGroup) myVideoView.getParent();
                    parent.removeView(myVideoView);
                    parent.addView(myNormalView);
                }
            }

            @Override
            public boolean onJsAlert(android.webkit.WebView webView, String s, String s1, android.webkit.JsResult jsResult) {
                return super.onJsAlert(webView, s, s1, jsResult);
            }
        });
        mCommonWebView.loadUrl(webSite);
        mCommonWebView.setHorizontalScrollBarEnabled(false);
        // Page script reaches JSInterface under the name "well", the same name used on the X5
        // view.
        mCommonWebView.addJavascriptInterface(new JSInterface(), "well");
        android.webkit.CookieSyncManager.createInstance(context);
        android.webkit.CookieSyncManager.getInstance().sync();

        // 防止被暴露接口
        if (Build.VERSION.SDK_INT >= 11) {
            dealJavascriptLeak();
        }
    }

//      下面这个方法是修复webview远程代码执行漏洞的
    @TargetApi(11)
    private void dealJavascriptLeak() {
        // Takes these three bridge names off the platform view only; the X5 view is never passed
        // through this method.
        mCommonWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mCommonWebView.removeJavascriptInterface("accessibility");
        mCommonWebView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Page script calls these methods on a background thread, not the UI thread, so methods that
     * touch views post their work through runOnUiThread; the private constructor means only this
     * activity creates instances.
     */
    public final class JSInterface {

        private JSInterface() {

        }

        @JavascriptInterface
        public void setTitleBarText(final String text) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    qTitleBar.setTitleName(text);
                }
            });
        }

        /**
         * H5触发拍照
         */
        @JavascriptInterface
        public void takePhoto() {
            // The camera flow starts on the UI thread because it may show dialogs and permission
            // prompts before launching the capture.
            FlutterWebActivity.this.runOnUiThread(() -> goTakePhoto());
        }

        @JavascriptInterface
        public void startPlay(String url) {
            // Opens LiveHWActivity with the given URL and waits for its result under PLAY_VIDEO; a
            // RESULT_OK reply makes the page run signOut().
            Intent intent = new Intent(FlutterWebActivity.this, LiveHWActivity.class);
            intent.putExtra("url", url);
            startActivityForResult(intent, PLAY_VIDEO);
        }

        @JavascriptInterface
        public void goReg() {
            FlutterWebActivity.this.runOnUiThread(() -> gotoRegisterStudent());
        }

        @JavascriptInterface
        public void bankSuccess() {
            Intent intent = new Intent(FlutterWebActivity.this, MainActivity.class);
            intent.putExtra("isGotoTwo", true);
            intent.putExtra("tab", 1);
            startActivity(intent);
        }

        @JavascriptInterface
        public void startLive() {
            FlutterWebActivity.this.startLive();
        }

        @JavascriptInterface
        public void aliPay(String info) {
            FlutterWebActivity.this.aliPay(info);
        }

        @JavascriptInterface
        public void getJHPay(String url) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void share(String url) {
            if (url != null) {
                String title;
                String content;
                if (url.contains("type=1")) {
                    title = "青禾驾培全面科目应试内容";
                    content = "现在开通立享优惠，早用早通关！";
                } else {
                    title = "青禾驾培助学大使邀请";
                    content = "成为青禾驾培助学大使，一起助学员省时、省钱完成驾考。";
                }
                FlutterWebActivity.this.runOnUiThread(() -> {
                    ShareDialog shareDialog = new ShareDialog(FlutterWebActivity.this, url);
                    shareDialog.setShareText(title, content);
                    shareDialog.show();

                    // After sharing, the refresh callback reloads mWeb, the X5 view.
                    shareDialog.setCallback(new SharePopup.ShareListener() {
                        @Override
                        public void onRefresh() {
                            mWeb.reload();
                        }
                    });
                });
            }
        }

        @JavascriptInterface
        public void goAccount(String type) {
            Log.i(TAG, "goAccount: ");
            // 回到本页时由 onResume 恢复并刷新页面
            isGoAccount = true;
            FlutterWebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("1".equals(type)) {
                        FlutterHelp.gotoFlutter(FlutterWebActivity.this, FlutterRoutes.TK_ACCOUNT);
                    } else {
                        FlutterHelp.gotoFlutter(FlutterWebActivity.this, FlutterRoutes.TK_OPENACCOUNT);
                    }
                }
            });
        }

        @JavascriptInterface
        public void goBuy500() {
            FlutterWebActivity.this.runOnUiThread(() -> toBuy500());
        }

    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread, and its result
     * string reaches the page through handler on the UI thread.
     */
    private void aliPay(final String orderInfo) {
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(FlutterWebActivity.this);
                String result = alipay.pay(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The capture is checked through file, but decoded from saveDir plus "h5pic.jpg", sampled
        // to fit 480 by 640, and then inserted as base64 into a JavaScript string passed to
        // photoResult.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            if (file != null && file.exists()) {
                File myfile = new File(saveDir, "h5pic.jpg");
                String filename = myfile.getAbsolutePath();
                Bitmap bm = BitmapUtils.decodeFileSampled(filename, 480, 640);
                String string = BitmapUtils.toBase64(bm);
                if (isNeedPlayVideo) {
                    mWeb.loadUrl("javascript:photoResult('" + string + "')");
                } else {
                    mCommonWebView.loadUrl("javascript:photoResult('" + string + "')");
                }
                // The bitmap is recycled once its base64 string exists, after the string has
                // already been handed to the page.
                bm.recycle();
            }
        } else if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            // A picker can return no data, and then nothing is sent to the page.
            Uri originalUri = null;
            if (data != null) {
                originalUri = data.getData();
            }
            if (originalUri != null) {
                try {
                    // The full-size image is read from the picked URI first; any failure while
                    // reading or encoding is only logged, and the page gets no result.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), originalUri);
                    if (bitmap != null) {
                        // 缩小后以 base64 传给页面，再释放两张图
                        Bitmap smallBitmap = BitmapUtils.scaleTo(bitmap, 480, 640);
                        String string = BitmapUtils.toBase64(smallBitmap);
                        if (isNeedPlayVideo) {
                            mWeb.loadUrl("javascript:photoResult('" + string + "')");
                        } else {
                            mCommonWebView.loadUrl("javascript:photoResult('" + string + "')");
                        }
                        bitmap.recycle();
                        smallBitmap.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PLAY_VIDEO && resultCode == RESULT_OK) {
            if (isNeedPlayVideo) {
                mWeb.loadUrl("javascript:signOut()");
            } else {
                mCommonWebView.loadUrl("javascript:signOut()");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the platform view is resumed and reloaded here, and only after a goAccount trip;
        // the flag is cleared so ordinary resumes leave the page as it is.
        if (mCommonWebView != null) {
            if (isGoAccount) {
                mCommonWebView.onResume();
                mCommonWebView.resumeTimers();
                mCommonWebView.reload();
                isGoAccount = false;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The platform view's timers are paused only when leaving for a goAccount page, which
        // keeps the pause and resume in this pair matched.
        if (mCommonWebView != null) {
            if (isGoAccount) {
                mCommonWebView.onPause();
                mCommonWebView.pauseTimers();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Only the attached view is torn down; any Throwable from destroy() is swallowed, and the
        // field is cleared. super.onDestroy runs last.
        if (isNeedPlayVideo) {
            if (mWeb != null) {
                mWeb.removeAllViews();
                try {
                    mWeb.destroy();
                } catch (Throwable e) {

                }
                mWeb = null;
            }
        } else {
            if (mCommonWebView != null) {
                mCommonWebView.removeAllViews();
                // An empty document replaces the page before history and cache are cleared, and
                // the view is taken out of its container before destroy().
                mCommonWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
                mCommonWebView.clearHistory();
                mCommonWebView.clearCache(true);
                mViewParent.removeView(mCommonWebView);
                try {
                    mCommonWebView.destroy();
                } catch (Throwable e) {

                }
                mCommonWebView = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape switches the window to fullscreen and portrait switches it back, each by
        // clearing the opposite flag first.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    /**
     * Goes to MainActivity on tab 1 with isGotoTwo set, and this activity stays on the back stack.
     */
    private void afterIcbcPay() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isGotoTwo", true);
        intent.putExtra("tab", 1);
        startActivity(intent);
    }

    /**
     * Opens the charge list, posts a FeeEvent carrying tabPosition (-1 when the extra was
     * missing), and closes this page.
     */
    private void afterzjnxPay() {
        startActivity(new Intent(this, ChargeListActivity.class));
        EventBus.getDefault().post(new FeeEvent(tabPosition));
        finish();
    }

    @Override
    public void onBackPressed() {
        if (code != null && code.equals("icbcpay")) {
            afterIcbcPay();
            return;
        }
        if (code != null && code.equals("zjnx")) {
            afterzjnxPay();
            return;
        }
        if (isNeedPlayVideo) {
            if (mWeb.canGoBack()) {
                mWeb.goBack();
            } else {
                finish();
            }
        } else {
            if (mCommonWebView.canGoBack()) {
                mCommonWebView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The left title button follows the back-press rules: payment codes first, then the view's
        // history, then finish.
        switch (v.getId()) {
            case R.id.title_left:
                if (code != null && code.equals("icbcpay")) {
                    afterIcbcPay();
                    return;
                }
                if (code != null && code.equals("zjnx")) {
                    afterzjnxPay();
                }
                if (isNeedPlayVideo) {
                    if (mWeb.canGoBack()) {
                        mWeb.goBack();
                    } else {
                        finish();
                    }
                } else if (mCommonWebView.canGoBack()) {
                    mCommonWebView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.title_right_img:
                // The popup opens below the tapped icon and a second tap closes it.
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    mPopupWindow.showAsDropDown(v);
                }
                break;
            case R.id.sign_out_community:

                // Resets the session cookie for the page URL, then reloads the attached view so
                // the page loads again with that cookie, and closes the menu.
                CookieUtils.setSessionCookie(this, webSite);
                if (isNeedPlayVideo) {
                    mWeb.reload();
                } else {
                    mCommonWebView.reload();
                }

                mPopupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Checks camera and read-storage permission. If either is missing, an explanation dialog comes
     * first, and its confirm button requests camera and write-storage permission through
     * AndPermission. If both are already held, the capture starts at once.
     */
    private void goTakePhoto() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showAlertDialogWithBtn(context, "APP需要访问\n1、相机权限，用于拍照;\n2、存储权限，用于保存拍照图片并上传；",
                "拒绝访问", "允许访问", new MessageDialog.ActionListener() {
                    @Override
                    public void onSureClick(View v) {
                        AndPermission.with(context)
                            .runtime()
                            .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    // The capture target is an "h5pic.jpg" file in the external
                                    // cache folder; without mounted storage only a toast is shown.
                                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                        saveDir = getExternalCacheDir() + File.separator;
                                        file = FileUtils2.getFileInDir(saveDir, "h5pic.jpg");
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // The camera app receives a URI from FileUtils2 for file
                                        // and writes the photo there; onActivityResult reads it
                                        // back under CAMERA_REQUEST_CODE.
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getUriForFile(context, file));
                                        startActivityForResult(intent, CAMERA_REQUEST_CODE);
                                    } else {
                                        showToast(getString(R.string.sdcard_invalid_or_not_inserted));
                                    }
                                }
                            })
                            .onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    // On API 23 and later, the permission still denied is named in
                                    // a dialog from jumpDialog; if both turn out to be granted,
                                    // the capture starts anyway. Below API 23 only a toast is
                                    // shown.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                                            jumpDialog("您要为本应用打开【相机】权限，才能使用该功能");
                                        } else if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                                            jumpDialog("您要为本应用打开【存储】权限，才能使用该功能");
                                        } else {
                                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                                saveDir = getExternalCacheDir() + File.separator;
                                                file = FileUtils2.getFileInDir(saveDir, "h5pic.jpg");
                                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getUriForFile(context, file));
                                                startActivityForResult(intent, CAMERA_REQUEST_CODE);
                                            } else {
                                                showToast(getString(R.string.sdcard_invalid_or_not_inserted));
                                            }
                                        }
                                    } else {
                                        showToast("您要为本应用打开【相机】权限，才能正常使用此页面功能");
                                    }
                                }
                            })
                            .start();
                    }

                    @Override
                    public void onCancelClick(View v) {
                    }
                });
        } else {
            // With permissions already held but storage not mounted, nothing happens and no
            // message is shown.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                saveDir = getExternalCacheDir() + File.separator;
                file = FileUtils2.getFileInDir(saveDir, "h5pic.jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getUriForFile(context, file));
                startActivityForResult(intent, CAMERA_REQUEST_CODE);
            }
        }
    }

    /**
     * The dialog is built once and reused; later calls only show it again with the same listener.
     */
    private void showPhotoDialog() {
        if (photoDialog != null) {
            photoDialog.show();
            return;
        }
        photoDialog = new PhotoDialog(this);
        photoDialog.setListener(new PhotoDialog.PhotoListener() {
            public Intent intent;

            @Override
            public void onPhotoTakeClick(View v) {
                AndPermission.with(context)
                    .runtime()
                    .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                // This camera path uses whatever saveDir already holds and does
                                // not set it itself.
                                file = FileUtils2.getFileInDir(saveDir, "h5pic.jpg");
                                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getUriForFile(context, file));
                                startActivityForResult(intent, CAMERA_REQUEST_CODE);
                            } else {
                                showToast(getString(R.string.sdcard_invalid_or_not_inserted));
                            }
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                                    jumpDialog("您要为本应用打开【相机】权限，才能使用该功能");
                                } else if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                                    jumpDialog("您要为本应用打开【存储】权限，才能使用该功能");
                                }
                            } else {
                                showToast("您要为本应用打开【相机】权限，才能正常使用此页面功能");
                            }
                        }
                    })
                    .start();
            }

            @Override
            public void onPhotoPickClick(View v) {
                try {
                    intent = new Intent();
                    intent.setType("image/*"); //选择图片
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intent, IMAGE_REQUEST_CODE);
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        photoDialog.show();
    }

    private void showWranDialog(String message) {
        // A simple notice dialog; both listener methods are empty, so the buttons do nothing
        // beyond what MessageDialog does by itself.
        MessageDialog messageDialog = new MessageDialog(this, "提示", message, false, "取消", "知道了", false);
        messageDialog.setListener(new MessageDialog.ActionListener() {

            @Override
            public void onSureClick(View v) {

            }

            @Override
            public void onCancelClick(View v) {
            }
        });
        messageDialog.show();
    }

    private void startLive() {
        // The liveness check takes this list of action codes, in this order, together with the
        // licence, count and level from Params.
        ArrayList<Integer> actions = new ArrayList<Integer>();
        actions.add(1005);
        actions.add(1002);
        actions.add(1003);
        actions.add(1000);
        actions.add(1001);
        actions.add(1004);
        Bulider bulider = new Bulider().setLicence(Params.licence)
            .isResultPage(true)
            .setLives(actions, Params.liveCount, true, true, Params.liveLevel)
            .setResultCallBack(new ResultCallBack() {
                @Override
                public void result(boolean success, boolean verify, String liveId, double score, int file_id, byte[]
                    bestImage, HashMap<Integer, byte[]> extraImage) {
                    // Only a non-empty best image is sent back, base64-encoded, to faceResult; the
                    // success and verify flags are not checked, and an empty image gives the page
                    // nothing.
                    if (bestImage != null && bestImage.length > 0) {
                        String encode = Base64Util.encode(bestImage);
                        if (isNeedPlayVideo) {
                            mWeb.loadUrl("javascript:faceResult('" + encode + "')");
                        } else {
                            mCommonWebView.loadUrl("javascript:faceResult('" + encode + "')");
                        }
                    }
                }
            });
        bulider.startActivity(this, LiveStartActivity.class);
    }

    private void gotoRegisterStudent() {
        // Does nothing when the user is not logged in. A stored student with a non-blank jpSid
        // gets a notice; anyone else goes to the registration page, and this page closes.
        if (!LoginUtils.isLogin(this)) {
            return;
        }
        StudentBean studentBean = AppPreferences.getStudentInfo(this);
        if (AppUtils.isNotBlank(studentBean.getJpSid())) {
            showWranDialog("恭喜你，你已是正式学员");
        } else {
            startActivity(new Intent(this, RegisteredStudentStatusActivity.class));
            finish();
        }
    }

    private void toBuy500() {
        // Does nothing when the user is not logged in or when FastClickUtil reports a fast click;
        // otherwise the order request goes out with a progress dialog showing.
        if (!LoginUtils.isLogin(this)) {
            return;
        }
        if (FastClickUtil.isFastClick()) {
            return;
        }

        StudentBean studentBean = AppPreferences.getStudentInfo(this);
        reqDialogShow();

        // The student's sid is sent as a string. A network error only closes the dialog, and a
        // failed reply shows the server's message.
        StudentApi.addWy500ProductOrder("" + studentBean.getSid(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean b) {
                reqDialogDismiss();
                if (!b.isSuccess()) {
                    ToastUtils.show(b.getMsg());
                    return;
                }

                try {
                    // Only a parsed order object opens the VIP 500 Flutter page and closes this
                    // one; a null object or a parse error leaves the user here.
                    SubmitOrderResultBean submitOrderResultBean = b.getObjectData(SubmitOrderResultBean.class);
                    if (submitOrderResultBean != null) {
                        FlutterHelp.gotoFlutter(FlutterWebActivity.this, FlutterRoutes.VIP_500_PAGE);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
