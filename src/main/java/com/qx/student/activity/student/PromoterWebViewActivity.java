/*
 * Shows an H5 page in an X5 WebView and links that page to native screens, sharing, payment, the
 * camera and file picking. onCreate runs init, which builds the photo chooser dialog, then
 * initView, which reads the Intent extras and creates the WebView, then initData. initData sets up
 * the title bar and calls getwebSite, which picks the address and reaches openUrlWithCommon to
 * configure and load the page. The page calls the JSInterface methods through the global name
 * "well", and most of them post work to the UI thread. Results go back to the page through
 * loadUrl("javascript:...") calls such as aliPayResult, photoResult, faceResult and signOut. A
 * pending file-input callback is stored in mUploadCallbackAboveL or mUploadCallbackBelow and is
 * settled in onActivityResult.
 */
package com.qx.student.activity.student;

import app.api.AccountBiz;
import app.api.AppConfigApi;
import app.api.StudentApi;
import app.api.StudentInfoBiz;
import app.config.AppConfig;
import app.data2.EventReporter;
import app.dialog.MessageDialog;
import app.dialog.PhotoDialog;
import app.dialog2.CommonTwoButtonDialog;
import app.dialog2.ExamShareDialog;
import app.dialog2.ExamShareVipDialog;
import app.dialog2.PracticeUpdateDialog;
import app.dialog2.ShareDialog;
import app.dialog2.UserAgreementDialog;
import app.empty.MediaPickPopup;
import app.net.ApiRequests;
import app.json.JsonParseException;
import payment.PayResult;
import app.route.FlutterRoutes;
import app.util.AndroidUtil;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.BitmapUtils;
import app.util.CookieUtils;
import app.util.DebugLog;
import app.util.FileUtils2;
import app.util.JsonUtils;
import stats.SpUtils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import cn.lansatec.libproject.Bulider;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.Params;
import cn.lansatec.libproject.net.ApacheHttpUtil;
import cn.lansatec.libproject.util.Base64Util;

import com.alipay.sdk.app.PayTask;
import com.rendatro.bean.CoachAuthInfo;
import com.rendatro.bean.ExamVideoSkuBean;
import com.rendatro.bean.FeeEvent;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UrlInfo;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.ui.component.TitleBar;
import com.rendatro.ui.component.WebViewTitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.bean.AttrVo;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.PracticeUpdateZipBean;
import com.qx.student.bean.SchoolInfoDetailBean;
import com.qx.student.bean.SubmitOrderResultBean;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.FlutterIntentUtil;
import com.qx.student.utils.JumpUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.MapNavigationUtils;
import com.qx.student.utils.ShareUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.WebUrlUtils;
import com.qx.student.utils.X5WebView;
import com.qx.student.widget.ActivityFloatView;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * Implements View.OnClickListener so that onClick handles the title bar buttons and the popup's
 * sign-out item in one switch on the view id.
 */
