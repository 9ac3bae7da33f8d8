/*
 * Hosts an X5 WebView page and bridges it to native screens, payments, sharing and photo capture.
 * The page address comes from the launching intent, or for type 6 from a server lookup that loads
 * the page once it answers. The page calls the activity through a JavaScript object registered as
 * "well". Results go back to the page by loading javascript: URLs such as photoResult,
 * aliPayResult and signOut. A page file input is held in one of two pending ValueCallback fields
 * until onActivityResult or cancelCallback answers it. A main-thread Handler carries the Alipay
 * result from a worker thread back to the page.
 */
package com.qx.student.activity.student;

import app.api.AccountBiz;
import app.api.AppConfigApi;
import app.api.StudentApi;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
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
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.net.ApiRequests;

import app.util.AndroidUtil;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.BitmapUtils;
import app.util.CookieUtils;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.JsonUtils;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.rendatro.bean.CoachAuthInfo;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UrlInfo;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.ui.component.TitleBar;
import com.rendatro.ui.component.WebViewTitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.SubmitOrderResultBean;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.ShareUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.X5WebView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import app.dialog.MessageDialog;

import app.dialog.PhotoDialog;

import app.empty.SharePopup;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import com.alipay.sdk.util.H5PayResultModel;
import payment.PayResult;

import org.json.JSONException;

import app.json.JsonParseException;

import app.dialog2.ExamShareDialog;
import app.dialog2.ExamShareVipDialog;
import app.dialog2.ShareDialog;
import app.dialog2.UserAgreementDialog;

import app.route.FlutterRoutes;

/**
 * Implements OnClickListener so the title bar buttons, the right image and the popup's sign-out
 * entry all route their clicks to onClick below.
 */
public class StartADWebViewActivity extends BaseActivity implements View.OnClickListener {

    public static final String KEY_IS_NEED_PLAY_VIDEO = "is_need_play_video";

    private static final String TAG = "WebActivity";
    private WebViewTitleBar qTitleBar;
    private WebView mCommonWebView;
    private ProgressBar bar;
    /**
     * Filled from the "displayZoom" extra (default false); when true, openUrlWithCommon turns off
     * zoom support and both sets of zoom controls.
     */
    private boolean isHideZoom;
    /**
     * Address passed to loadUrl; set from the "webSite" extra for types 0 and 1, or from the
     * "classOrder" entry of the server list for type 6.
     */
    private String webSite;
    private String tag;
    /**
     * Selects where the address comes from: 0 and 1 read the extra, 6 asks the server, and any
     * other value loads with webSite still unset.
     */
    private int type;
    /**
     * The "code" extra: "shequ" turns the right title image into a more button, and "gameStudent"
     * with type 1 lets the screen follow the sensor orientation.
     */
    private String code = null;
    /**
     * Popup holding the sign-out entry; built once in initPopupWindow and dismissed by onClick
     * after the session cookie is reset.
     */
    private PopupWindow mPopupWindow;
    private int tabPosition = -1;
    /**
     * Right-hand title image; its id is title_right_img, so a click on it reaches the reload case
     * in onClick.
     */
    private ImageView signOut;
    /**
     * Pending single-Uri file callback from the openFileChooser overloads; chooseBelow answers it
     * once and clears it.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Pending Uri-array callback from onShowFileChooser; chooseAbove answers it once and clears
     * it, and cancelCallback prefers it over the single-Uri one.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * CAMERA_REQUEST_CODE and SDK_PAY_FLAG are both 1 without clashing, because one tags activity
     * results and the other tags Handler messages.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int PLAY_VIDEO = 2;
    private static final int SDK_PAY_FLAG = 1;

    /**
     * saveDir and file describe the fixed h5pic.jpg capture made for the page's own takePhoto
     * call; onActivityResult rebuilds the same path to read it back.
     */
    private String saveDir;
    private File file;
    /**
     * Set by goAccount before a Flutter account page opens; while true, onPause pauses the WebView
     * and onResume resumes and reloads it, then clears the flag.
     */
    private boolean isGoAccount = false;

    /**
     * REQUEST_CODE tags the camera chooser for page file inputs and REQUEST_CODE2 the gallery
     * chooser; onActivityResult sends both to chooseBelow or chooseAbove.
     */
    private int REQUEST_CODE = 1234;
    private int REQUEST_CODE2= 5678;
    /**
     * Request code for the storage permission asked by photo(); takePhoto asks with code 0, and
     * onRequestPermissionsResult uses the code to know which one to retry.
     */
    private static final int STORAGE_PERMISSION_CODE = 3;
    /**
     * FileProvider URI of the latest file-input camera capture; returned to the page when the
     * camera result has no Intent data, and sent to the media scanner.
     */
    private Uri imageUri;
    /**
     * Address of the image last long-pressed in the page, recorded by onCreateContextMenu.
     */
    private String imgurl;

    /**
     * Take-photo or album picker shown for the legacy openFileChooser path; cancelling it answers
     * the pending callback with null.
     */
    private AlertDialog mDialog;
    private PhotoDialog photoDialog;
    /**
     * Container the WebView is added to at index 0; onDestroy detaches the WebView from it before
     * destroying it.
     */
    private ViewGroup mViewParent;

    /**
     * Sets the window format and orientation, asks for hardware acceleration, then inflates the
     * layout before init, since init looks up its views.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        try {
            // Build.VERSION.SDK is a string; if parsing throws, the catch leaves hardware
            // acceleration off and creation goes on.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                // 开启硬件加速
                getWindow().setFlags(
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
        // The context field is set before init because the WebView client, cookie sync and
        // permission dialogs all use it.
        setContentView(R.layout.activity_web);
        context = this;
        init();
    }

    /**
     * Builds the photo/album dialog first, then the views, then reads the extras; initData may
     * load the page at once, so the WebView must already exist.
     */
    private void init() {
        final String[] gender = {"拍照", "相册"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        builder.setItems(gender, new DialogInterface.OnClickListener() { // 监听事件

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The == checks hold because each array item is the same string literal being
                // compared: item 0 opens the camera through takePhoto, item 1 the gallery through
                // photo.
                Log.d("", gender[which] + "");
                if (gender[which] == "拍照") {
                    takePhoto();
                } else if (gender[which] == "相册") {
                    photo();
                }
            }
        });

        // Back or an outside tap cancels the dialog; the pending file request is then answered
        // with null so it does not stay open.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelCallback();
            }
        });
        mDialog = builder.create();

        // initView must run before initData, because initData sets the title bar and signOut views
        // that initView finds.
        initView();
        initData();
    }


    /**
     * Requires the launching intent to carry extras, since getExtras() is used with no null check;
     * picks the title bar style from "code", then resolves and loads the address.
     */
    private void initData() {
        code = getIntent().getExtras().getString("code");
        if (code != null) {
            // "shequ" gets left/right/center with a more icon wired to onClick; any other non-null
            // code gets left-and-center, and a missing code gets left/right/center with the
            // refresh icon from initView.
            if (code.equals("shequ")) {
                qTitleBar.setDisplayName(getIntent().getExtras().getString("title"), TitleBar.TitleBarStyle.leftRightImageCenter, this);
                signOut.setImageDrawable(getResources().getDrawable(R.drawable.more_gray));
                signOut.setOnClickListener(this);
            } else {
                qTitleBar.setDisplayName(getIntent().getExtras().getString("title"), TitleBar.TitleBarStyle.leftAndCenter, this);
            }
        } else {
            qTitleBar.setDisplayName(getIntent().getExtras().getString("title"), TitleBar.TitleBarStyle.leftRightImageCenter, this);
        }
        tag = getIntent().getExtras().getString("tag");
        isHideZoom = getIntent().getExtras().getBoolean("displayZoom", false);
        // For types 0 and 1 this loads the page right away, so tabPosition and the popup are set
        // only after loading has begun.
        getwebSite();
        tabPosition = getIntent().getExtras().getInt("tabPosition", -1);
        initPopupWindow();
    }

    /**
     * getInt returns 0 when "type" is absent, so a missing type acts like type 0 and reads the
     * "webSite" extra.
     */
    private void getwebSite() {
        type = getIntent().getExtras().getInt("type");
        if (type == 1) {
            if (code != null && code.equals("gameStudent")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            webSite = getIntent().getExtras().getString("webSite");
        } else if (type == 6) {
            // 从服务端获取页面地址
            getSXWebSite();
            // Type 6 hides the title bar and returns without loading; openUrlWithCommon runs
            // later, from the server callback.
            qTitleBar.setVisibility(View.GONE);
            return;
        } else if (type == 0) {
            webSite = getIntent().getExtras().getString("webSite");
        }
        openUrlWithCommon();
    }

    /**
     * Asks the server for its address list; the callback closes the progress dialog in both its
     * success and error paths, and it is opened only after the request is queued.
     */
    private void getSXWebSite() {
        AppConfigApi appConfigApi = new AppConfigApi();
        appConfigApi.getUrlInfoList(new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                showToast(getString(R.string.net_error));
            }

            @Override
            public void callback(NetBaseBean netBase) {
                reqDialogDismiss();
                // A failed response with code -3 logs the user out with the server message; any
                // other failure only shows that message.
                if (netBase.isSuccess()) {
                    try {
                        ArrayList<UrlInfo> dataList = netBase.getArrayData(UrlInfo.class);
                        // Every entry is scanned and the last one whose code is "classOrder" wins;
                        // each entry needs a non-null code because getCode() is dereferenced. With
                        // no match, the page loads with webSite unset.
                        for (int i = 0; i < dataList.size(); i++) {
                            UrlInfo o = dataList.get(i);
                            if (o.getCode().equals("classOrder")) {
                                webSite = o.getUrl();
                            }
                        }
                        openUrlWithCommon();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast(getString(R.string.net_error));
                    }
                } else {
                    if (netBase.getCode() == -3) {
                        loginOut(netBase.getMsg());
                    } else {
                        showToast(netBase.getMsg());
                    }
                }
            }
        });
        // Shown after the request starts; both callback paths dismiss it.
        reqDialogShow();
    }

    /**
     * Builds a focusable, wrap-content popup from item_web_sign_out whose sign-out text routes to
     * onClick.
     */
    private void initPopupWindow() {
        // 一个自定义的布局，作为显示的内容
        View contentView = getLayoutInflater().inflate(R.layout.item_web_sign_out, null);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 控制popupwindow点击屏幕其他地方消失
        mPopupWindow.setTouchable(true);
        // A background drawable is set as well, because outside-touch dismissal relies on one on
        // older Android versions.
        mPopupWindow.setOutsideTouchable(true);
        // 设置popupwindow显示的背景
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));

        // 设置按钮的点击事件
        TextView sign_out = (TextView) contentView.findViewById(R.id.sign_out_community);
        sign_out.setOnClickListener(this);
    }

    /**
     * Finds the title bar, progress bar and right image, then creates the X5WebView in code and
     * inserts it into the webView1 container.
     */
    private void initView() {
        qTitleBar = (WebViewTitleBar) findViewById(R.id.web_titleBar);
        qTitleBar.getRightImage().setImageResource(R.drawable.refresh);
        bar = (ProgressBar) findViewById(R.id.web_myProgressBar);
        signOut = (ImageView) findViewById(R.id.title_right_img);

        mViewParent =  (ViewGroup) findViewById(R.id.webView1);
        // The WebView is created here rather than inflated; onDestroy removes it from mViewParent
        // and destroys it.
        mCommonWebView = new X5WebView(this);
        // Registering it lets a long press on an image reach onCreateContextMenu.
        registerForContextMenu(mCommonWebView);
        // WebView timers are shared by the whole process, so this undoes any pauseTimers left by
        // another WebView.
        mCommonWebView.resumeTimers();
        // Index 0 keeps the WebView under the container's other children; -1 by -1 is MATCH_PARENT
        // in both directions.
        mViewParent.addView(mCommonWebView, 0, new RelativeLayout.LayoutParams(-1, -1));
    }

    /**
     * Applies the settings, installs the navigation and chrome clients, loads webSite, then
     * exposes JSInterface as "well" and syncs cookies.
     */
    private void openUrlWithCommon() {
        // Remote debugging of page content is on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        WebSettings settings =  mCommonWebView.getSettings();
        // Zoom starts enabled; a true displayZoom extra turns off support, built-in controls and
        // on-screen controls.
        settings.setAllowFileAccess(false);

        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        settings.setSupportZoom(true);  //支持缩放
        settings.setBuiltInZoomControls(true);
        if (isHideZoom) {
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);
        }

        settings.setUseWideViewPort(true); //自适应屏幕
        settings.setCacheMode(WebSettings.LOAD_DEFAULT); //设置缓冲策略
        settings.setSupportMultipleWindows(false);
        settings.setLoadWithOverviewMode(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true); //设置适应Html5的一些方法
        settings.setJavaScriptEnabled(true);//设置WebView使用Javascript
        settings.setGeolocationEnabled(true); //支持js(定位功能)
        CookieManager.getInstance().setAcceptCookie(true);

        // From API 21, pages on a secure address may load some insecure resources in compatibility
        // mode.
        if (Build.VERSION.SDK_INT >= 21) {
            // 兼容模式加载混合内容
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The app cache has no size cap; cache, database and geolocation data go to private app
        // directories (mode 0 is MODE_PRIVATE).
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setAppCachePath(this.getDir("appcache", 0).getPath());
        settings.setDatabasePath(this.getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // Every navigation returns true, so the page never navigates on its own: payment and phone
        // schemes go to other apps, web addresses are loaded through loadUrl, and any other scheme
        // is dropped.
        mCommonWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String paramString) {
                if (paramString.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri uri = Uri.parse(paramString);
                    intent.setData(uri);
                    startActivity(intent);
                    return true;
                } else if (paramString.startsWith("alipays:") || paramString.startsWith("alipay")) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(paramString)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(context).setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                        context.startActivity(new Intent(Intent.ACTION_VIEW, alipayUrl));
                                    }
                                }).setNegativeButton("取消", null).show();
                    }
                    return true;
                } else if (paramString.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(paramString));
                    startActivity(intent);
                    return true;
                } else if (paramString.startsWith("http") || paramString.startsWith("https")) {
                    boolean result = false;
                    PayTask task = new PayTask(StartADWebViewActivity.this);
                    // The pay callback may arrive off the main thread, so loading the return
                    // address is posted to runOnUiThread, and an empty return address loads
                    // nothing.
                    result = task.payInterceptorWithUrl(paramString, true, new H5PayCallback() {
                        @Override
                        public void onPayResult(final H5PayResultModel payRequestInfo) {
                            final String url = payRequestInfo.getReturnUrl();
                            if (!TextUtils.isEmpty(url)) {
                                StartADWebViewActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        webView.loadUrl(url);
                                    }
                                });
                            }
                        }
                    });
                    if (!result) {
                        webView.loadUrl(paramString);
                    }
                    return true;
                } else {
                    return true;
                }
            }

            // Any certificate error cancels the load instead of going on.
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
                // 证书校验失败时不继续加载
                handler.cancel();
            }
        });

        // The three fields hold the fullscreen view, the normal container it replaced and the
        // engine callback, so onHideCustomView can restore the layout.
        mCommonWebView.setWebChromeClient(new WebChromeClient() {
            public View myVideoView;
            public View myNormalView;
            public IX5WebChromeClient.CustomViewCallback callback;

            @Override
            public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null && acceptTypes.length > 0) {
                    if (acceptTypes[0].contains("image/*")) {
                        DebugLog.debug(TAG, acceptTypes[0]);
                        takePhoto();
                    } else {
                        photo();
                    }
                } else {
                    photo();
                }
                return true;
            }


            /**
             * 文件选择回调，弹出拍照/相册选择框
             *
             * @param uploadMsg
             */
            private void openFileChooser(ValueCallback<Uri> uploadMsg) {
                // Both public overloads below funnel into this one, so the single-Uri callback is
                // stored and the photo/album dialog is shown whatever accept type or capture hint
                // the page sends.
                mUploadCallbackBelow = uploadMsg;
                mDialog.show();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                openFileChooser(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg);
            }


            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            // At 100 the bar is hidden; below that it is shown again if hidden and set to the
            // current value.
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                if (newProgress == 100) {
                    bar.setVisibility(View.INVISIBLE);//WebView Load end. Hide the progressbar
                } else {
                    if (View.INVISIBLE == bar.getVisibility())
                        bar.setVisibility(View.VISIBLE);
                    bar.setProgress(newProgress);//Update the progressbar accroding to page loading progress
                }
                super.onProgressChanged(webView, newProgress);
            }

            // Swaps the webView1 container out of its parent for the engine's fullscreen view, and
            // keeps both views and the callback for the restore.
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                RelativeLayout normalView = (RelativeLayout) findViewById(R.id.webView1);
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();
                // The container is removed rather than hidden, so onHideCustomView has to add it
                // back; it then goes at the end of the parent's children, not at its old position.
                viewGroup.removeView(normalView);
                viewGroup.addView(view);
                myVideoView = view;
                myNormalView = normalView;
                callback = customViewCallback;
            }

            // Tells the engine the custom view is gone and clears the callback, then swaps the
            // saved container back in place of the fullscreen view.
            @Override
            public void onHideCustomView() {
                if (callback != null) {
                    callback.onCustomViewHidden();
                    callback = null;
                }
                if (myVideoView != null) {
                    ViewGroup viewGroup = (ViewGroup) myVideoView.getParent();
                    viewGroup.removeView(myVideoView);
                    viewGroup.addView(myNormalView);
                }
            }


        });


        // Loads the resolved address; for type 6 this runs only once the server callback has set
        // webSite.
        mCommonWebView.loadUrl(webSite);
        mCommonWebView.setHorizontalScrollBarEnabled(false);
        // Page scripts reach the JSInterface methods through the name "well".
        mCommonWebView.addJavascriptInterface(new JSInterface(), "well");
        // createInstance must come before getInstance; sync then flushes the cookie store.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().sync();
        // From API 11, also removes the bridge objects that the platform itself injects.
        if (Build.VERSION.SDK_INT >= 11) {
            dealJavascriptLeak();
        }
    }

    /**
     * Methods of this class run on a WebView worker thread when the page calls them, so most post
     * UI work through runOnUiThread; some, such as aliPay, startPlay, share1 and getJHPay, act on
     * the calling thread. The private constructor lets only the activity create it.
     */
    public final class JSInterface {
        private JSInterface() {
        }

        /**
         * 支付宝支付
         */
        @JavascriptInterface
        public void aliPay(String orderInfo) {
            StartADWebViewActivity.this.aliPay(orderInfo);
        }

        /**
         * array is a JSON list of video products and pos the index to start at; a parse failure is
         * only logged. The list is copied into an ArrayList because NewVideoDetailActivity.start
         * takes one.
         */
        @JavascriptInterface
        public void playVideo(final String array, final int pos) {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // FastClickUtil guards here and in the other page calls drop a second call
                        // that comes too soon after the first.
                        List<ExamVideoProductBean> lists = JsonUtils.parseJsonArray(array, ExamVideoProductBean.class);
                        ArrayList<ExamVideoProductBean> videoList = new ArrayList<>();
                        videoList.addAll(lists);
                        NewVideoDetailActivity.start(StartADWebViewActivity.this,videoList,pos,1,"13");
                    } catch (JsonParseException e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        /**
         * Opens the video list screen with the same fixed arguments on every call.
         */
        @JavascriptInterface
        public void playAllVideo() {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ExamVideoListActivity.start(StartADWebViewActivity.this, 1, "KEY_HELP");
                }
            });

        }

        /**
         * Hands the login check and its follow-up to LoginUtils.isUserLogin on the main thread.
         */
        @JavascriptInterface
        public void goToLogin() {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LoginUtils.isUserLogin(StartADWebViewActivity.this);
                }
            });
        }

        /**
         * "1" opens the TK_ACCOUNT Flutter route; any other value, null included, opens
         * TK_OPENACCOUNT.
         */
        @JavascriptInterface
        public void goAccount(final String type) {
            Log.i(TAG, "goAccount: ");
            if (FastClickUtil.isFastClick()) {
                return;
            }
            // Set before leaving so the return trip through onResume reloads the page.
            isGoAccount = true;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if ("1".equals(type)) {
                        FlutterHelp.gotoFlutter(StartADWebViewActivity.this, FlutterRoutes.TK_ACCOUNT);
                    } else {
                        FlutterHelp.gotoFlutter(StartADWebViewActivity.this,FlutterRoutes.TK_OPENACCOUNT);
                    }
                }
            });
        }

        /**
         * Opens MainActivity with isGotoTwo and tab 1 without finishing this screen.
         */
        @JavascriptInterface
        public void bankSuccess() {
            Intent intent = new Intent(StartADWebViewActivity.this, MainActivity.class);
            intent.putExtra("isGotoTwo", true);
            intent.putExtra("tab", 1);
            startActivity(intent);
        }

        /**
         * Starts the camera flow whose picture goes back through photoResult; it is separate from
         * the activity's takePhoto, which serves file inputs.
         */
        @JavascriptInterface
        public void takePhoto() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goTakePhoto();
                }
            });
        }

        /**
         * Opens the order list and closes this page in the same step.
         */
        @JavascriptInterface
        public void goToMyOrder() {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(StartADWebViewActivity.this, OrderListActivity.class);
                    startActivity(intent);
                    // finish() runs right after startActivity, so back from the order list does
                    // not return to this page.
                    finish();
                }
            });
        }

        /**
         * Starts the live flow through FlutterHelp with no arguments from the page.
         */
        @JavascriptInterface
        public void startLive() {
            FlutterHelp.startLive(StartADWebViewActivity.this);
        }

        /**
         * Opens LiveHWActivity for the given address; a RESULT_OK return makes onActivityResult
         * call the page's signOut().
         */
        @JavascriptInterface
        public void startPlay(String url) {
            Intent intent = new Intent(StartADWebViewActivity.this, LiveHWActivity.class);
            intent.putExtra("url", url);
            startActivityForResult(intent, PLAY_VIDEO);
        }

        /**
         * 设置页面标题
         *
         * @param title
         */
        @JavascriptInterface
        public void setTitleBarText(final String title) {
            // The title bar is a view, so the new text is set on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    qTitleBar.setTitleName(title);
                }
            });
        }

        /**
         * 分享
         *
         * @param shareInfo
         */
        @JavascriptInterface
        public void share(String shareInfo) {
            // Title and text are chosen by substring: "type=1" and "type=2" keep the default pair,
            // "type=3" gets its own, and anything else gets the third. "type=12" matches the
            // "type=1" test first; "type=4" gets the third pair. A null argument shows nothing.
            if (shareInfo != null) {

                String msgTitle = "星辰驾培全面科目应试内容";//分享标题
                String msgContent = "现在开通立享优惠，早用早通关！";//分享内容


                if (shareInfo.contains("type=1")) {
                    msgTitle = "星辰驾培全面科目应试内容";
                    msgContent = "现在开通立享优惠，早用早通关！";
                } else if (shareInfo.contains("type=3")) {
                    msgTitle = "星辰驾培助学员邀请";
                    msgContent = "成为星辰驾培助学员，学员省钱你领钱。";
                } else if (!shareInfo.contains("type=2")) {
                    msgTitle = "星辰驾培助学大使邀请";
                    msgContent = "成为星辰驾培助学大使，一起助学员省时、省钱完成驾考。";
                }

                final String title = msgTitle;
                final String content = msgContent;
                final String info = shareInfo;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShareDialog shareDialog = new ShareDialog(StartADWebViewActivity.this, info);
                        shareDialog.setShareText(title, content);
                        shareDialog.show();
                        // A refresh from the share dialog reloads the current page.
                        shareDialog.setCallback(new SharePopup.ShareListener() {
                            @Override
                            public void onRefresh() {
                                mCommonWebView.reload();
                            }
                        });
                    }
                });
            }
        }

        /**
         * 分享链接到微信
         *
         * @param url 分享url
         */
        @JavascriptInterface
        public void share1(final String url) {
            // Shares the address to the WEIXIN target with a fixed title and text; a null address
            // is ignored.
            if (url != null) {
                ShareUtils.getInstance().shareWebLink(StartADWebViewActivity.this, SHARE_MEDIA.WEIXIN,
                        url, "星辰驾培路考仪", "使用星辰驾培路考仪模拟练车，助你快速通关拿证。");
            }
        }

        /**
         * 分享海报
         * @param shareInfo 分享url
         */
        @JavascriptInterface
        public void sharePoster(final String shareInfo) {
            // Same title and text rules as share, but the dialog is ExamShareDialog and the null
            // check happens inside the posted task.
            StartADWebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Example: "…type=3…" gives the second pair; an argument with none of type=1,
                    // 2 or 3 gives the third.
                    if (shareInfo != null) {
                        String msgTitle = "星辰驾培全面科目应试内容";//分享标题
                        String msgContent = "现在开通立享优惠，早用早通关！";//分享内容

                        if (shareInfo.contains("type=1")) {
                            msgTitle = "星辰驾培全面科目应试内容";
                            msgContent = "现在开通立享优惠，早用早通关！";
                        } else if (shareInfo.contains("type=3")) {
                            msgTitle = "星辰驾培助学员邀请";
                            msgContent = "成为星辰驾培助学员，学员省钱你领钱。";
                        } else if (!shareInfo.contains("type=2")) {
                            msgTitle = "星辰驾培助学大使邀请";
                            msgContent = "成为星辰驾培助学大使，一起助学员省时、省钱完成驾考。";
                        }
                        ExamShareDialog dialog = new ExamShareDialog(StartADWebViewActivity.this, shareInfo);
                        dialog.setShareContent(msgTitle, msgContent);
                        dialog.show();
                    }
                }
            });
        }

        @JavascriptInterface
        public void sharePosterVIP(final String shareInfo) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (shareInfo != null) {
                        ExamShareVipDialog dialog = new ExamShareVipDialog(StartADWebViewActivity.this, shareInfo);
                        dialog.showDialog();
                    }
                }
            });
        }

        /**
         * Returns its value to the page at once: the stored user's id, or an empty string when no
         * user is stored.
         */
        @JavascriptInterface
        public String _getAppUserId() {
            UserInfoBean user = AppPreferences.getUserInfo();
            if (user != null) {
                return user.getUserId();
            }
            return "";
        }


        /**
         * 打开支付链接
         *
         * @param orderInfo
         */
        @JavascriptInterface
        public void getJHPay(String orderInfo) {
            // The argument is parsed as a URI and given to whatever app handles ACTION_VIEW for
            // it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(orderInfo)));
        }


        /**
         * Runs the registration check from the calling page thread.
         */
        @JavascriptInterface
        public void goReg() {
            gotoRegisterStudent();
        }

        /**
         * Runs the order submission from the calling page thread; login and fast-click checks
         * happen inside.
         */
        @JavascriptInterface
        public void goBuy500() {
            toBuy500();
        }

        /**
         * Opens the practice-exam Flutter route, then finishes this page after 1000 ms through the
         * activity handler.
         */
        @JavascriptInterface
        public void goToPractice() {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    FlutterHelp.gotoFlutter(StartADWebViewActivity.this,FlutterRoutes.SUBJECT_PRACTICE_EXAM);
                    // The delayed finish goes through the activity handler, so onDestroy's
                    // removeCallbacksAndMessages drops it if the page is destroyed first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1000);
                }
            });
        }

        /**
         * Closes this page directly, unlike onBackPressed, which opens MainActivity first.
         */
        @JavascriptInterface
        public void goBack() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void copyText(final String text) {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AndroidUtil.copyQrCodeText(StartADWebViewActivity.this, text);
                    ToastUtils.showCenter("复制成功");
                }
            });
        }

        /**
         * Runs the coach profile check on the main thread, since it shows dialogs and a progress
         * dialog.
         */
        @JavascriptInterface
        public void coachAuth() {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isCheckCoachInfo();
                }
            });
        }
    }

    /**
     * Captures to a fixed h5pic.jpg in the external cache once CAMERA and READ_EXTERNAL_STORAGE
     * are both granted. If storage is not mounted, nothing happens and no toast is shown.
     */
    private void goTakePhoto() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            // Each capture reuses the same file name, so onActivityResult can read the picture
            // back without extra state.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                saveDir = getExternalCacheDir() + File.separator;
                file = FileUtils2.createFile(saveDir, "h5pic.jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getFileUri(context, file));
                startActivityForResult(intent, CAMERA_REQUEST_CODE);
            }
        }else {
            // Without both grants, explains the need first; only the confirm button asks for
            // permission, and cancel does nothing.
            DialogUtils.showAlertDialogWithBtn(context,"APP需要访问\n1、相机权限，用于拍照;\n2、存储权限，用于保存拍照图片并上传；","拒绝访问","允许访问", new
                    MessageDialog.ActionListener() {
                        @Override
                        public void onSureClick(View v) {
                            // This request asks for WRITE_EXTERNAL_STORAGE, not the READ
                            // permission checked above; when granted it runs the same capture
                            // steps.
                            AndPermission.with(context).runtime().permission(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE).onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                        saveDir = getExternalCacheDir() + File.separator;
                                        file = FileUtils2.createFile(saveDir, "h5pic.jpg");
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getFileUri(context, file));
                                        startActivityForResult(intent, CAMERA_REQUEST_CODE);
                                    } else {
                                        showToast(getString(R.string.sdcard_invalid_or_not_inserted));
                                    }
                                }
                            }).onDenied(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    // On API 23 and up, each permission is checked again: a denied
                                    // camera or storage grant shows the settings prompt, and if
                                    // both turn out granted the capture still goes ahead.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                        if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                                            jumpDialog("您要为本应用打开【相机】权限，才能使用该功能");
                                        } else if(context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
                                            jumpDialog("您要为本应用打开【存储】权限，才能使用该功能");
                                        }else {
                                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                                saveDir = getExternalCacheDir() + File.separator;
                                                file = FileUtils2.createFile(saveDir, "h5pic.jpg");
                                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getFileUri(context, file));
                                                startActivityForResult(intent, CAMERA_REQUEST_CODE);
                                            } else {
                                                showToast(getString(R.string.sdcard_invalid_or_not_inserted));
                                            }
                                        }
                                    } else {
                                        showToast("您要为本应用打开【相机】权限，才能正常使用此页面功能");
                                    }
                                }
                            }).start();
                        }

                        @Override
                        public void onCancelClick(View v) {

                        }
                    });
        }

    }


    /**
     * Serves page file inputs: with camera and write-storage grants, it opens a camera chooser
     * that writes to a timestamped file and stores its FileProvider URI in imageUri.
     */
    private void takePhoto() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager
                .PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
            String pathUrl = getExternalCacheDir() + File.separator;
            // The name follows IMG_yyyyMMdd_hhmmss.jpg, built from a calendar in the Locale.CHINA
            // locale.
            String filename = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar
                    .getInstance(Locale.CHINA)) + ".jpg";
            File out = new File(pathUrl + filename);
            // The authority is the package name plus ".fileProvider" and has to match the provider
            // declared for this app, or getUriForFile throws.
            imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".fileProvider", out);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_CODE);


        } else {
            // Without the grants, a confirm asks for camera and both storage permissions with code
            // 0, so a grant retries takePhoto; cancel answers the page with null.
            DialogUtils.showAlertDialogWithBtn(this, "APP需要访问\n1、相机权限，用于拍照;\n2、存储权限，用于保存拍照图片并上传；", "拒绝访问", "允许访问", new
                    MessageDialog.ActionListener() {
                        @Override
                        public void onSureClick(View v) {
                            ActivityCompat.requestPermissions(StartADWebViewActivity.this, new String[]{
                                    Manifest.permission.CAMERA,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            }, 0);
                        }

                        @Override
                        public void onCancelClick(View v) {
                            cancelCallback();
                        }
                    });
        }


    }

    /**
     * Gallery picker for page file inputs; without write-storage permission it asks with code 3,
     * and onRequestPermissionsResult calls it again on a grant.
     */
    private void photo() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_CODE2);
        }
    }

    /**
     * Handles only the requests from takePhoto (code 0) and photo (code 3): if all are granted it
     * retries the matching one, and otherwise it answers the pending file callback with null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 0 && requestCode != STORAGE_PERMISSION_CODE) {
            return;
        }
        // An empty result, as when the request is interrupted, counts as denied; any single denial
        // also fails it, so [granted, denied, granted] leads to cancelCallback.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (!granted) {
            cancelCallback();
        } else if (requestCode == 0) {
            takePhoto();
        } else {
            photo();
        }
    }

    /**
     * On RESULT_OK, data with a URI is returned as a one-item array, data without one gives null,
     * and no data means the camera wrote to imageUri, which is returned. Any other result code
     * gives null.
     */
    private void chooseAbove(int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {
                Uri uriData = data.getData();
                if (uriData != null) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{uriData});
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {
                // Camera apps given EXTRA_OUTPUT return no data, so the preset imageUri stands for
                // the captured picture.
                Uri result = imageUri;
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        // Cleared after answering, so the next chooser call starts from an empty state.
        mUploadCallbackAboveL = null;
    }

    /**
     * Single-Uri version of chooseAbove with the same cases: data URI, null, imageUri for the
     * camera, or null when not OK.
     */
    private void chooseBelow(int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {
                Uri result = data == null || resultCode != RESULT_OK ? null : data
                        .getData();

                if (result != null) {
                    mUploadCallbackBelow.onReceiveValue(result);
                } else {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
            } else {
                Uri result = imageUri;
                mUploadCallbackBelow.onReceiveValue(result);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        mUploadCallbackBelow = null;
    }

    /**
     * Sends the last camera URI to the media scanner so the picture shows up in the gallery; it
     * runs on every successful file-input result.
     */
    private void updatePhotos() {
        // update gallery
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        sendBroadcast(intent);
    }

    /**
     * Only after goAccount: resumes the WebView and its timers, reloads so the page reflects the
     * account flow, then clears the flag.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mCommonWebView != null && isGoAccount) {
            mCommonWebView.onResume();
            mCommonWebView.resumeTimers();
            mCommonWebView.reload();
            isGoAccount = false;
        }
    }

    /**
     * Pauses the WebView and the shared timers only when leaving for the account flow; other trips
     * away leave the page running.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mCommonWebView != null && isGoAccount) {
            mCommonWebView.onPause();
            mCommonWebView.pauseTimers();
        }
    }

    /**
     * Sorts results by request code: the page's camera capture and the gallery (code 0) go back as
     * base64 through photoResult, and a played video calls signOut. File-input codes are then sent
     * to whichever callback is pending.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {//拍照完成回调
            // Read again from saveDir/h5pic.jpg, the same path goTakePhoto wrote to.
            if (file != null && file.exists()) {//判断文件是否为空
                File file2 = new File(saveDir, "h5pic.jpg");
                String picPath = file2.getAbsolutePath();
                // Decoded with sampling to fit 480 by 640, so the base64 text passed in the URL
                // stays small.
                Bitmap bitmap = BitmapUtils.decodeFileSampled(picPath, 480, 640);
                String bitmapStr = BitmapUtils.toBase64(bitmap);
                // Base64 text has no quote characters, so it can sit inside the single-quoted
                // JavaScript string as is.
                mCommonWebView.loadUrl("javascript:photoResult('" + bitmapStr + "')");//h5的回调方法
                bitmap.recycle();
                bitmap = null;
            }
        } else if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            if (uri != null) {
                try {
                    Bitmap bmp = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    if (bmp != null) {
                        // The gallery picture is scaled to 480 by 640 before encoding; both
                        // bitmaps are recycled once the text is built.
                        Bitmap bitmap = BitmapUtils.scaleTo(bmp, 480, 640);
                        String   bitmapStr = BitmapUtils.toBase64(bitmap);
                        mCommonWebView.loadUrl("javascript:photoResult('" + bitmapStr + "')");//h5的回调方法
                        bmp.recycle();
                        bmp = null;
                        bitmap.recycle();
                        bitmap = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PLAY_VIDEO && resultCode == RESULT_OK) {
            // A RESULT_OK from the video player calls the page's signOut().
            mCommonWebView.loadUrl("javascript:signOut()");//h5的回调方法
        }

        // The single-Uri callback is checked before the array one; if neither is pending a short
        // error toast is shown.
        if (requestCode == REQUEST_CODE) {
            if (null != mUploadCallbackBelow) {
                chooseBelow(resultCode, data);
            } else if (null != mUploadCallbackAboveL) {
                chooseAbove(resultCode, data);
            } else {
                Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CODE2) {
            if (null != mUploadCallbackBelow) {
                chooseBelow(resultCode, data);
            } else if (null != mUploadCallbackAboveL) {
                chooseAbove(resultCode, data);
            } else {
                Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Answers whichever file callback is pending with null, preferring the array one; with none
     * pending it does nothing.
     */
    public void cancelCallback() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
        } else {
            if (null != mUploadCallbackBelow) {
                mUploadCallbackBelow.onReceiveValue(null);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Back always opens MainActivity and closes this page instead of going back through the
     * WebView history.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, com.qx.student.activity.student.MainActivity.class);
        startActivity(intent);
        finish();

    }

    /**
     * Takes the WebView down before the activity goes away, then drops pending handler work.
     */
    @Override
    public void onDestroy() {
        if (mCommonWebView != null) {
            mCommonWebView.removeAllViews();
            // Loading empty content stops the current page before history and cache are cleared;
            // true also removes cached disk files.
            mCommonWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mCommonWebView.clearHistory();
            mCommonWebView.clearCache(true);
            // Detached from its parent before destroy, as a WebView should not be destroyed while
            // still attached.
            mViewParent.removeView(mCommonWebView);
            // Errors thrown by the engine during destroy are ignored so onDestroy finishes.
            try {
                mCommonWebView.destroy();
            } catch (Throwable e) {
            }
            mCommonWebView = null;
        }
        // Drops a pending pay result or delayed finish, which would otherwise reach the WebView
        // after it was set to null.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Removes the objects that older platform WebViews inject into pages on their own, so page
     * scripts see only "well".
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void dealJavascriptLeak() {
        mCommonWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mCommonWebView.removeJavascriptInterface("accessibility");
        mCommonWebView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Both close buttons go through onBackPressed to MainActivity; the right image reloads; the
     * popup entry resets the session cookie for webSite, reloads and hides the popup.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left:
            case R.id.tv_web_view_close:
                onBackPressed();
                break;
            case R.id.title_right_img:
                if (mCommonWebView != null) {
                    mCommonWebView.reload(); // 刷新webview窗口
                }
                break;
            case R.id.sign_out_community:
                CookieUtils.setSessionCookie(StartADWebViewActivity.this, webSite);
                mCommonWebView.reload();
                mPopupWindow.dismiss();
                break;
        }
    }

    /**
     * 支付宝支付
     */
    private void aliPay(final String payInfo) {
        // PayTask.pay blocks until the payment ends, so it runs on a new thread and sends its
        // result string to the main-thread handler with SDK_PAY_FLAG.
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // A new PayTask for each payment; pay() is given the order string from the page
                // and true.
                PayTask alipay = new PayTask(StartADWebViewActivity.this);
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Created with the default constructor while the activity is built on the main thread, so its
     * messages run there. It takes pay results and the delayed finish from goToPractice.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // The raw result string is parsed by PayResult, and only its status is used in
                    // the checks below.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast(getString(R.string.payment_success));
                        mCommonWebView.loadUrl("javascript:aliPayResult('支付成功')");
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // Status "8000" gets the confirmation toast and a pending message for the
                        // page; any status other than this and "9000", null included, counts as
                        // failed.
                        showToast(getString(R.string.payment_confirmation));
                        mCommonWebView.loadUrl("javascript:aliPayResult('支付结果确认中')");
                    } else {
                        // 您的支付失败
                        showToast(getString(R.string.payment_failed));
                        mCommonWebView.loadUrl("javascript:aliPayResult('支付失败')");
                    }
                    break;
                }
            }
        }

    };

    /**
     * A long press on an image in the WebView records its address and adds two menu items; any
     * other hit type adds nothing.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        //长按网页图片后菜单
        MenuItem.OnMenuItemClickListener handler = new MenuItem.OnMenuItemClickListener() {
            // The listener marks a click as handled only when the item title is the "保存到手机" label
            // given below.
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return item.getTitle() == "保存到手机";
            }
        };

        if (v instanceof WebView) {
            WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
            if (hitTestResult != null) {
                int type = hitTestResult.getType();
                // Both a plain image and an image inside a link count; getExtra() holds the image
                // address in both cases.
                if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    imgurl = hitTestResult.getExtra();
                    // 设置长按后弹出Menu的名称
                    menu.add(0, v.getId(), 0, "提示").setOnMenuItemClickListener(handler);
                    menu.add(1, v.getId(), 1, "保存到手机").setOnMenuItemClickListener(handler);
                }
            }
        }
    }

    /**
     * Portrait drops fullscreen and landscape forces it, so a rotated page, for example with
     * "gameStudent", fills the screen.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                //竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                //横屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
        }
    }
    /**
     * 校验教练资料
     *
     */
    private void isCheckCoachInfo() {
        // No stored user shows a toast; a blank company id opens the agreement dialog at once;
        // otherwise the server check decides between the agreement dialog and the profile route.
        UserInfoBean user = AppPreferences.getUserInfo();
        if (user != null){
            // The progress dialog opens only for the server check and is dismissed in both
            // callbacks; onError shows nothing more.
            if (AppUtils.isNotBlank(user.getCompanyId())){
                reqDialogShow();
                AccountBiz.isCoachInfoChecked(user.getCompanyId(), user.getUserId(), new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                    }

                    @Override
                    public void callback(BaseRespense respense) {
                        reqDialogDismiss();
                        // A success with isCheck true saves the info and opens COACH_AUTH_INFO;
                        // false opens the agreement dialog; a null object does nothing.
                        if (respense.isSuccess()){
                            try {
                                CoachAuthInfo obj = respense.getObj(CoachAuthInfo.class);
                                // A parse failure is only logged, so the user sees no change.
                                if (obj != null){
                                    if (obj.isCheck()){
                                        AppPreferences.saveCoachAuthInfo(obj);
                                        FlutterHelp.gotoFlutter(StartADWebViewActivity.this,FlutterRoutes.COACH_AUTH_INFO);

                                    }else {
                                        // Only the second button opens the COACH_AUTH route; the
                                        // first does nothing.
                                        DialogUtils.showBusiPrivacyDialog(StartADWebViewActivity.this, new UserAgreementDialog.AgreementListener() {
                                            @Override
                                            public void onOneClick(View v) {

                                            }

                                            @Override
                                            public void onTWoClick(View v) {
                                                FlutterHelp.gotoFlutter(StartADWebViewActivity.this, FlutterRoutes.COACH_AUTH);
                                            }
                                        });

                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else {
                            showToast(respense.getMessage());
                        }
                    }
                });
            }else {
                // Same agreement dialog as the failed check, shown when no company id is stored.
                DialogUtils.showBusiPrivacyDialog(this, new UserAgreementDialog.AgreementListener() {
                    @Override
                    public void onOneClick(View v) {

                    }

                    @Override
                    public void onTWoClick(View v) {
                        FlutterHelp.gotoFlutter(StartADWebViewActivity.this,FlutterRoutes.COACH_AUTH);
                    }
                });
            }
        }else {
            showToast("未登录");
        }
    }

    //点击学车学生报名，进行判断
    private void gotoRegisterStudent() {
        // Stops if LoginUtils.isLogin reports not logged in; the stored student is then
        // dereferenced, so it must exist for a logged-in user.
        if (!LoginUtils.isLogin(this)) {
            return;
        }
        // A non-blank jpSid means the user is already enrolled and only gets a notice; otherwise
        // the registration screen opens and this page closes.
        StudentBean student = AppPreferences.getStudentInfo(this);
        if (AppUtils.isNotBlank(student.getJpSid())) {
            showWarnDialog("恭喜你，你已是正式学员");

        } else {
            Intent intent = new Intent(StartADWebViewActivity.this, RegisteredStudentStatusActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Shows a title, message and two buttons, neither of which does anything beyond what
     * MessageDialog itself does.
     */
    private void showWarnDialog(String msg) {
        MessageDialog warnDialog = new MessageDialog(this, "提示", msg, false, "取消", "知道了", false);
        warnDialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onSureClick(View v) {
            }

            @Override
            public void onCancelClick(View v) {

            }
        });
        warnDialog.show();
    }

    //提交500元产品订单
    private void toBuy500() {
        // The login check runs before the fast-click guard, so a rejected login does not count as
        // a click.
        if (!LoginUtils.isLogin(this)) {
            return;
        }
        // Drops a second order submission that comes too soon after the first.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        StudentBean student = AppPreferences.getStudentInfo(this);
        reqDialogShow();
        // Appending "" turns the student id into the string the API takes.
        StudentApi.addWy500ProductOrder(student.getSid()+"", new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();

            }

            @Override
            public void callback(NetBaseBean netBaseBean) {
                reqDialogDismiss();
                // A success with a parsed order opens VIP_500_PAGE and closes this page; a null
                // order or a parse error stays here. A failure shows the server message, and a
                // network error only closes the dialog.
                if (netBaseBean.isSuccess()) {
                    try {
                        SubmitOrderResultBean result = netBaseBean.getObjectData(SubmitOrderResultBean.class);
                        if (result != null) {
                            FlutterHelp.gotoFlutter(StartADWebViewActivity.this, FlutterRoutes.VIP_500_PAGE);
                            finish();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(netBaseBean.getMsg());
                }
            }
        });
    }

}