public class PromoterWebViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key. When the extra is true, initView shows a share icon instead of the refresh
     * icon, and onClick shares instead of reloading.
     */
    private static final String WEB_VIEW_SHARE = "WEB_VIEW_SHARE";
    public static final String KEY_IS_NEED_PLAY_VIDEO = "is_need_play_video";
    /**
     * 网页地址
     */
    private String webSite;
    /** 当前页面的地址（页面开始加载时记下），JS接口在后台线程里读 */
    private volatile String pageUrl;
    private static final String TAG = "WebActivity";
    /**
     * Created in code in initView instead of being inflated. onDestroy detaches it, destroys it
     * and sets it to null, so callbacks that arrive after destruction must not use it.
     */
    private WebView mCommonWebView;
    private ProgressBar bar;
    /**
     * Request code of the gallery branch in onActivityResult. The picked image is scaled to
     * 480x640 and passed to the page's photoResult.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    /**
     * Request code used by goTakePhoto. It has the same value as SDK_PAY_FLAG, but one is an
     * activity request code and the other a Message.what, so they never meet.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * Message.what that aliPay's worker thread uses to pass the pay result string to handler.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Intent extra "code", read in initView before getwebSite and initData use it. It picks the
     * title bar style, the special exits for "icbcpay" and "zjnx", and sensor rotation for
     * "gameStudent".
     */
    private String code = null;
    /**
     * 是否隐藏缩放按钮默认为false
     **/
    private boolean isHideZoom;
    private String tag;
    private ImageView signOut;
    private ViewGroup mViewParent;
    /**
     * Intent extra "type". Values 0, 1 and 7 load the "webSite" extra. 6 fetches the address from
     * the server and hides the title bar. onClick also checks 7 to send a share event.
     */
    private int type;
    /**
     * Static, so every instance shares it. In customer-service mode onResume sets it to true and
     * onDestroy sets it back to false, which limits the customer-service reload to a resume made
     * while no other such page is alive.
     */
    public static boolean IS_ACTIVITY = false;
    private PopupWindow mPopupWindow;
    /**
     * Set by goToLogin and goAccount just before they leave this page. onPause and onResume only
     * pause, resume and reload the WebView while it is set.
     */
    private boolean isGoAccount = false;  //为true时页面恢复后需要重新加载
    private WebViewTitleBar qTitleBar;
    private ActivityFloatView mFloatView;//右下角悬浮窗（专用于推广二维码）
    /**
     * Written by the goTakePhoto camera flow, which uses a fixed h5pic.jpg in the external cache,
     * and by SaveImage, which uses a timestamped download. Whichever ran last decides what the
     * field points to.
     */
    private File file;
    /**
     * Directory that holds h5pic.jpg. onActivityResult rebuilds the path from it to decode the
     * captured photo.
     */
    private String saveDir;
    /**
     * Customer-service mode from extra IS_KEFU. It sets the right button to refresh, opens
     * mPhotoPop for image inputs, changes the back button behavior and changes how the lifecycle
     * pauses and reloads the WebView.
     */
    private boolean isKeFu;
    private boolean isShareShow;
    /**
     * When set, the share button shares the WebView's current address and title. Otherwise it
     * builds a school share through getSchoolPicture.
     */
    private boolean sharCurrUrl;
    /**
     * Fixed share title from extra SHARE_TITLE, with "" as default. It is used both as the share
     * title and as the title passed to the ShareDialog constructor.
     */
    private String sharTitle;
    private boolean isUseH5Title;//是否用H5给的标题
    private static final int PLAY_VIDEO = 2;
    private PhotoDialog photoDialog;
    /**
     * Tab index from the extras, -1 when absent. afterzjnxPay sends it inside a FeeEvent.
     */
    private int tabPosition = -1;
    private MediaPickPopup mPhotoPop;
    /**
     * Single-Uri callback from the openFileChooser overloads. It is settled by chooseBelow or
     * cancelCallback, and chooseBelow sets it back to null.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Uri-array callback from onShowFileChooser. onActivityResult checks mUploadCallbackBelow
     * first, so this one is only used when no single-Uri callback is pending.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Two-item "take photo / album" dialog built in init. It is shown only by the private
     * openFileChooser, and cancelling it sends null to the pending file callback.
     */
    private AlertDialog mDialog;
    /**
     * FileProvider URI of the picture that takePhoto asks the camera to write. chooseAbove and
     * chooseBelow return it when the camera result carries no Intent data, and updatePhotos
     * broadcasts it to the media scanner.
     */
    private Uri imageUri;

    /**
     * Request code for takePhoto's camera chooser, which file inputs use. It is routed to
     * chooseAbove or chooseBelow.
     */
    private int REQUEST_CODE = 1234;
    /**
     * Request code shared by photo and selectVideo, so a picked image and a picked video are
     * handled the same way.
     */
    private int REQUEST_CODE2 = 5678;
    /**
     * Address or inline data of the image long-pressed in the page. onCreateContextMenu sets it
     * and SaveImage reads it.
     */
    private String imgurl;

    /*获取H5页面*/
    private void getwebSite() {
        //从上一个页面传递的参数中获得要加载的网页的地址
        type = getIntent().getExtras().getInt("type");
        // Type 1 loads the "webSite" extra like types 0 and 7, and also allows sensor rotation
        // when code is "gameStudent". It works because initView has already read code.
        if (type == 1) {
            if ((code != null) && code.equals("gameStudent")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);// 设置成随着屏幕旋转而转动
            }
            webSite = getIntent().getExtras().getString("webSite");

        } else if (type == 6) {
            // Returns early because getSXWebSite fetches the address asynchronously and calls
            // openUrlWithCommon from its callback. For this type the QR float view is never set
            // up.
            getSXWebSite();
            qTitleBar.setVisibility(View.GONE);
            return;
        } else if (type == 0) {
            webSite = getIntent().getExtras().getString("webSite");

        } else if (type == 7) {
            webSite = getIntent().getExtras().getString("webSite");
        }
        // isHideZoom was read before this call, so the zoom settings in openUrlWithCommon can use
        // it. showFloatView runs after the load starts and only looks at webSite.
        openUrlWithCommon();
        showFloatView();

    }


    /**
     * Returns true and starts updateZip when the stored question-bank version is 0 or less, or
     * when either update flag is set. Callers then skip their navigation. For example, with
     * version 0, case "2" in jumpAppPage starts the update and does not open the practice page.
     */
    private boolean isNeedUpdateZip(int stageId) {
        long version = AppPreferences.getPracticeZipVersion(AppPreferences.getCarType());
        boolean examStatus = (boolean) SpUtils.get(this, "exam_force_update", false);
        boolean needExamUpdate = (boolean) SpUtils.get(this, "is_need_update_exam", false);
        if (version <= 0 || examStatus || needExamUpdate) {
            updateZip(stageId);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Asks the server for the newest question zip. An update dialog appears only when the server
     * version is strictly greater than the local version for the normalized car type. For example,
     * server 8 against local 7 shows the dialog, server 7 against local 7 toasts. A failed
     * response, a null bean, a JSON error or a network error also ends in the same "updating"
     * toast.
     */
    public void updateZip(int stageId) {
        StudentApi.getQuestionZipWithVersion(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense respense) {
                if (respense.isSuccess()) {
                    try {
                        PracticeUpdateZipBean bean = respense.getObj(PracticeUpdateZipBean.class);
                        if (bean != null) {
                            long version = AppPreferences.getPracticeZipVersion(AppPreferences.getNormalizedCarType());
                            if (bean.getVersion() != null && bean.getVersion() > version) {//弹框升级
                                PracticeUpdateDialog dialog = new PracticeUpdateDialog(PromoterWebViewActivity.this, stageId, bean, false, isSuccess -> {
                                });
                                dialog.show();
                                // Stores a flag for this exact version. goToPracticePage reads the
                                // same key prefix, with the stored version appended, to avoid
                                // prompting again.
                                MMKVUtils.getInstance().encode("mmkv_exam_is_show_dialog_" + bean.getVersion(), true);
                            } else {
                                ToastUtils.show("题库更新中");
                            }
                        } else {
                            ToastUtils.show("题库更新中");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show("题库更新中");
                    }
                } else {
                    ToastUtils.show("题库更新中");
                }
            }

            @Override
            public void onError() {
                ToastUtils.show("题库更新中");
            }
        });
    }

    /*初始化*/
    private void init() {
        //拍照或者选择相册的dialog
        final String[] items = {"拍照", "相册"};
        // The file chooser dialog is built before the views so that it exists when a page opens a
        // file input.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        builder.setItems(items, (dialog, which) -> {
            Log.d("", "" + items[which]);
            // The == comparison matches because items[which] is the same string literal held in
            // the array.
            if (items[which] == "拍照") {
                takePhoto();
            } else if (items[which] == "相册") {
                photo();
            }
        });

        // Cancelling without a choice still answers the page's file input, with null, so the input
        // is not left waiting.
        builder.setOnCancelListener(dialog -> cancelCallback());
        mDialog = builder.create();

        // initView must run first: it reads code and sets qTitleBar, signOut and the WebView, all
        // of which initData and getwebSite use.
        initView();
        initData();
    }

    private void initData() {
        // Title bar style depends on code. "shequ" uses a right image with a "more" icon that this
        // class handles in onClick, any other code uses left and center only, and no code uses
        // left, right and center.
        if (code != null) {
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
        //从上一个页面传递的参数中获得要加载的网页的地址
        getwebSite();
        tabPosition = getIntent().getExtras().getInt("tabPosition", -1);
        initPopupWindow();

        // Customer-service mode turns the right image into a refresh button and hides the close
        // text, whatever initView set before.
        if (isKeFu) {
            qTitleBar.getRightImage().setVisibility(View.VISIBLE);
            qTitleBar.getRightImage().setImageResource(R.drawable.refresh);
            qTitleBar.getCloseText().setVisibility(View.GONE);
        }
    }

    /**
     * Builds a popup whose single item, sign_out_community, is handled in onClick. That case sets
     * the session cookie for webSite, reloads and dismisses the popup.
     */
    private void initPopupWindow() {
        View view = getLayoutInflater().inflate(R.layout.item_web_sign_out, null);
        // Focusable popup with a transparent background, so a touch outside it dismisses it.
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent));

        TextView generates = view.findViewById(R.id.sign_out_community);
        generates.setOnClickListener(this);
    }

    private void initView() {
        // All extras are read here, before the views are set up, so the share or refresh icon can
        // be chosen at once.
        isShareShow = getIntent().getExtras().getBoolean(WEB_VIEW_SHARE, false);
        sharCurrUrl = getIntent().getExtras().getBoolean("SHARE_CURR_URL", false);
        isUseH5Title = getIntent().getExtras().getBoolean("IS_USE_H5_TITLE", false);
        sharTitle = getIntent().getExtras().getString("SHARE_TITLE", "");
        code = getIntent().getExtras().getString("code");
        qTitleBar = findViewById(R.id.web_titleBar);
        isKeFu = getIntent().getExtras().getBoolean("IS_KEFU", false);
        if (isShareShow) {
            qTitleBar.getRightImage().setImageResource(R.drawable.ic_share_black);
        } else {
            qTitleBar.getRightImage().setImageResource(R.drawable.refresh);
        }
        //进度栏初始化
        bar = (ProgressBar) findViewById(R.id.web_myProgressBar);
        signOut = findViewById(R.id.title_right_img);
        mViewParent = (ViewGroup) findViewById(R.id.webView1);
        //WebView在代码中创建后加入容器
        mCommonWebView = new X5WebView(this);
        // Registers the WebView for long-press context menus so onCreateContextMenu can offer
        // saving an image.
        registerForContextMenu(mCommonWebView);
        // WebView timers are paused and resumed for the whole process, so they are resumed here in
        // case another page paused them.
        mCommonWebView.resumeTimers();
        mViewParent.addView(mCommonWebView, 0,
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

        //右下角二维码悬浮窗
        mFloatView = findViewById(R.id.float_view);


        //选择图片的弹窗
        mPhotoPop = new MediaPickPopup(this);
        // Media popup used only in customer-service mode. Dismissing it answers the pending file
        // input with null, and each option opens a gallery picker under REQUEST_CODE2.
        mPhotoPop.setListener(new MediaPickPopup.MediaPickListener() {

            @Override
            public void onDismiss() {
                cancelCallback();
            }

            @Override
            public void onSelectPhoto() {
                photo();
            }

            @Override
            public void onSelectVideo() {

                selectVideo();
            }
        });

    }



    /**
     * Created on the main thread, so handleMessage runs there and may touch views and the WebView.
     * It turns aliPay's result into a toast and a call to the page's aliPayResult with a text
     * message. "9000" maps to success, "8000" to pending confirmation, and any other status to
     * failure.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为9000代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast(getString(R.string.payment_success));
                        //调用js
                        mCommonWebView.loadUrl("javascript:aliPayResult('支付成功')");
                    } else {
                        // "8000"代表支付结果确认中，其他值视为支付失败
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast(getString(R.string.payment_confirmation));
                            mCommonWebView.loadUrl("javascript:aliPayResult('支付结果确认中')");
                        } else {
                            showToast(getString(R.string.payment_failed));
                            mCommonWebView.loadUrl("javascript:aliPayResult('支付失败')");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /*在子线程中调起支付宝支付，结果交给handler处理*/
    private void aliPay(String payInfo) {
        // PayTask.pay blocks until the payment UI returns, so it runs on a new thread and hands
        // its result back to handler. onDestroy clears handler's messages, so a result that
        // arrives after the page closes is dropped.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(PromoterWebViewActivity.this).pay(payInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * Sets a translucent window format and lets the orientation follow the system before
     * setContentView. Hardware acceleration is requested where the API allows, and any failure is
     * ignored. The stored context is used later by the dialogs and the JS bridge.
     */
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                        android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }

        setContentView(R.layout.activity_web);
        //获取上下文
        context = this;
        init();
    }

    /* 初始化common浏览器*/
    private void openUrlWithCommon() {
        // Configures the WebView, attaches the clients and the JS bridge, then loads webSite. It
        // is called from getwebSite or from the getSXWebSite callback once webSite is known.
        WebSettings webSettings = mCommonWebView.getSettings();
        // Remote debugging of page content is on only when the app is built as debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);//设置webview调试模式
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        //是否隐藏缩放按钮
        if (isHideZoom) {
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setDisplayZoomControls(false);
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //不允许多窗口
        webSettings.setSupportMultipleWindows(false);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        // 开启Application Cache储存机制
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            //兼容模式加载混合内容
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Sets the app cache, database and geolocation storage to private app directories named
        // appcache, databases and geolocation.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(getDir("appcache", 0).getPath());
        webSettings.setDatabasePath(getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(getDir("geolocation", 0).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        mCommonWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError e) {
                // Both branches cancel, so any SSL error stops the load whatever the host.
                if (AppUtils.isBlockedHost(mCommonWebView.getUrl())) {
                    handler.cancel();
                } else {
                    handler.cancel();
                }
                super.onReceivedSslError(view, handler, e);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Remembers the address of the page being loaded. getApiToken runs on the JS
                // bridge thread and checks this address, which is why the field is volatile.
                pageUrl = url;
            }

            // Returns true for every address, so the WebView never navigates on its own. http(s)
            // pages are loaded by hand, and schemes without a branch are dropped.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A short-video app scheme. If no app handles it, startActivity throws, and the
                // dialog offers to install the app through startUrl.
                if (url.startsWith("snssdk1128://")) {
                    //调起抖音APP
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        new AlertDialog.Builder(PromoterWebViewActivity.this.context)
                                .setMessage("未检测到抖音客户端，请安装后重试。")
                                .setPositiveButton("立即安装", (dialog, which) -> startUrl(context, "com.ss.android.ugc.aweme"))
                                .setNegativeButton("取消", null).show();

                    }
                    return true;

                } else if (url.startsWith("weixin://wap/pay?")) {
                    //调起微信APP
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    //调起支付宝APP
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        new AlertDialog.Builder(PromoterWebViewActivity.this.context)
                                .setMessage("未检测到支付宝客户端，请安装后重试。")
                                .setPositiveButton("立即安装", (dialog, which) -> {
                                    Uri alipayUrl = Uri.parse("https://d.alipay.com");
                                    context.startActivity(new Intent("android.intent.action.VIEW", alipayUrl));
                                })
                                .setNegativeButton("取消", null).show();
                    }
                    return true;
                } else if (url.startsWith("tel:")) {
                    // 调起拨号界面
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("http") || url.startsWith("https")) {
                    PayTask task = new PayTask(PromoterWebViewActivity.this);
                    boolean isInterceptWithUrl = task.payInterceptorWithUrl(url, true, result -> {
                        final String returnUrl = result.getReturnUrl();
                        // 支付宝处理完成后返回的页面地址
                        if (!TextUtils.isEmpty(returnUrl)) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.loadUrl(returnUrl);
                                }
                            });
                        }
                    });
                    // 支付宝未拦截的url直接加载
                    if (!isInterceptWithUrl) {
                        view.loadUrl(url);
                    }
                    return true;

                }
                return true;
            }
        });

        // The three fields keep full-screen video state: the video view, the container it
        // replaced, and the callback to tell when full screen ends.
        mCommonWebView.setWebChromeClient(new WebChromeClient() {
            View myVideoView;
            View myNormalView;
            IX5WebChromeClient.CustomViewCallback callback;

            // 视频播放相关的方法

            @Override
            public boolean onJsAlert(WebView view, String url,
                                     String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                // At 100 the bar is hidden. Any lower value shows the bar again and updates it, so
                // a new navigation brings the bar back.
                if (progress == 100)
                    bar.setVisibility(View.INVISIBLE);
                else {
                    /*
                     * 当进度未达到 100% 的时候设置进度条可见
                     */
                    if (View.INVISIBLE == bar.getVisibility()) {
                        bar.setVisibility(View.VISIBLE);
                    }
                    bar.setProgress(progress);
                }
                super.onProgressChanged(view, progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The page's title replaces the title bar text only when IS_USE_H5_TITLE was
                // passed. The JS setTitleBarText call can also set it at any time.
                if (isUseH5Title) {
                    qTitleBar.setTitleName(title);
                }
            }

            // Removes the whole webView1 container from its parent and puts the full-screen video
            // view in its place. The removed container is kept so onHideCustomView can put it
            // back.
            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                FrameLayout normalView = (FrameLayout) findViewById(R.id.webView1);
                ViewGroup viewGroup = (ViewGroup) normalView.getParent();
                viewGroup.removeView(normalView);
                viewGroup.addView(view);
                myVideoView = view;
                myNormalView = normalView;
                callback = customViewCallback;
            }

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

            @Override
            public boolean onShowFileChooser(WebView webView, com.tencent.smtt.sdk.ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = valueCallback;

                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null && acceptTypes.length > 0 && acceptTypes[0].contains("image/*")) {
                    //调用相机
                    DebugLog.debug(TAG, acceptTypes[0]);
                    if (isKeFu) {
                        mPhotoPop.show(mCommonWebView);
                    } else {
                        takePhoto();
                    }
                } else {
                    photo();
                }
                return true;
            }

            // These overloads have no @Override. Both lead to the private method below, which
            // stores a single-Uri callback and shows the take-photo/album dialog.
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                openFileChooser(valueCallback);

            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {

                openFileChooser(valueCallback);
            }

            private void openFileChooser(ValueCallback<Uri> valueCallback) {
                mUploadCallbackBelow = valueCallback;
                //弹出拍照或者相册的选择框
                mDialog.show();
            }

        });

        // The bridge is registered under the name "well", so the page calls
        // window.well.methodName(...).
        mCommonWebView.loadUrl(webSite);
        mCommonWebView.setHorizontalScrollBarEnabled(false);// 水平不显示小方块
        mCommonWebView.addJavascriptInterface(new JSInterface(), "well");
        // Starts cookie syncing so cookies set by the page are kept.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().sync();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            dealJavascriptLeak();
        }
        //抖音链接提示前往抖音打开
        if (AppUtils.isNotBlank(webSite) && webSite.contains("douyin.com") ) {
            // A page on the short-video site triggers a prompt to open it in the matching app.
            goDouYinDialog();
        }

    }

    /**
     * The left button has no action. The right button tries the full app package, then the lite
     * package. If neither is installed it offers installation and returns. Otherwise it opens
     * webSite in the found app, and any launch failure shows the same install offer.
     */
    private void goDouYinDialog() {
        CommonTwoButtonDialog dialog = new CommonTwoButtonDialog(this, "", "前往抖音打开精彩内容", "#333333",
                "", "#333333", "立即前往","不了，谢谢");
        dialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
            @Override
            public void onDialogLeftClick() {
            }

            @Override
            public void onDialogRightClick() {
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    if (MapNavigationUtils.isApkInstalled(PromoterWebViewActivity.this,"com.ss.android.ugc.aweme")) {
                        intent.setPackage("com.ss.android.ugc.aweme");
                    } else if(MapNavigationUtils.isApkInstalled(PromoterWebViewActivity.this,"com.ss.android.ugc.aweme.lite")){
                        intent.setPackage("com.ss.android.ugc.aweme.lite");
                    } else {
                        new AlertDialog.Builder(PromoterWebViewActivity.this.context)
                                .setMessage("未检测到抖音客户端，请安装后重试。")
                                .setPositiveButton("立即安装", (di, which) -> startUrl(context, "com.ss.android.ugc.aweme"))
                                .setNegativeButton("取消", null).show();
                        return;
                    }
                    intent.setData(Uri.parse(webSite));
                    startActivity(intent);
                } catch (Exception e) {
                    new AlertDialog.Builder(PromoterWebViewActivity.this.context)
                            .setMessage("未检测到抖音客户端，请安装后重试。")
                            .setPositiveButton("立即安装", (di, which) -> startUrl(context, "com.ss.android.ugc.aweme"))
                            .setNegativeButton("取消", null).show();

                }
            }

        });
        dialog.showDialog();
    }


    /**
     * Object exposed to the page as "well". Bridge methods run on the JS bridge thread, not the UI
     * thread, so those that touch views or dialogs post to runOnUiThread. Several repeat calls are
     * ignored through FastClickUtil.
     */
    public final class JSInterface {

        /**
         * Private constructor, so only the outer activity, in openUrlWithCommon, creates the
         * bridge.
         */
        private JSInterface() {

        }

        @JavascriptInterface
        public void startPlay(String url) {
            Intent intent = new Intent();
            intent.setClass(PromoterWebViewActivity.this, LiveHWActivity.class);
            intent.putExtra("url", url);
            startActivityForResult(intent, PLAY_VIDEO);
        }

        @JavascriptInterface
        public void takePhoto() {
            PromoterWebViewActivity.this.runOnUiThread(() -> goTakePhoto());
        }


        @JavascriptInterface
        public String getApiToken() {
            return WebUrlUtils.isAppPage(pageUrl) ? AppPreferences.getApiToken() : "";
        }

        /*跳到支付页面*/
        @JavascriptInterface
        public void getJHPay(String link) {
            // Passes the link to any app that can view it. If none can, the exception is only
            // logged.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 跳转到App某个页面
         *
         * @param url H5返回的页面标识或URL地址
         */
        @JavascriptInterface
        public void jumpAppPage(final String url) {
            // An address containing "skuId_" starts payment for the product and sends an analytics
            // event. substring(6) drops the first six characters, so the marker must be at the
            // start: "skuId_42" gives "42". Such a string then matches no case in the switch
            // below.
            if (FastClickUtil.isFastClick()) return;
            DebugLog.debug("PromoterWebViewActivity jumpAppPage", url);
            PromoterWebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (url.contains("skuId_")) {
                        String skuId = url.substring(6);
                        StudentInfoBiz.payExamVideo(skuId, PromoterWebViewActivity.this);
                        //上报购买商品id
                        List<AttrVo> list = new ArrayList<>();
                        list.add(new AttrVo("appAttrId1", "商品名", skuId));
                        String data = JsonUtils.toJsonString(list);
                        EventReporter.getInstance().sendEventDetail("Custom_Web_Skuid", data);
                    }
                    // http(s) addresses open in an external viewer. Any other string is treated as
                    // a page code, and an unknown code does nothing.
                    if (url.startsWith("http")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        // Codes "2" to "9" save a stage (1 or 4) first, then open a page only if
                        // isNeedUpdateZip says no update is needed. The analytics event is sent
                        // either way. Pairs: 2 and 3 practice, 4 and 5 mock exam, 6 and 9 special
                        // exercises, 7 and 8 speed-up course.
                        switch (url) {
                            case "1":
                                // Saves the exam tab index: 1 when the study tab is shown, 0
                                // otherwise.
                                if (AppPreferences.isStudyTabShown(PromoterWebViewActivity.this)) {
                                    AppPreferences.saveExamTabPosition(1);
                                } else {
                                    AppPreferences.saveExamTabPosition(0);
                                }
                                Intent intent = new Intent(PromoterWebViewActivity.this, MainActivity.class);
                                // CLEAR_TOP brings an existing MainActivity to the front and
                                // closes the activities above it.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                break;
                            case "2":
                                AppPreferences.saveStageId(1);
                                if (!isNeedUpdateZip(1)){
                                    FlutterHelp.gotoFlutter(PromoterWebViewActivity.this, FlutterRoutes.SUBJECT_PRACTICE_EXAM);
                                }
                                EventReporter.getInstance().sendEvent("Custom_Web_Practice1");
                                break;
                            case "3":
                                AppPreferences.saveStageId(4);
                                if (!isNeedUpdateZip(4)){
                                    FlutterHelp.gotoFlutter(PromoterWebViewActivity.this, FlutterRoutes.SUBJECT_PRACTICE_EXAM);
                                }
                                EventReporter.getInstance().sendEvent("Custom_Web_Practice4");
                                break;
                            case "4":
                                AppPreferences.saveStageId(1);
                                if (!isNeedUpdateZip(1)){
                                    FlutterHelp.gotoFlutter(PromoterWebViewActivity.this, FlutterRoutes.SUBJECT_MOCK_EXAM);
                                }
                                EventReporter.getInstance().sendEvent("Custom_Web_MockExamination1");
                                break;
                            case "5":
                                AppPreferences.saveStageId(4);
                                if (!isNeedUpdateZip(4)){
                                    FlutterHelp.gotoFlutter(PromoterWebViewActivity.this, FlutterRoutes.SUBJECT_MOCK_EXAM);
                                }
                                EventReporter.getInstance().sendEvent("Custom_Web_MockExamination4");
                                break;
                            case "6":
                                AppConfig.defaultSubject = FlutterRoutes.SPECIAL_EXERCISES;
                                AppPreferences.saveStageId(1);
                                if (!isNeedUpdateZip(1)){
                                    FlutterHelp.gotoFlutter(PromoterWebViewActivity.this, FlutterRoutes.SPECIAL_EXERCISES);
                                }
                                EventReporter.getInstance().sendEvent("Custom_Web_SpecialExercises1");
                                break;
                            case "9":
                                AppConfig.defaultSubject = FlutterRoutes.SPECIAL_EXERCISES;
                                AppPreferences.saveStageId(4);
                                if (!isNeedUpdateZip(4)){
                                    FlutterHelp.gotoFlutter(PromoterWebViewActivity.this, FlutterRoutes.SPECIAL_EXERCISES);
                                }
                                EventReporter.getInstance().sendEvent("Custom_Web_SpecialExercises4");

                                break;
                            case "7":
                                AppPreferences.saveStageId(1);
                                // With speed-up on, it sets the default subject and opens the
                                // course page after the zip check. With speed-up off, it starts
                                // the pay-status flow with the source tag "软文" instead.
                                if (AppPreferences.isSubjectSpeedUpOn(PromoterWebViewActivity.this.context)) {
                                    AppConfig.defaultSubject = FlutterRoutes.SPEED_UP_EXAM_PAGE;
                                    if (!isNeedUpdateZip(1)) {
                                        Intent intent1 = new Intent(PromoterWebViewActivity.this, SpeedUpCourseActivity.class);
                                        startActivity(intent1);
                                    }
                                } else {
                                    FlutterIntentUtil.getSpeedUpPayStatus(PromoterWebViewActivity.this.context, false, "软文");
                                }
                                EventReporter.getInstance().sendEvent("Custom_Web_Speed_Up_Course1");
                                break;
                            case "8":
                                AppPreferences.saveStageId(4);
                                if (AppPreferences.isSubjectSpeedUpOn(PromoterWebViewActivity.this.context)) {
                                    AppConfig.defaultSubject = FlutterRoutes.SPEED_UP_EXAM_PAGE;
                                    if (!isNeedUpdateZip(4)) {
                                        Intent intent1 = new Intent(PromoterWebViewActivity.this, SpeedUpCourseActivity.class);
                                        startActivity(intent1);
                                    }
                                } else {
                                    FlutterIntentUtil.getSpeedUpPayStatus(PromoterWebViewActivity.this.context, false, "软文");
                                }
                                EventReporter.getInstance().sendEvent("Custom_Web_Speed_Up_Course4");
                                break;
                        }
                    }
                }
            });
        }

        //使用分享布局显示分享窗口
        @JavascriptInterface
        public void share(String url) {
            // Chooses the share text from markers in the address. "type=1" and "type=2" keep the
            // default pair, "type=3" uses the helper invitation pair, and anything else uses the
            // ambassador pair. For example, "...?type=3" gives the second pair. The dialog's
            // callback reloads the page after sharing.
            if (url != null) {
                String shareTitle = "星河驾培全面科目应试内容";
                String shareDetail = "现在开通立享优惠，早用早通关！";
                if (!url.contains("type=1")) {
                    if (url.contains("type=3")) {
                        shareTitle = "星河驾培助学员邀请";
                        shareDetail = "成为星河驾培助学员，学员省钱你领钱。";
                    } else if (!url.contains("type=2")) {
                        shareTitle = "星河驾培助学大使邀请";
                        shareDetail = "成为星河驾培助学大使，一起助学员省时、省钱完成驾考。";
                    }
                }
                final String finalTitle = shareTitle;
                final String finalDetail = shareDetail;
                PromoterWebViewActivity.this.runOnUiThread(() -> {
                    ShareDialog dialog = new ShareDialog(PromoterWebViewActivity.this, url);
                    dialog.setShareText(finalTitle, finalDetail);
                    dialog.show();//展示分享窗口
                    dialog.setCallback(() -> mCommonWebView.reload());
                });
            }
        }

        //分享到微信
        @JavascriptInterface
        public void share1(String url) {
            // Shares straight to the WEIXIN target with a fixed title and description, without any
            // dialog. A null address does nothing.
            if (url != null) {
                ShareUtils.getInstance().shareWebLink(PromoterWebViewActivity.this, SHARE_MEDIA.WEIXIN, url,
                        "星河驾培路考仪", "使用星河驾培路考仪模拟练车，助你快速通关拿证。");
            }
        }

        /**
         * 分享海报
         *
         * @param url 分享链接
         */
        @JavascriptInterface
        public void sharePoster(String url) {
            // Chooses the text like share, but shows the poster dialog ExamShareDialog and does
            // not reload afterwards.
            PromoterWebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (url != null) {
                        String shareTitle = "星河驾培全面科目应试内容";
                        String shareDetail = "现在开通立享优惠，早用早通关！";
                        if (!url.contains("type=1")) {
                            if (url.contains("type=3")) {
                                shareTitle = "星河驾培助学员邀请";
                                shareDetail = "成为星河驾培助学员，学员省钱你领钱。";
                            } else if (!url.contains("type=2")) {
                                shareTitle = "星河驾培助学大使邀请";
                                shareDetail = "成为星河驾培助学大使，一起助学员省时、省钱完成驾考。";
                            }
                        }
                        ExamShareDialog dialog = new ExamShareDialog(PromoterWebViewActivity.this, url);
                        dialog.setShareContent(shareTitle, shareDetail);
                        dialog.show();
                    }
                }
            });
        }


        /**
         * 分享VIP海报
         *
         * @param url 分享链接
         */
        @JavascriptInterface
        public void sharePosterVIP(String url) {
            // Shows the VIP poster dialog. A null address does nothing.
            PromoterWebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (url != null) {
                        ExamShareVipDialog dialog = new ExamShareVipDialog(PromoterWebViewActivity.this, url);
                        dialog.showDialog();
                    }

                }
            });
        }


        /**
         * 分享指定商品页面
         *
         * @param url
         */
        @JavascriptInterface
        public void shareProduct(String url) {
            // Same text choice and reload as share.
            if (url != null) {
                String title = "星河驾培全面科目应试内容";
                String detail = "现在开通立享优惠，早用早通关！";
                if (!url.contains("type=1")) {
                    if (url.contains("type=3")) {
                        title = "星河驾培助学员邀请";
                        detail = "成为星河驾培助学员，学员省钱你领钱。";
                    } else if (!url.contains("type=2")) {
                        title = "星河驾培助学大使邀请";
                        detail = "成为星河驾培助学大使，一起助学员省时、省钱完成驾考。";
                    }
                }
                final String finalTitle = title;
                final String finalDetail = detail;
                PromoterWebViewActivity.this.runOnUiThread(() -> {
                    ShareDialog dialog = new ShareDialog(PromoterWebViewActivity.this, url);
                    dialog.setShareText(finalTitle, finalDetail);
                    dialog.show();
                    dialog.setCallback(() -> mCommonWebView.reload());
                });
            }
        }

        /**
         * A blank title or content becomes "", so the dialog gets empty text. The address is
         * passed unchecked.
         */
        @JavascriptInterface
        public void shareWithTitle(String url, String title, String content) {
            if (!AppUtils.isNotBlank(title)) {
                title = "";
            }
            if (!AppUtils.isNotBlank(content)) {
                content = "";
            }
            final String finalTitle = title;
            final String finalContent = content;
            PromoterWebViewActivity.this.runOnUiThread(() -> {
                ShareDialog dialog = new ShareDialog(PromoterWebViewActivity.this, url);
                dialog.setShareText(finalTitle, finalContent);
                dialog.show();
                dialog.setCallback(() -> mCommonWebView.reload());
            });

        }

        /**
         * 分享按钮开关
         *
         * @param shareBtnIsShow
         */
        @JavascriptInterface
        public void shareViewIsShow(boolean shareBtnIsShow) {
            // Only changes whether the right title image is visible. Its click action (share or
            // refresh) stays as set in initView.
            PromoterWebViewActivity.this.runOnUiThread(() -> {
                if (shareBtnIsShow) {
                    qTitleBar.getRightImage().setVisibility(View.VISIBLE);
                } else {
                    qTitleBar.getRightImage().setVisibility(View.GONE);
                }
            });

        }

        //跳转至报名学员信息页面
        @JavascriptInterface
        public void goReg() {
            PromoterWebViewActivity.this.runOnUiThread(() -> gotoRegisterStudent());
        }

        //跳转至登录页面
        @JavascriptInterface
        public void goToLogin() {
            // isGoAccount is set before login starts, so onResume reloads the page with the new
            // session.
            if (FastClickUtil.isFastClick()) return;
            isGoAccount = true;
            PromoterWebViewActivity.this.runOnUiThread(() -> LoginActivity.startLoginActivity(PromoterWebViewActivity.this, false));
        }

        //练理论
        @JavascriptInterface
        public void goToTheoryPage() {
            // Starts the theory page directly from the bridge thread. startActivity may be called
            // off the UI thread.
            if (FastClickUtil.isFastClick()) return;

            startActivity(new Intent(PromoterWebViewActivity.this, TheoryStudyActivity.class));
        }

        /**
         * Opens the practice page, then finishes this activity one second later through handler.
         */
        @JavascriptInterface
        public void goToPractice() {
            if (FastClickUtil.isFastClick()) return;
            runOnUiThread(() -> {
                FlutterHelp.gotoFlutter(PromoterWebViewActivity.this, FlutterRoutes.SUBJECT_PRACTICE_EXAM);
                handler.postDelayed(() -> finish(),1000);
            });
        }

        //练理论，题库需要更新时先更新
        @JavascriptInterface
        public void goToPracticePage(){
            // Stricter than isNeedUpdateZip. The "is_need_update_exam" flag triggers an update
            // only if the dialog for the stored zip version was never shown. For example, with
            // stored version 5, the shown flag for 5 set, no forced update and a positive local
            // version, it goes straight to practice.
            if (FastClickUtil.isFastClick()) return;
            long version = AppPreferences.getPracticeZipVersion(AppPreferences.getCarType());
            boolean pro = (boolean) SpUtils.get(PromoterWebViewActivity.this, "exam_force_update", false);
            long emain = MMKVUtils.getInstance().decodeLong("mmkv_exam_zip_version_" + AppPreferences.getNormalizedCarType());
            boolean needDialog = (boolean) SpUtils.get(PromoterWebViewActivity.this, "is_need_update_exam", false);
            if (version <= 0 || pro || (!MMKVUtils.getInstance().decodeBoolean("mmkv_exam_is_show_dialog_" + emain) && needDialog)) {
                //下载数据
                updateZip(AppPreferences.getStageId());
                return;
            }
            FlutterHelp.gotoFlutter(PromoterWebViewActivity.this, FlutterRoutes.SUBJECT_PRACTICE_EXAM);
        }

        //播放视频，skuInfo为商品数组字符串
        @JavascriptInterface
        public void playVideo(String skuInfo, int pos) {
            // skuInfo must be a JSON array of products. pos selects the one to play. If parsing
            // fails, the error is only logged and no screen opens.
            if (FastClickUtil.isFastClick()) return;
            PromoterWebViewActivity.this.runOnUiThread(() -> {
                try {
                    List<ExamVideoProductBean> list = JsonUtils.parseJsonArray(skuInfo, ExamVideoProductBean.class);
                    ArrayList videoList = new ArrayList<>();
                    videoList.addAll(list);
                    NewVideoDetailActivity.start(PromoterWebViewActivity.this, videoList, pos, 1, "13");
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
            });
        }

        @JavascriptInterface
        public void playAllVideo() {
            if (FastClickUtil.isFastClick()) return;
            runOnUiThread(() -> {
                ExamVideoListActivity.start(PromoterWebViewActivity.this, 1, "KEY_HELP");
            });
        }

        //H5调APP端支付
        @JavascriptInterface
        public void payProduct(String skuInfo) {
            // Runs on the bridge thread. Parses one product and opens order confirmation. If
            // parsing fails, nothing opens.
            ExamVideoSkuBean examVideoSkuBean = null;
            try {
                examVideoSkuBean = JsonUtils.parseJsonObject(skuInfo, ExamVideoSkuBean.class);
                OrderConfirmActivity.start(PromoterWebViewActivity.this, examVideoSkuBean, false, true);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
        }

        //关闭当前页面
        @JavascriptInterface
        public void goBack() {
            PromoterWebViewActivity.this.runOnUiThread(() -> finish());
        }

        @JavascriptInterface
        public void setTitleBarText(String title) {
            PromoterWebViewActivity.this.runOnUiThread(() -> qTitleBar.setTitleName(title));
        }


        //只复制文本
        @JavascriptInterface
        public void copyText(String text) {
            if (FastClickUtil.isFastClick()) return;
            PromoterWebViewActivity.this.runOnUiThread(() -> {
                AndroidUtil.copyQrCodeText(PromoterWebViewActivity.this, text);
                ToastUtils.showCenter("复制成功");
            });
        }

        //返回帐号id
        @JavascriptInterface
        public String _getAppUserId() {
            // Returns the logged-in user's id, or "" when no user info is stored.
            UserInfoBean userInfo = AppPreferences.getUserInfo();
            String userId = "";
            if (userInfo != null) {
                userId = userInfo.getUserId();
            }
            return userId;
        }

        //跳转至我的订单列表页面
        @JavascriptInterface
        public void goToMyOrder() {
            // Unlike goToOrderList, this also finishes the page.
            if (FastClickUtil.isFastClick()) return;
            PromoterWebViewActivity.this.runOnUiThread(() -> {
                Intent intent = new Intent(PromoterWebViewActivity.this, OrderListActivity.class);
                startActivity(intent);
                finish();
            });
        }

        @JavascriptInterface
        public void goAccount(String typeStr) {
            if (FastClickUtil.isFastClick()) return;
            isGoAccount = true;
            PromoterWebViewActivity.this.runOnUiThread(() -> {
                if ("1".equals(typeStr)) {
                    FlutterHelp.gotoFlutter(PromoterWebViewActivity.this, FlutterRoutes.TK_ACCOUNT);
                } else {
                    FlutterHelp.gotoFlutter(PromoterWebViewActivity.this, FlutterRoutes.TK_OPENACCOUNT);
                }

            });
        }

        //在新的网页页面中打开链接
        @JavascriptInterface
        public void openAppUrl(String url, String title) {
            // Opens the address in a new WebActivity with the given title and keeps this page in
            // the stack.
            PromoterWebViewActivity.this.runOnUiThread(new Runnable() {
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

        //支付宝支付
        @JavascriptInterface
        public void aliPay(String h5Url) {
            // Passes the order string to the outer aliPay. The page learns the result through
            // aliPayResult.
            PromoterWebViewActivity.this.aliPay(h5Url);
        }

        //银行支付成功后回到首页
        @JavascriptInterface
        public void bankSuccess() {
            // Same target as afterIcbcPay: MainActivity with isGotoTwo and tab 1.
            Intent intent = new Intent(PromoterWebViewActivity.this, MainActivity.class);
            intent.putExtra("isGotoTwo", true);
            intent.putExtra("tab", 1);
            startActivity(intent);
        }

        //核验人脸
        @JavascriptInterface
        public void startLive() {
            // Starts the face liveness check. A captured image returns to the page as
            // faceResult(base64).
            toLive();
        }

        //进入预约页面
        @JavascriptInterface
        public void goToAppointmentPage() {
            // Two routes. The 5G route opens appointments only if stored StuInfo exists. The 4G
            // route stops with a notice when the stored student has a blank school student id, and
            // otherwise opens OrderActivity. If neither route applies, nothing happens.
            if (FastClickUtil.isFastClick()) return;
            if (JumpUtils.isTo5GPage()) {
                if (AppPreferences.getStuInfo() != null) {
                    FlutterHelp.gotoFlutter(PromoterWebViewActivity.this, FlutterRoutes.MY_APPOINTMENT);
                }
            } else if (JumpUtils.isTo4GPage()) {
                StudentBean studentBean = AppPreferences.getStudentInfo(context);
                if (studentBean != null && AppUtils.isBlank(studentBean.getJpSid())) {
                    DialogUtils.showAlertDialog(context, "请驾校为你注册学员信息");
                    return;
                }
                Intent intent = new Intent(context, OrderActivity.class);
                context.startActivity(intent);
            }
        }

        //进入订单列表页面
        @JavascriptInterface
        public void goToOrderList() {
            if (FastClickUtil.isFastClick()) return;
            PromoterWebViewActivity.this.runOnUiThread(() -> {
                Intent intent = new Intent(PromoterWebViewActivity.this, OrderListActivity.class);
                startActivity(intent);
            });
        }

        /*核对教练的信息是否符合申请，符合跳核对信息页，不符合跳协议页*/
        @JavascriptInterface
        public void coachAuth(){
            // Runs the coach check on the UI thread because isCheckCoachInfo shows dialogs and
            // opens pages.
            if (FastClickUtil.isFastClick()) return;
            runOnUiThread(() -> {
                isCheckCoachInfo();
            });
        }

        /*去购买或者开通课程*/
        @JavascriptInterface
        public void goBuy500(){
            // Posts toBuy500 to the UI thread, since it shows the loading dialog. Its login and
            // repeat-click checks run there.
            PromoterWebViewActivity.this.runOnUiThread(() -> toBuy500());
        }


    }

    /* 活体识别，成功后把图片回调给H5*/
    private void toLive() {
        // Liveness settings come from Params and the action list below. The callback sends the
        // image to the page only when the byte array is non-null and non-empty, so a failed check
        // never calls faceResult.
        ArrayList<Integer> lives = new ArrayList<>();
        lives.add(1005);
        lives.add(1002);
        lives.add(1003);
        lives.add(1000);
        lives.add(1001);
        lives.add(1004);

        new Bulider()
                .setLicence(Params.licence)
                .isResultPage(true)
                .setLives(lives, Params.liveCount, true, true, Params.liveLevel)
                .setResultCallBack((result, isLive, cause, score, errorCode, image, extras) -> {
                    if (image != null && image.length > 0) {
                        String base64 = Base64Util.encode(image);
                        mCommonWebView.loadUrl("javascript:faceResult('" + base64 + "')");
                    }
                })
                .startActivity(PromoterWebViewActivity.this, LiveStartActivity.class);
    }

    /* 提交订单成功后进入购买页面*/
    private void toBuy500() {
        // Needs a logged-in user and ignores rapid repeats. It creates a product order with the
        // stored student's sid. Only a successful response with a non-null order opens the VIP
        // page and finishes this one. A failure message is toasted, and a network error only hides
        // the loading dialog.
        if (!LoginUtils.isLogin(this)) return;
        if (FastClickUtil.isFastClick()) return;
        StudentBean studentBean = AppPreferences.getStudentInfo(this);
        reqDialogShow();
        StudentApi.addWy500ProductOrder("" + studentBean.getSid(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void callback(NetBaseBean netBaseBean) {
                reqDialogDismiss();
                if (!netBaseBean.isSuccess()) {
                    ToastUtils.show(netBaseBean.getMsg());
                    return;
                }
                try {
                    if (netBaseBean.getObjectData(SubmitOrderResultBean.class) != null) {
                        FlutterHelp.gotoFlutter(PromoterWebViewActivity.this, FlutterRoutes.VIP_500_PAGE);
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                reqDialogDismiss();
            }
        });
    }

    /* 获取学车信息页面的H5地址 并跳转*/
    private void getSXWebSite() {
        // The loading dialog is shown after the request is sent and hidden in both callbacks.
        new AppConfigApi();
        AppConfigApi.getUrlConfig(new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void callback(NetBaseBean netBaseBean) {
                reqDialogDismiss();
                if (netBaseBean.isSuccess()) {
                    try {
                        List<UrlInfo> list = netBaseBean.getArrayData(UrlInfo.class);
                        // Scans every entry, so the last one whose code is "classOrder" sets
                        // webSite. If none matches, webSite keeps its old value and is still
                        // loaded. A response code of -3 goes to loginOut with the server message,
                        // and other failures are toasted.
                        for (int i = 0; i < list.size(); i++) {
                            UrlInfo bean = list.get(i);
                            if (bean.getCode().equals("classOrder")) {
                                webSite = bean.getUrl();
                            }
                        }
                        openUrlWithCommon();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                } else {
                    if (netBaseBean.getCode() == -3) {
                        loginOut(netBaseBean.getMsg());
                    } else {
                        showToast(netBaseBean.getMsg());
                    }
                }
            }

            @Override
            public void onError() {
                reqDialogDismiss();
                showToast(getString(R.string.net_error));
            }
        });
        reqDialogShow();
    }

    //移除系统默认注入的存在风险的JS接口
    @TargetApi(11)
    private void dealJavascriptLeak() {
        mCommonWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        mCommonWebView.removeJavascriptInterface("accessibility");
        mCommonWebView.removeJavascriptInterface("accessibilityTraversal");
    }

    //右下角悬浮窗初始化（主要用于推广二维码的展示）
    private void showFloatView() {
        // The float view appears only when webSite starts with AppConfig.behalfTwitterUrl.
        // Clicking it needs stored user info, fetches the promoter's QR text, and builds the
        // invite address with type=1, promoterId and qrCode added to AppConfig.inviteUrl. A poster
        // dialog then shows it with the default texts.
        if (AppUtils.isNotBlank(webSite) && webSite.startsWith(AppConfig.behalfTwitterUrl)) {
            mFloatView.setVisibility(View.VISIBLE);
            mFloatView.setPaddingBottom(0);
            mFloatView.getImageContent().setImageResource(R.drawable.my_qrcode);
            mFloatView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastClick()) return;
                    UserInfoBean bean = AppPreferences.getUserInfo();
                    if (bean == null) return;
                    reqDialogShow();
                    AccountBiz.queryPromoterStatsType1(bean.getUserId(), new ApiRequests.ResultCallback<BaseRespense>() {
                        @Override
                        public void callback(BaseRespense respense) {
                            reqDialogDismiss();
                            if (respense.isSuccess()) {
                                String qrCodeText = respense.getData();
                                HashMap<String, String> params = new HashMap();
                                params.put("type", "1");
                                params.put("promoterId", bean.getUserId());
                                params.put("qrCode", qrCodeText);
                                String url = AppConfig.inviteUrl;
                                String shareUrl = ApacheHttpUtil.generateUrl(url, params);
                                ExamShareDialog dialog = new ExamShareDialog(PromoterWebViewActivity.this, shareUrl);
                                dialog.setShareContent("星河驾培全面科目应试内容", "现在开通立享优惠，早用早通关！");
                                dialog.show();
                            } else {
                                ToastUtils.show(respense.getMessage());
                            }
                        }

                        @Override
                        public void onError() {
                            reqDialogDismiss();
                        }
                    });
                }
            });
        } else {
            mFloatView.setVisibility(View.GONE);
        }
    }

    //打开应用商店
    public static void startUrl(Context context, String packageName) {
        // Tries an app store link first. If nothing can open it, it tries a web download page. If
        // that cannot be opened either, nothing happens. NEW_TASK lets this static helper start
        // from any Context.
        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mIntent.setData(Uri.parse("market://details?id=" + packageName));
        if (mIntent.resolveActivity(context.getPackageManager()) != null) { //可以接收
            context.startActivity(mIntent);
        } else { //没有应用市场，通过浏览器打开应用宝下载页
            mIntent.setData(Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=" + packageName));
            if (mIntent.resolveActivity(context.getPackageManager()) != null) {//有浏览器
                context.startActivity(mIntent);
            }
        }
    }

    /*拍照*/
    private void takePhoto() {
        // Without camera permission, it explains why, then requests the permission. Both the
        // granted path and the already-granted path build an output file in internal storage,
        // named "IMG_" plus a yyyyMMdd_hhmmss stamp, share it through the packageName +
        // ".fileProvider" authority, and start the camera under REQUEST_CODE. Refusing at any
        // point sends null to the pending file input.
        int statusCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (statusCamera != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showAlertDialogWithBtn(context, "APP需要访问\n" +
                    "1、相机权限，用于拍照.", "拒绝访问", "允许访问", new MessageDialog.ActionListener() {
                @Override
                public void onSureClick(View view) {
                    AndPermission.with(context)
                            .runtime()
                            .permission(Manifest.permission.CAMERA
                            )
                            .onGranted(data -> {
                                String file = getFilesDir() + File.separator;
                                String orientationFileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss",
                                        Calendar.getInstance(Locale.CHINA)) + ".jpg";
                                imageUri = FileProvider.getUriForFile(PromoterWebViewActivity.this,
                                        getApplicationContext().getPackageName() + ".fileProvider", new File(file + orientationFileName));
                                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

                                startActivityForResult(Intent.createChooser(getImageByCamera, "Image Chooser"), REQUEST_CODE);
                            }).onDenied(data -> {
                        cancelCallback();
                        if (android.os.Build.VERSION.SDK_INT >= 23) {
                            if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA)
                                    == PackageManager.PERMISSION_DENIED) {
                                jumpDialog("您要为本应用打开【相机】权限，才能使用该功能"
                                );
                            }
                        } else {
                            showToast("您要为本应用打开【相机】权限，才能正常使用此页面功能");
                        }
                    }).start();


                }

                @Override
                public void onCancelClick(View view) {
                    cancelCallback();
                }
            });
        } else {

            String file = getFilesDir() + File.separator;
            String orientationFileName= "IMG_"+ DateFormat.format("yyyyMMdd_hhmmss",
                    Calendar.getInstance(Locale.CHINA)) + ".jpg";
            imageUri = FileProvider.getUriForFile(PromoterWebViewActivity.this,
                    getApplicationContext().getPackageName() + ".fileProvider",new File(file + orientationFileName));
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

            startActivityForResult(Intent.createChooser(getImageByCamera, "Image Chooser"), REQUEST_CODE);
        }
    }


    /*拍照并把图片回调给H5*/
    private void goTakePhoto() {
        // Checks camera and read-storage access, but requests camera and write-storage. The photo
        // goes to a fixed h5pic.jpg in the external cache under CAMERA_REQUEST_CODE and returns to
        // the page as photoResult. If the request is denied without any permission showing as
        // denied, it still takes the photo. Without permission prompts and with no external
        // storage mounted, nothing happens.
        int statusCamera = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int statusWRITE_EXTERNAL = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (statusCamera != PackageManager.PERMISSION_GRANTED || statusWRITE_EXTERNAL != PackageManager.PERMISSION_GRANTED) {
            DialogUtils.showAlertDialogWithBtn(context,
                    "APP需要访问\n" +
                            "1、相机权限，用于拍照;\n" +
                            "2、存储权限，用于保存拍照图片并上传；",
                    "拒绝访问", "允许访问", new MessageDialog.ActionListener() {
                        @Override
                        public void onSureClick(View view) {
                            AndPermission.with(context).runtime().permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    .onGranted(data -> {
                                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                            saveDir = ((PromoterWebViewActivity.this.getExternalCacheDir()) + File.separator);
                                            file = FileUtils2.createFile(saveDir, "h5pic.jpg");
                                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getUriForFile(PromoterWebViewActivity.this.context, file));
                                            startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
                                        } else {
                                            showToast(getString(R.string.sdcard_invalid_or_not_inserted));
                                        }
                                    })
                                    .onDenied(data -> {
                                        if (android.os.Build.VERSION.SDK_INT >= 23) {
                                            if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA)
                                                    == PackageManager.PERMISSION_DENIED) {
                                                jumpDialog("您要为本应用打开【相机】权限，才能使用该功能"
                                                );
                                            } else if (context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                                    == PackageManager.PERMISSION_DENIED) {
                                                jumpDialog("您要为本应用打开【存储】权限，才能使用该功能"
                                                );
                                            } else {
                                                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                                                    saveDir = ((PromoterWebViewActivity.this.getExternalCacheDir()) + File.separator);
                                                    file = FileUtils2.createFile(saveDir, "h5pic.jpg");
                                                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getUriForFile(PromoterWebViewActivity.this.context, file));
                                                    startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
                                                } else {
                                                    showToast(getString(R.string.sdcard_invalid_or_not_inserted));
                                                }
                                            }
                                        } else {
                                            showToast("您要为本应用打开【相机】权限，才能正常使用此页面功能");
                                        }
                                    }).start();


                        }

                        @Override
                        public void onCancelClick(View view) {

                        }
                    });
        } else {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                saveDir = ((PromoterWebViewActivity.this.getExternalCacheDir()) + File.separator);
                file = FileUtils2.createFile(saveDir, "h5pic.jpg");
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils2.getUriForFile(PromoterWebViewActivity.this.context, file));
                startActivityForResult(cameraIntent, CAMERA_REQUEST_CODE);
            }
        }

    }

    /**
     * Android 5.0及以上的文件选择结果回调
     *
     * @param resultCode
     * @param data
     */
    private void chooseAbove(int resultCode, Intent data) {
        // Needs mUploadCallbackAboveL to be set. RESULT_OK with a data Uri returns that Uri.
        // RESULT_OK with no Intent, as camera capture with EXTRA_OUTPUT gives, returns imageUri.
        // Any other case returns null. The callback is cleared afterwards so the next file input
        // can store a new one.
        if (RESULT_OK == resultCode) {
            updatePhotos();
            DebugLog.debug(TAG, "chooseAbove");
            if (data != null) {
                DebugLog.debug(TAG, "data != null");
                Uri uri = data.getData();
                if (uri != null) {
                    DebugLog.debug(TAG, "uriData != null---> " + uri.getPath());
                    Uri[] results = new Uri[]{uri};
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {

                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        mUploadCallbackAboveL = null;
        mPhotoPop.dismiss();
    }

    /**
     * Android 5.0以下的文件选择结果回调
     *
     * @param resultCode
     * @param data
     */
    private void chooseBelow(int resultCode, Intent data) {
        // Same rules as chooseAbove, but delivers one Uri to mUploadCallbackBelow.
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    mUploadCallbackBelow.onReceiveValue(uri);
                } else {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
            } else {

                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        mUploadCallbackBelow = null;
    }

    /*通知媒体库扫描拍摄的图片*/
    private void updatePhotos() {
        // Asks the media scanner to index imageUri so the captured photo appears in the gallery.
        // It is called on every RESULT_OK file pick.
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(imageUri);
        sendBroadcast(intent);
    }

    /*相册*/
    private void photo() {
        Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
        getAlbum.addCategory(Intent.CATEGORY_OPENABLE);
        getAlbum.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(getAlbum, REQUEST_CODE2);
    }

    /*选择视频*/
    private void selectVideo() {
        Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
        getAlbum.addCategory(Intent.CATEGORY_OPENABLE);
        getAlbum.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        startActivityForResult(getAlbum, REQUEST_CODE2);
    }


    /**
     * 取消选择的回调
     */
    public void cancelCallback() {
        // Answers whichever callback is pending with null, preferring the array one. The fields
        // stay set until chooseAbove or chooseBelow clears them, or until a new chooser replaces
        // them.
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);

        } else if (mUploadCallbackBelow != null) {
            mUploadCallbackBelow.onReceiveValue(null);
        }
    }

    /**
     * 跳转至学员注册页面，已是正式学员时提示
     */
    private void gotoRegisterStudent() {
        // Needs login. If the stored student already has a school student id, it only shows the
        // "already a student" notice. Otherwise it opens registration and finishes this page.
        if (!LoginUtils.isLogin(this)) return;
        StudentBean studentBean = AppPreferences.getStudentInfo(this);
        if(AppUtils.isNotBlank(studentBean.getJpSid())){
            showWarnDialog("恭喜你，你已是正式学员");
            return;
        }
        Intent intent = new Intent(this, RegisteredStudentStatusActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 提示弹窗
     *
     */
    private void showWarnDialog(String content) {
        // Information-only dialog. Both button listeners are empty.
        MessageDialog messageDialog = new MessageDialog(this, "提示", content,
                false, "取消", "知道了", false);
        messageDialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onSureClick(View view) {

            }


            @Override
            public void onCancelClick(View view) {

            }
        });
        messageDialog.show();
    }

    /**
     * Two separate chains. The first handles JS photo and video results: camera output is sampled
     * to 480x640, gallery images are scaled to 480x640, both are Base64-encoded and passed to
     * photoResult, and a finished player calls signOut. The second settles the page's file input.
     * Base64 output has no quotes, so it fits inside the single-quoted JS argument.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {
            if (file != null && file.exists()) {
                Bitmap photo = BitmapUtils.decodeFileSampled(new File(saveDir, "h5pic.jpg").getAbsolutePath(), 480, 640);
                String base64 = BitmapUtils.toBase64(photo);
                //调用js
                mCommonWebView.loadUrl("javascript:photoResult('" + base64 + "')");
                photo.recycle();
            }
        } else if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {

            //取出相册中的照片
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            if (uri != null) {
                try {
                    Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    if (photo != null) {
                        Bitmap newPhoto = BitmapUtils.scaleTo(photo, 480, 640);
                        String base64 = BitmapUtils.toBase64(newPhoto);
                        //调用js
                        mCommonWebView.loadUrl("javascript:photoResult('" + base64 + "')");
                        photo.recycle();
                        newPhoto.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PLAY_VIDEO && resultCode == RESULT_OK) {
            //退出当前播放器
            mCommonWebView.loadUrl("javascript:signOut()");
        }
        // Both file-pick request codes use the single-Uri callback first. If neither callback is
        // pending, an error toast appears.
        if (requestCode == REQUEST_CODE) {
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, data);
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, data);
            } else {
                Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == REQUEST_CODE2) {
            if (mUploadCallbackBelow != null) {
                chooseBelow(resultCode, data);
            } else if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, data);
            } else {
                Toast.makeText(this, "发生错误", Toast.LENGTH_SHORT).show();
            }
        }


    }

    /*工行支付后回到首页第二个tab*/
    private void afterIcbcPay() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("isGotoTwo", true);
        intent.putExtra("tab", 1);
        startActivity(intent);
    }

    /*支付后进入缴费列表*/
    private void afterzjnxPay() {
        // Opens the charge list and sends a FeeEvent with tabPosition to EventBus subscribers
        // before closing.
        startActivity(new Intent(this, ChargeListActivity.class));
        EventBus.getDefault().post(new FeeEvent(tabPosition));
        finish();
    }

    /**
     * Pages opened with code "icbcpay" or "zjnx" always leave through their payment exits.
     * Otherwise back moves through WebView history before closing the activity.
     */
    @Override
    public void onBackPressed() {
        if ((code != null) && code.equals("icbcpay")) {
            afterIcbcPay();
            return;
        }
        if (code != null && code.equals("zjnx")) {
            afterzjnxPay();
            return;
        }


        if (mCommonWebView.canGoBack()) {
            mCommonWebView.goBack();
            return;
        }
        PromoterWebViewActivity.this.finish();
    }

    /**
     * In customer-service mode, the left button goes back in history unless the page title is
     * "智能客服", and otherwise opens EmptyActivity without finishing. For "zjnx" there is no break
     * after afterzjnxPay, so the history check still runs.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:

                if (isKeFu) {//智能客服
                    if (mCommonWebView.canGoBack() && !"智能客服".equals(mCommonWebView.getTitle())) {
                        mCommonWebView.goBack();
                    } else {
                        startActivity(new Intent(context, EmptyActivity.class));
                    }
                    return;
                }
                if ((code != null) && code.equals("icbcpay")) {
                    afterIcbcPay();
                    break;
                }
                if (code != null && code.equals("zjnx")) {
                    afterzjnxPay();
                }
                if (mCommonWebView.canGoBack()) {
                    mCommonWebView.goBack();

                } else {
                    finish();
                }
                break;
            case R.id.sign_out_community:
                CookieUtils.setSessionCookie(this, webSite);
                mCommonWebView.reload();
                mPopupWindow.dismiss();
                break;
            case R.id.title_right_img:

                if (isKeFu) {//智能客服
                    mCommonWebView.reload();
                } else {
                    //如果一开始页面有分享，就调用分享
                    if (isShareShow) {
                        // Shares the WebView's current address, with sharTitle as title and the
                        // page title as description. For type 7 it also sends a share event.
                        if (sharCurrUrl) {//需要分享当前链接
                            ShareDialog dialog = new ShareDialog(this, mCommonWebView.getUrl(), true, sharTitle, null);
                            dialog.setShareText(sharTitle, mCommonWebView.getTitle());
                            dialog.show();
                            if (type == 7) {
                                EventReporter.getInstance().sendEvent("Custom_buyCar_Banner_Share");
                            }
                        } else {
                            //分享驾校信息
                            getSchoolPicture();
                        }
                    } else {
                        //不需要分享，直接刷新
                        if (mCommonWebView != null) {
                            mCommonWebView.reload();
                        }
                    }
                }
                break;
            case R.id.tv_web_view_close:
                finish();
                break;
        }
    }

    /**
     * Without stored user info it only toasts. Without a company id it goes straight to the
     * agreement dialog. Otherwise it asks the server: a verified coach has the info saved and the
     * info page opened, and an unverified one sees the agreement dialog, whose second button opens
     * verification.
     */
    private void isCheckCoachInfo(){
         UserInfoBean userInfo = AppPreferences.getUserInfo();
         if (userInfo != null){

             if (AppUtils.isNotBlank(userInfo.getCompanyId())){
                 reqDialogShow();
                 AccountBiz.isCoachInfoChecked(userInfo.getCompanyId(), userInfo.getUserId(),
                         new ApiRequests.ResultCallback<BaseRespense>() {
                     @Override
                     public void callback(BaseRespense respense) {
                         reqDialogDismiss();
                         if (respense.isSuccess()){
                             try {
                                 CoachAuthInfo bean = respense.getObj(CoachAuthInfo.class);
                                 if (bean != null){
                                     if (bean.isCheck()){
                                         AppPreferences.saveCoachAuthInfo(bean);
                                         FlutterHelp.gotoFlutter(PromoterWebViewActivity.this, FlutterRoutes.COACH_AUTH_INFO);
                                     } else {
                                         //未认证 到认证协议页
                                         DialogUtils.showBusiPrivacyDialog(PromoterWebViewActivity.this, new UserAgreementDialog.AgreementListener() {
                                             @Override
                                             public void onOneClick(View view) {

                                             }

                                             @Override
                                             public void onTWoClick(View view) {
                                                 FlutterHelp.gotoFlutter(PromoterWebViewActivity.this, FlutterRoutes.COACH_AUTH);
                                             }
                                         });
                                     }
                                 }
                             } catch (JSONException e) {
                                 e.printStackTrace();
                             }

                         } else {
                             showToast(respense.getMessage());
                         }
                     }

                     @Override
                     public void onError() {
                         reqDialogDismiss();
                     }
                 });
             } else {
                 DialogUtils.showBusiPrivacyDialog(this, new UserAgreementDialog.AgreementListener() {
                     @Override
                     public void onOneClick(View view) {

                     }

                     @Override
                     public void onTWoClick(View view) {
                         FlutterHelp.gotoFlutter(PromoterWebViewActivity.this, FlutterRoutes.COACH_AUTH);
                     }
                 });
             }
         } else {
             showToast("未登录");
         }
    }


    /**
     * Outside customer-service mode, the page reloads only after returning from login or account
     * pages, and then the flag is cleared. In customer-service mode, the reload also needs
     * IS_ACTIVITY to be false, and isGoAccount is not cleared here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isKeFu) {
            if (mCommonWebView != null && isGoAccount) {
                mCommonWebView.onResume();
                mCommonWebView.resumeTimers();
                mCommonWebView.reload(); //重新加载以获取最新的数据
                isGoAccount = false;
            }
        } else {
            if (!IS_ACTIVITY) {
                if (mCommonWebView != null && isGoAccount) {
                    mCommonWebView.onResume();
                    mCommonWebView.resumeTimers();
                    mCommonWebView.reload(); //重新加载以获取最新的数据
                }

            }
            IS_ACTIVITY = true;
        }
    }

    /**
     * The WebView is blanked, has its history and cache cleared, and is removed from its container
     * before destroy. Any exception from destroy is ignored. Clearing handler afterwards drops pay
     * results and the delayed finish from goToPractice.
     */
    @Override
    public void onDestroy() {
        IS_ACTIVITY = false;
        if (isKeFu) {
            if (mCommonWebView != null && isGoAccount) {
                mCommonWebView.onPause();
                mCommonWebView.pauseTimers();
            }
        }
        if (mCommonWebView != null) {
            mCommonWebView.removeAllViews();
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
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

    /**
     * Pauses only while isGoAccount is set and only outside customer-service mode. pauseTimers
     * affects every WebView in the process, and onResume resumes them.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isKeFu) {
            if (mCommonWebView != null && isGoAccount) {
                mCommonWebView.onPause();
                mCommonWebView.pauseTimers();
            }
        }
    }

    /**
     * Only images and linked images get a menu. The image address is stored in imgurl, and only
     * the save item does anything, by starting SaveImage. The local type hides the field of the
     * same name.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        MenuItem.OnMenuItemClickListener listener = new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getTitle() == "保存到手机") {
                    new SaveImage().execute(); //启动异步任务保存图片
                    return true;
                }
                return false;
            }
        };
        if (v instanceof WebView) {
            WebView webView = (WebView) v;
            WebView.HitTestResult result = webView.getHitTestResult();
            if (result == null) {
                return;
            }
            int type = result.getType();
            switch (type) {
                case WebView.HitTestResult.IMAGE_TYPE: //图片
                case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE: //带链接的图片
                    imgurl = result.getExtra(); //获取图片路径
                    menu.add(0, v.getId(), 0, "提示").setOnMenuItemClickListener(listener);
                    //添加保存图片的点击事件
                    menu.add(1, v.getId(), 1, "保存到手机").setOnMenuItemClickListener(listener);
                    break;
                default:
                    break;
            }

        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Landscape hides the status bar and portrait shows it again. Android calls this only for
     * changes the activity handles itself instead of being recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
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

    //保存图片
    public class SaveImage extends AsyncTask<String, Void, String> {
        private SaveImage() {
        }

        /**
         * Treats imgurl as a web address when it has a '.' after its first character, and
         * downloads it over GET with a 20-second connect timeout. Otherwise it treats it as inline
         * Base64 data. Any exception becomes a message starting with "保存失败", which onPostExecute
         * checks. A non-200 response leaves no input stream, so the read throws and ends up as
         * that message.
         */
        @Override
        public String doInBackground(String... params) {
            String result = "";
            try {
                file = new File(getExternalCacheDir(), System.currentTimeMillis() + "" + "h5.jpg"); // 保存的图片路径
                if (imgurl.lastIndexOf(".") > 0) {//判断是否是路径 (根据后缀名)
                    InputStream inputStream = null;
                    URL url = new URL(imgurl);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    FileOutputStream fileOutputStream = null;
                    try {
                        connection.setRequestMethod("GET");
                        connection.setConnectTimeout(20000);
                        if (connection.getResponseCode() == 200) {
                            inputStream = connection.getInputStream();
                        }
                        byte[] data = new byte[4096];
                        int len = 0;
                        fileOutputStream = new FileOutputStream(file);
                        while ((len = inputStream.read(data)) != -1) {
                            fileOutputStream.write(data, 0, len);
                        }
                        fileOutputStream.close();
                    } finally {
                        if (fileOutputStream != null) {
                            try {
                                fileOutputStream.close();
                            } catch (Exception ignored) {
                            }
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Exception ignored) {
                            }
                        }
                        connection.disconnect();
                    }
                } else {//base64
                    Base64Util.convert(imgurl, file.getPath());
                }
                result = file.getAbsolutePath(); //获取路径
            } catch (Exception e) {
                result = "保存失败！" + e.getLocalizedMessage();
            }
            return result;
        }

        /**
         * A success result is the file path, but the gallery save uses the file field, which the
         * background step set.
         */
        @Override
        public void onPostExecute(String result) {
            if (result.startsWith("保存失败")) {
                ToastUtils.show(result);
                return;
            }
            BitmapUtils.saveToGallery(file, PromoterWebViewActivity.this, true);

        }
    }

    /*查询驾校信息后分享*/
    private void getSchoolPicture() {
        // Uses the school's banner image URL as the share picture when there is one, and "" when
        // the bean or URL is missing, when JSON parsing fails, or on a network error. A response
        // that is not successful shares nothing.
        StudentInfoBiz.queryPayConfig(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense response) {
                if (response.isSuccess()){
                    try {
                        SchoolInfoDetailBean schoolInfoDetailBean = response.getObj(SchoolInfoDetailBean.class);
                        if (schoolInfoDetailBean != null
                                && schoolInfoDetailBean.getBannerImgUrl() != null){

                            shareSchoolInfo(schoolInfoDetailBean.getBannerImgUrl());
                        } else {
                            shareSchoolInfo("");
                        }
                    } catch (JSONException e) {
                        shareSchoolInfo("");
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError() {
                shareSchoolInfo("");
            }
        });
    }

    /**
     * The title and description come from the user's short name only when the platform is set and
     * the 5G route applies; otherwise both stay "". The share address is built only when a company
     * id exists. The sid from StudentBean overrides the one from StuInfo, and the current time in
     * milliseconds is added. The dialog title is bannerTitle plus a fixed bracketed suffix.
     */
    private void shareSchoolInfo(String imgUrl){
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        String bannerTitle = "";
        String bannerDec = "";
        if (JumpUtils.isPlatFromNotEmpty() && JumpUtils.isTo5GPage()){
            if(userInfoBean != null && userInfoBean.getShortName() != null) {
                bannerTitle = userInfoBean.getShortName();
                bannerDec = userInfoBean.getShortName() + ",报名学车优惠中";
            }
        }

        String url = "";
        if (userInfoBean != null && userInfoBean.getCompanyId() != null){

            HashMap<String, String> map = new HashMap();
            map.put("schoolId", userInfoBean.getCompanyId());
            StuInfoBean stuInfoBean = AppPreferences.getStuInfo();
            String sidToShare = "";
            if (stuInfoBean != null && stuInfoBean.getSid() != null){
                sidToShare = stuInfoBean.getSid();
            }
            StudentBean studentBean = AppPreferences.getStudentInfo(context);
            if (studentBean != null){
                sidToShare = studentBean.getSid() + "";
            }
            String  currentTime = System.currentTimeMillis() + "";
            map.put("time", currentTime);
            map.put("sid", sidToShare);

            url = ApacheHttpUtil.generateUrl(AppConfig.shareUrl, map);
        }
        ShareDialog shareDialog = new ShareDialog(this, url, true,  bannerTitle + "-【星河驾培】", imgUrl);
        shareDialog.setShareText(bannerTitle, bannerDec);
        shareDialog.show();
    }



}
