/*
 * Hosts a web page in either an X5 WebView (com.tencent.smtt) or a platform WebView, picked once
 * from an intent flag, and bridges that page to native features: Alipay and WeChat payments,
 * camera and gallery uploads, face capture, Flutter routes, sharing and coach checks. onCreate
 * runs init, which builds the picker dialog; initView then attaches one WebView, and initData
 * resolves the URL and calls openUrl. Pages call back through the "well" interface. On the X5 path
 * a second "hdxt" interface receives polled page heights and text, which size and show an embedded
 * FlutterFragment timer panel. Every later step branches on isNeedPlayVideo to reach the attached
 * WebView.
 */
package com.qx.student.activity.student;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import app.api.AccountBiz;
import app.api.AppConfigApi;
import app.api.StudentApi;

import channel.FlutterBridge;

import cn.lansatec.libproject.Bulider;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.Params;
import cn.lansatec.libproject.util.Base64Util;
import cn.lansatec.libproject.util.LogUtils;

import com.alipay.sdk.app.PayTask;
import com.rendatro.bean.ChapterNameEntry;
import com.rendatro.bean.CoachAuthInfo;
import com.rendatro.bean.FeeEvent;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UrlInfo;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.ui.component.TitleBar;
import com.rendatro.ui.component.WebViewTitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.SubmitOrderResultBean;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.HookMacAddressUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.TimeUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.TopOnUnifiedAdsManager;
import com.qx.student.utils.X5WebView;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebViewClient;
import com.yanzhenjie.permission.AndPermission;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.BitmapUtils;
import app.util.BitmapUtils2;
import app.util.CookieUtils;
import app.util.DebugLog;
import app.util.JsonUtils;
import app.util.ScreenUtils;
import app.util.VehicleTypeUtil;

import app.config.AppConfig;

import app.dialog.MessageDialog;
import app.dialog.PhotoDialog;

import io.flutter.embedding.engine.FlutterEngineCache;

import io.flutter.embedding.engine.dart.DartExecutor;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.FlutterEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.net.ApiRequests;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import payment.PayResult;

import app.route.FlutterRoutes;

import app.dialog2.ShareDialog;
import app.dialog2.UserAgreementDialog;

/**
 * 网页容器页面
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    //start--------------------代码层级EventBridge----------------------
    /**
     * MethodChannel
     */
    private FlutterBridge methodChannel;

    /**
     * 添加方法回调
     */
    private void addMethodChannel(FlutterEngine engine) {
        // Dart messages arrive only on a channel with this exact name, so it has to stay in step
        // with the Dart side. The channel is created on the shared engine's binary messenger, and
        // the field is replaced each time initHdxtView runs.
        methodChannel = new FlutterBridge(engine.getDartExecutor().getBinaryMessenger(), "com.wedo.flutter.project/Bridge");
        // Every Dart call is handed to the delegate. The arguments are cast to HashMap, so Dart
        // must send a map or null as the call's arguments.
        methodChannel.setMethodCallHandler((call, result) -> {
            if (delegate != null) {
                delegate.flutterToNativeAction(call.method, (HashMap<String, Object>) call.arguments, result);
            }
        });
    }

    /**
     * Set in initHdxtView before the channel is registered; it handles every method call that
     * Flutter sends to this activity.
     */
    private FlutterShareToolDelegate delegate;

    /**
     * Shape of a Flutter-to-native call: the method name, the decoded argument map (null when Dart
     * sent none), and the reply handle the handler may answer through.
     */
    public interface FlutterShareToolDelegate {
        void flutterToNativeAction(String methodName, @Nullable HashMap<String, Object> parmas, @Nullable FlutterBridge.MethodResultCallback result);
    }
    //end--------------------代码层级EventBridge----------------------

    //start--------------------代码层级 FlutterFragment 相关代码段----------------------
    private FlutterFragment mFlutterFragment;
    /**
     * Tag under which go() adds the Flutter fragment to fragment_container.
     */
    private static final String TAG_FLUTTER_FRAGMENT = "flutter_fragment";

    // start initRoot Flutter 传参
    // 上层弹框计时页
    private final String initRoot = "initRoot";
    // 传参键
    private final String rootPage = "rootPage";
    /**
     * Subject number (1 to 4) of the page being studied. It starts at 1 and updateChapterIndex
     * changes it from the page text; go() uses it to check that the matching question bank is
     * present.
     */
    private int currentSubject = 1;
    // end

    //start--------------------代码层级自定义交互模块----------------------

    private FragmentManager fragmentManager;
    /**
     * Container that holds the FlutterFragment timer panel; hideHdxt and showHdxt move it by
     * changing its FrameLayout margins.
     */
    private ViewGroup fragment_container;
    /**
     * Button that opens the panel through go(); HdxtJSInterface.locat shows it only on timing
     * pages.
     */
    private ImageView img_hdxt;

    /**
     * Wires the timer panel. It finds the container and its open button, installs the delegate for
     * Flutter calls, and makes sure a running engine sits in the cache under engineId before go()
     * builds a fragment from it. It is only called from initView when both feature flags are on.
     */
    private void initHdxtView() {
        fragment_container = findViewById(R.id.fragment_container);
        img_hdxt = findViewById(R.id.img_hdxt);
        img_hdxt.setOnClickListener(view -> go());

        fragmentManager = getSupportFragmentManager();

        //初始化Flutter 模块间通信支持
        delegate = (methodName, params, result) -> {
            // params may be null when Dart sends no arguments, hence the guard around toString.
            Log.e(TAG, "flutterToNativeAction:" + "methodName:" + methodName + (params != null ? ",parmas:" + params.toString() : ""));
            // closeTheoryTimerPage hides the panel. runOnUiThread runs the layout change at once
            // when already on the UI thread and posts it otherwise.
            if (Close_Theory_Timer_Page.equals(methodName)) {
                runOnUiThread(() -> hideHdxt());
            } else if (examFeedbackPage.equals(methodName)) {
                String questionId = (String) params.get("questionId");
                String stageId = (String) params.get("stageId");
                String vehicle = (String) params.get("carType");
                String versionNums = (String) params.get("versionNums");
                Intent intent = new Intent(context, FaultPracticeFeedBackActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("feed_back_question_id", questionId);
                bundle.putString("feed_back_stage_id", stageId);
                bundle.putString("feed_back_car_type", vehicle);
                bundle.putString("feed_back_version", versionNums);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        };

        //1.获取FlutterEngine（从引擎缓存中获取）
        FlutterEngine engine = FlutterEngineCache.getInstance().get("io.flutter.start");
        // The lookup key and engineId hold the same string. An engine created here is therefore
        // the one found on the next visit, and the one FlutterFragment.withCachedEngine attaches
        // to in go().
        if (engine == null) {
            engine = new FlutterEngine(this);
            //如果获取不到就初始化并且把Dart代码运行起来
            engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
            FlutterEngineCache.getInstance().put(engineId, engine);
            DebugLog.debug(TAG, "缓存引擎,注册引擎方法");
        }
        //2.注册接受Flutter 数据
        addMethodChannel(engine);
    }

    /**
     * FlutterFragment expects its host activity to forward these callbacks. The forward is skipped
     * until go() has created the fragment.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (mFlutterFragment != null) {
            mFlutterFragment.onUserLeaveHint();
        }
    }

    /**
     * Memory pressure is passed on to the fragment so the engine can react too; nothing is
     * forwarded before the fragment exists.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (mFlutterFragment != null) {
            mFlutterFragment.onTrimMemory(level);
        }
    }

    /**
     * 隐藏弹框计时
     */
    private void hideHdxt() {
        // The container stays VISIBLE but gets a bottom margin equal to minus its own height,
        // which pushes it down by its full height. The Flutter view stays attached, and showHdxt
        // brings it back by restoring the margin. Example: hdxtHeight 1260 gives bottomMargin
        // -1260.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fragment_container.getLayoutParams();
        params.bottomMargin = -hdxtHeight;
        params.height = hdxtHeight;
        fragment_container.setLayoutParams(params);
    }

    /**
     * Opens the timer panel. It checks the question bank, tells Flutter to reset when a new timing
     * page was entered, adds the fragment on first use, and then sizes the panel from the page
     * heights reported through the hdxt interface.
     */
    private void go() {
        if (AppPreferences.isHdxtUse()) {
            // 跳转之前判断当前页对应科目的题库是否存在
            if (currentSubject != 0) {//不为0时处理
                boolean hdxtZipIsShow = AppPreferences.isHdxtZip(currentSubject);
                boolean hdxtZipUpgrade = AppPreferences.isHdxtZipUpdate(currentSubject);
                if (!hdxtZipIsShow && !hdxtZipUpgrade) {//题库都不存在
                    showToast("题库（科目" + currentSubject + "）未下载，请在下次进入【理论视频学习】时选择下载");
                    return;
                }
            }
        }
        // newJishi is set by locat after the page left the timing screen. The first open
        // afterwards sends initRoot with rootPage 224 over the channel, then clears the flag so
        // later opens keep Flutter's state.
        if (newJishi) {
            Log.e(TAG, "重进计时页面");
            Map<String, Object> map = new HashMap<>();
            map.put(rootPage, 224);
            methodChannel.invokeMethod(initRoot, map);
            newJishi = false;
        }
        // The fragment is created once and reuses the cached engine by id. This depends on
        // initHdxtView having put that engine in the cache.
        if (mFlutterFragment == null) {
            mFlutterFragment = FlutterFragment.withCachedEngine("io.flutter.start")
                    .shouldAttachEngineToActivity(false).build();
            fragmentManager.beginTransaction()
                    .add(R.id.fragment_container, mFlutterFragment, TAG_FLUTTER_FRAGMENT)
                    .commit();
        }

        // Page heights are offsetHeight values, so the screen is brought into the same unit:
        // bodyHeight = (screen px − title bar px) / density. Example: a 2400 px screen with a 150
        // px title bar at density 3 gives 750.
        float density = Resources.getSystem().getDisplayMetrics().density;
        bodyHeight = (int) ((ScreenUtils.getScreenHeight(context) - qTitleBar.getHeight()) / density);
        Log.e(TAG, "webH=" + mWeb.getContentHeight() + "bodyHeight=" + bodyHeight + "navHeight=" + navHeight + "videoHeight=" + videoHeight + "timeHeight=" + timeHeight);
        // The panel sits above the page's time bar: bottom margin = timeHeight × density, for
        // example 60 × 3 = 180 px.
        hdxtBottomMargin = (int) (timeHeight * density);
        // Panel height is what remains of the body after the nav, video and time blocks, converted
        // back to pixels: (750 − 50 − 220 − 60) × 3 = 1260.
        hdxtHeight = (int) ((bodyHeight - navHeight - videoHeight - timeHeight) * density);

        Log.e(TAG, "density=" + density + "hdxtBottomMargin=" + hdxtBottomMargin + " hdxtHeight=" + hdxtHeight + "bodyHeight * density=" + bodyHeight * density);
        //hdxtHeight高度取值范围高度处理
        if (hdxtHeight > bodyHeight * density * 2 / 3 || hdxtHeight < bodyHeight * density / 3) {
            hdxtHeight = (int) (bodyHeight * density / 2);
        }
        // Layout changes must happen on the UI thread. go() is reached from a click, so this runs
        // immediately.
        runOnUiThread(() -> showHdxt());
    }

    /**
     * 显示弹框计时
     */
    private void showHdxt() {
        // Shows the container and places it with the margin and height computed in go(). Both
        // values are 0 until go() has run.
        fragment_container.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) fragment_container.getLayoutParams();
        params.bottomMargin = hdxtBottomMargin;
        params.height = hdxtHeight;
        fragment_container.setLayoutParams(params);
    }
    //end--------------------代码层级自定义交互模块----------------------

    //start--------------------js层级交互开关模块----------------------
    private static final String Close_Theory_Timer_Page = "closeTheoryTimerPage";
    /**
     * Method names Dart sends over the channel; the delegate compares incoming calls against them
     * and ignores any other name.
     */
    private final static String examFeedbackPage = "examFeedbackPage";
    //end--------------------js层级交互开关模块----------------------
    //start--------------------js层级高度数据交互模块----------------------
    private final String Nav_Height = "navHeight";
    /**
     * Keys shared by contentHeightMap and getWebContentHeight. The injected script sends each key
     * back along with the height of its element.
     */
    private final String Video_Height = "videoHeight";
    private final String Time_Height = "timeHeight";

    /**
     * Last heights reported by the page through getWebContentHeight, plus the body height go()
     * derives. All stay 0 until the polling script reports them, and a 0 falls into go()'s clamp.
     */
    private int bodyHeight = 0;
    private int navHeight = 0;
    private int videoHeight = 0;
    private int timeHeight = 0;

    /**
     * Maps each height key to a JS expression that selects the first element with that class.
     * onPageFinished pastes the expression into the polling script, which reports a missing
     * element as absent. HashMap order does not matter, because each key updates its own field.
     */
    private Map<String, String> contentHeightMap = new HashMap<String, String>() {
        {
            put(Nav_Height, "document.getElementsByClassName('nav')[0]");
            put(Video_Height, "document.getElementsByClassName('k01video')[0]");
            put(Time_Height, "document.getElementsByClassName('time')[0]");
        }
    };
    //end--------------------js层级高度数据交互模块----------------------

    public static final String KEY_IS_NEED_PLAY_VIDEO = "is_need_play_video";
    private static final String TAG = "WebActivity";

    /**
     * Message.what used for Alipay results; handler acts on no other value.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Title bar whose height go() subtracts from the screen; initData sets its style and text, and
     * type 6 hides it.
     */
    private WebViewTitleBar qTitleBar;
    /**
     * Platform WebView, used when isNeedPlayVideo is false; mWeb is the X5 one used otherwise.
     * initView creates both but attaches only one.
     */
    private android.webkit.WebView mCommonWebView;
    private ProgressBar bar;

    /**
     * Same string as the literal used for the cache lookup and for withCachedEngine; the three
     * have to stay equal.
     */
    private final String engineId = "io.flutter.start";
    /**
     * Page variant from the intent extra "code". It selects the title style, the back behaviour of
     * the payment pages (icbcpay, zjnx) and whether the title follows the page (bmxc).
     */
    private String code = null;
    /**
     * URL to load. It comes from the extras for types 0 and 1, or from the config lookup for type
     * 6, and may stay null.
     */
    private String webSite;
    /**
     * Single-Uri chooser callback from the legacy openFileChooser path. It must get one
     * onReceiveValue and then be cleared, or the page cannot open another chooser.
     */
    private ValueCallback<Uri> mUploadCallbackBelow;
    private AlertDialog mDialog;
    private PhotoDialog photoDialog;
    /**
     * FileProvider URI the camera writes to; it is returned to the page when the camera result
     * carries no intent, and updatePhotos scans it.
     */
    private Uri imageUri;
    private com.tencent.smtt.sdk.WebView mWeb;
    /**
     * Array-form chooser callback set by both chrome clients' onShowFileChooser; chooseAbove or
     * cancelCallback answers it.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private boolean isGoAccount = false;//跳转到账户的web页面，返回重新刷新数据使用

    /**
     * Returns to MainActivity with tab 1 and isGotoTwo set. Unlike afterzjnxPay, it does not call
     * finish itself.
     */
    private void afterIcbcPay() {
        Intent intent = new Intent(WebActivity.this, MainActivity.class);
        intent.putExtra("isGotoTwo", true);
        intent.putExtra("tab", 1);
        startActivity(intent);
    }

    /**
     * Opens the charge list, posts a FeeEvent carrying the tabPosition read from the intent (-1
     * when absent) for EventBus subscribers, and closes this page.
     */
    private void afterzjnxPay() {
        startActivity(new Intent(WebActivity.this, ChargeListActivity.class));
        EventBus.getDefault().post(new FeeEvent(tabPosition));
        finish();
    }

    private String saveDir;

    /**
     * X5 client. It adjusts specific pages after they load, injects the timer polling script, and
     * sends non-web schemes to other apps.
     */
    private WebViewClient mClient = new WebViewClient() {
        @Override
        public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Work runs only when progress reports 100, so finish events that arrive while the
            // page is still loading are skipped.
            if (webView.getProgress() == 100) {
                DebugLog.debug(TAG, s);
                StuInfoBean stuInfo;
                String name;
                String idcard;
                // On the login and logout pages, the name and ID number are prefilled from the
                // stored student info, or left empty when either field is blank, and the site's
                // chrome is trimmed.
                if (s != null && (s.contains("/stuLogin") || s.contains("/loginOut"))) {
                    name = "";
                    idcard = "";
                    stuInfo = AppPreferences.getStuInfo();
                    if (stuInfo != null && AppUtils.isNotBlank(stuInfo.getName()) && AppUtils.isNotBlank(stuInfo.getIdcard())) {
                        name = stuInfo.getName();
                        idcard = stuInfo.getIdcard();
                    }
                    // 转义后再写入js字符串
                    name = name.replace("\\", "\\\\").replace("'", "\\'");
                    idcard = idcard.replace("\\", "\\\\").replace("'", "\\'");
                    // The script hides the search, row, nav and bar blocks when present, moves the
                    // login and verify boxes, resizes the wrapper to 400×400, and fills the name
                    // and idcard inputs.
                    webView.evaluateJavascript(
                            "(function() { " +
                                    "var divSearch = document.getElementsByClassName('search');" +
                                    "if(divSearch.length > 0) { divSearch[0].style.display = 'none'; }" +
                                    "var divRow = document.getElementsByClassName('layui-row');" +
                                    "if(divRow.length > 0) { divRow[0].style.display = 'none'; }" +
                                    "var divNav = document.getElementsByClassName('layui-nav layui-bg-0d419c flex');" +
                                    "if(divNav.length > 0) { divNav[0].style.display = 'none'; }" +
                                    "var myDiv = document.querySelector('.stuLogin');" +
                                    "myDiv.style.left = '0px';" +
                                    "var verifybox = document.querySelector('.verifybox');" +
                                    "verifybox.style.left = '220px';" +
                                    "var stuLoginWrap = document.querySelector('.stuLoginWrap');" +
                                    "stuLoginWrap.style.width = '400px';" +
                                    "stuLoginWrap.style.height = '400px';" +
                                    "var divBar = document.getElementsByClassName('bar');" +
                                    "if(divBar.length > 0) { divBar[0].style.display = 'none'; }" +
                                    "var inputElements = document.getElementsByName('name'); " +
                                    "if(inputElements.length > 0) { " +
                                    "    inputElements[0].value = '" + name + "'; " +
                                    "} " +
                                    "var inputElements = document.getElementsByName('idcard'); " +
                                    "if(inputElements.length > 0) { " +
                                    "    inputElements[0].value = '" + idcard + "'; " +
                                    "} " +
                                    "})();"
                            , null);
                    // Zoomed-out scale 270 with text zoom 100 for the login page. openUrl also
                    // applies 270 before the first load of a stuLogin URL.
                    mWeb.setInitialScale(270);//缩小本页面
                    webView.getSettings().setTextZoom(100);
                } else if (s != null && s.contains("/studentCoaInfo")) {
                    // The coach info page hides the same search, row and nav blocks, then uses
                    // scale 100 with text zoom 160.
                    webView.evaluateJavascript("(function() { " +
                                    "var divSearch = document.getElementsByClassName('search');" +
                                    "if(divSearch.length > 0) { divSearch[0].style.display = 'none'; }" +
                                    "var layuirow = document.getElementsByClassName('layui-row');" +
                                    "if(layuirow.length > 0) { layuirow[0].style.display = 'none'; }" +
                                    "var divNav = document.getElementsByClassName('layui-nav layui-bg-0d419c flex');" +
                                    "if(divNav.length > 0) { divNav[0].style.display = 'none'; }"
                                    + "})();"
                            , null);

                    webView.setInitialScale(100);
                    webView.getSettings().setTextZoom(160);
                }
                //开启弹框计时功能
                if (AppConfig.isShowingDialog) {
                    // A delay of 0 still runs the injection after this callback returns, on the
                    // looper of the thread that created the Handler. The polling script is
                    // injected on every finished X5 page while AppConfig.isShowingDialog is true.
                    new Handler().postDelayed(() -> {
                        // The script first reports through locat whether the hash starts with
                        // #learn. On such pages it sets a 1000 ms interval that reports whether
                        // the photo or question element is shown (isShow or isClose), each tracked
                        // element's height, and the page text. On other pages it clears that
                        // interval.
                        String js = "javascript:window.hdxt.locat(window.location.hash.startsWith('#learn'));" +
                                "if(window.location.hash.startsWith('#learn')){" +
                                "window.pageid=window.setInterval(()=>{" +
                                "if(document.getElementById('photo')||document.getElementById('question')){" +
                                "if(document.getElementById('photo').style.display=='block'||document.getElementById('question').style.display=='block'){" +
                                "window.hdxt.isShow()" +
                                "}else{" +
                                "window.hdxt.isClose()" +
                                "}";
                        String content = "var content = undefined;";
                        // Appends one assignment and one callback per map entry. The boolean tells
                        // Java whether the element exists, and the height is sent as 0 when it
                        // does not.
                        for (String key : contentHeightMap.keySet()) {
                            content += "content = " + contentHeightMap.get(key) + ";" +
                                    "window.hdxt.getWebContentHeight(\"" + key + "\",content!=undefined," +
                                    "content != undefined?content.offsetHeight:0" + ");";
                        }
                        //直接获取webPage 上的文字源
                        String sourceSentence = "window.hdxt.getSource(document.getElementsByTagName('html')[0].outerText);";
                        // Closes the open if blocks and the interval, which is set to 1000 ms. The
                        // braces opened in the first string must balance with these, so an edit to
                        // either string has to keep them in step.
                        js += content + sourceSentence +
                                "}},1000)" +
                                "}else{" +
                                "window.clearInterval(window.pageid)" +
                                "}";
                        // A javascript: URL runs the script in the current page without navigating
                        // away.
                        webView.loadUrl(js);

                    }, 0);
                }
            }
        }

        @Override
        public void onReceivedSslError(com.tencent.smtt.sdk.WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Both branches cancel the request, so any page with a certificate error fails to load
            // whatever its host.
            if (AppUtils.isBlockedHost(mWeb.getUrl())) {
                sslErrorHandler.cancel();
            } else {
                sslErrorHandler.cancel();
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
            // Scheme routing; returning true means the client has handled the URL. The snssdk1128
            // and alipay schemes fall back to an install prompt when no app can open them, while
            // weixin pay and tel links go straight to startActivity.
            if (url.startsWith("snssdk1128://")) {
                Intent intent_;
                try {
                    intent_ = new Intent();
                    intent_.setAction("android.intent.action.VIEW");
                    Uri uri_ = Uri.parse(url);
                    intent_.setData(uri_);
                    WebActivity.this.startActivity(intent_);
                } catch (Exception e) {
                    new AlertDialog.Builder(context)
                            .setMessage("未检测到抖音客户端，请安装后重试。")
                            .setPositiveButton("立即安装", (dialog, which) -> {
                                Uri uri = Uri.parse("https://d.toutiao.com/qxun?landscape=1");
                                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
                return true;
            } else if (url.startsWith("weixin://wap/pay?")) {
                Intent intent_ = new Intent();
                intent_.setAction("android.intent.action.VIEW");
                Uri uri_ = Uri.parse(url);
                intent_.setData(uri_);
                WebActivity.this.startActivity(intent_);
                return true;
            } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    new AlertDialog.Builder(context)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", (dialog, which) -> {
                                Uri uri = Uri.parse("https://d.alipay.com");
                                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            })
                            .setNegativeButton("取消", null).show();
                }
                return true;
            } else if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                WebActivity.this.startActivity(intent);
                return true;
            }
            // Any other non-web scheme is swallowed. "https" also starts with "http", so the first
            // test already covers both.
            if (!(url.startsWith("http") || url.startsWith("https"))) {
                return true;
            }
            // Web links go through the Alipay SDK's H5 pay interceptor. When it takes the URL, the
            // page is later sent to the returnUrl it reports, and that load is posted to the UI
            // thread.
            PayTask alipay = new PayTask(WebActivity.this);
            boolean isIntercepted = alipay.payInterceptorWithUrl(url, true, h5PayResultModel -> {
                // 支付结果返回
                final String returnUrl = h5PayResultModel.getReturnUrl();
                if (!TextUtils.isEmpty(returnUrl)) {
                    runOnUiThread(() -> view.loadUrl(returnUrl));
                }
            });
            // Otherwise the client loads the URL itself and still returns true, so navigation
            // stays inside this WebView.
            if (!isIntercepted) {
                view.loadUrl(url);
            }
            return true;

        }
    };

    /**
     * X5 chrome client: progress bar, file chooser, JS dialog logging, and swapping in a
     * full-screen video view.
     */
    private WebChromeClient mChromeClient = new WebChromeClient() {

        // Full-screen swap state: the video view on show, the webView1 container it replaced, and
        // the callback to notify when leaving.
        public View myVideoView;
        public View myNormalView;
        public IX5WebChromeClient.CustomViewCallback callback;

        // The bar is hidden at 100 and shown again when a later load reports less.
        public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int i) {
            if (i == 100) {
                bar.setVisibility(View.INVISIBLE);
            } else {
                if (View.INVISIBLE == bar.getVisibility()) {
                    bar.setVisibility(View.VISIBLE);
                }
                bar.setProgress(i);
            }
            super.onProgressChanged(webView, i);
        }

        @Override
        public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, final com.tencent.smtt.sdk.ValueCallback<Uri[]> callback, final FileChooserParams fileChooserParams) {

            mUploadCallbackAboveL = callback;
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes != null && acceptTypes.length > 0 && acceptTypes[0].contains("image/*")) {
                DebugLog.debug(TAG, acceptTypes[0]);
                takePhoto();
            } else {
                photo();
            }
            return true;
        }

        @Override
        public boolean onJsPrompt(com.tencent.smtt.sdk.WebView webView, String s, String s1, String s2, JsPromptResult jsPromptResult) {
            // JS dialogs are only logged here; the default handling decides the result.
            DebugLog.debug(TAG, "onJsPrompt message:" + s1);
            return super.onJsPrompt(webView, s, s1, s2, jsPromptResult);
        }

        @Override
        public boolean onJsConfirm(com.tencent.smtt.sdk.WebView webView, String s, String s1, JsResult jsResult) {
            DebugLog.debug(TAG, "onJsConfirm message:" + s1);
            return super.onJsConfirm(webView, s, s1, jsResult);
        }

        @Override
        public boolean onJsAlert(com.tencent.smtt.sdk.WebView webView, String s, String s1, JsResult jsResult) {
            DebugLog.debug(TAG, "onJsAlert message:" + s1);
            return super.onJsAlert(webView, s, s1, jsResult);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Console output goes to the debug log; returning true marks the message as handled.
            DebugLog.debug(TAG, consoleMessage.message() + " -- From line "
                    + consoleMessage.lineNumber() + " of "
                    + consoleMessage.sourceId());
            return true;
        }

        @Override
        public void onHideCustomView() {
            // Tells the WebView the custom view is gone, then puts the stored webView1 container
            // back in place of the video view.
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
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // Going full screen detaches the webView1 container from its parent and adds the video
            // view in its place, keeping both for onHideCustomView.
            ViewGroup webView = (ViewGroup) findViewById(R.id.webView1);
            ViewGroup viewGroup = (ViewGroup) (webView.getParent());
            viewGroup.removeView(webView);
            viewGroup.addView(view);
            myVideoView = view;
            myNormalView = webView;
            callback = customViewCallback;
        }
    };

    /**
     * Platform-WebView version of mClient's URL routing, with the same scheme order, fallbacks and
     * always-true result. It has no page-finished hooks, so no polling or page trimming happens on
     * this path.
     */
    public android.webkit.WebViewClient commonWebViewClient = new android.webkit.WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, String s) {
            DebugLog.debug(TAG, "------------->" + s);
            if (s.startsWith("snssdk1128://")) {
                Intent intent_;
                try {
                    intent_ = new Intent();
                    intent_.setAction("android.intent.action.VIEW");
                    Uri uri_ = Uri.parse(s);
                    intent_.setData(uri_);
                    WebActivity.this.startActivity(intent_);
                } catch (Exception e) {
                    new AlertDialog.Builder(context)
                            .setMessage("未检测到抖音客户端，请安装后重试。")
                            .setPositiveButton("立即安装", (dialog, which) -> {
                                Uri uri = Uri.parse("https://d.toutiao.com/qxun?landscape=1");
                                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            })
                            .setNegativeButton("取消", null)
                            .show();
                }
                return true;
            } else if (s.startsWith("weixin://wap/pay?")) {
                Intent intent_ = new Intent();
                intent_.setAction("android.intent.action.VIEW");
                Uri uri = Uri.parse(s);
                intent_.setData(uri);
                WebActivity.this.startActivity(intent_);
                return true;
            } else if (s.startsWith("alipays:") || s.startsWith("alipay")) {
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(s)));
                } catch (Exception e) {
                    new AlertDialog.Builder(context)
                            .setMessage("未检测到支付宝客户端，请安装后重试。")
                            .setPositiveButton("立即安装", (dialog, which) -> {
                                Uri uri = Uri.parse("https://d.alipay.com");
                                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                            })
                            .setNegativeButton("取消", null).show();
                }
                return true;
            } else if (s.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                WebActivity.this.startActivity(intent);
                return true;
            }
            // Non-web schemes that reach here are swallowed, as on the X5 path.
            if (!(s.startsWith("http") || s.startsWith("https"))) {
                return true;
            }
            // Web links pass through the Alipay H5 interceptor first; the returnUrl it reports is
            // loaded on the UI thread.
            PayTask alipay = new PayTask(WebActivity.this);
            boolean isIntercepted = alipay.payInterceptorWithUrl(s, true, h5PayResultModel -> {
                // 支付结果返回
                final String returnUrl = h5PayResultModel.getReturnUrl();
                if (!TextUtils.isEmpty(returnUrl)) {
                    runOnUiThread(() -> webView.loadUrl(returnUrl));
                }
            });
            if (!isIntercepted) {
                webView.loadUrl(s);
            }
            return true;
        }
    };

    /**
     * Platform chrome client: file choosers (legacy and current), progress bar, full-screen video,
     * and the title for the bmxc variant.
     */
    public android.webkit.WebChromeClient commonWebChromeClient = new android.webkit.WebChromeClient() {

        public View myVideoView;
        public View myNormalView;
        public CustomViewCallback callback;

        @Override
        public boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        // These are not overrides. Older platform WebViews call methods with these exact names and
        // signatures, so all of them funnel into one handler.
        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            openFileChooser(uploadFile);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String captureType) {
            openFileChooser(uploadFile);
        }

        // Saves the legacy callback and shows the camera/album dialog; that dialog's cancel
        // listener answers with null.
        private void openFileChooser(ValueCallback<Uri> uploadFile) {
            mUploadCallbackBelow = uploadFile;
            mDialog.show();
        }

        @Override
        public void onProgressChanged(android.webkit.WebView webView, int newProgress) {
            // The bar is hidden at 100 and shown again when a later load reports less.
            if (newProgress == 100) {
                bar.setVisibility(View.INVISIBLE);
            } else {
                if (View.INVISIBLE == bar.getVisibility()) {
                    bar.setVisibility(View.VISIBLE);
                }
                bar.setProgress(newProgress);
            }
            super.onProgressChanged(webView, newProgress);
        }

        @Override
        public void onHideCustomView() {
            // Tells the WebView the custom view is gone, then puts the stored webView1 container
            // back in place of the video view.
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
        public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
            // Going full screen detaches the webView1 container from its parent and adds the video
            // view in its place, keeping both for onHideCustomView.
            ViewGroup webView = (ViewGroup) findViewById(R.id.webView1);
            ViewGroup viewGroup = (ViewGroup) (webView.getParent());
            viewGroup.removeView(webView);
            viewGroup.addView(view);
            myVideoView = view;
            myNormalView = webView;
            callback = customViewCallback;
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView webView, ValueCallback<Uri[]> filePathCallback, android.webkit.WebChromeClient.FileChooserParams fileChooserParams) {
            mUploadCallbackAboveL = filePathCallback;
            String[] acceptTypes = fileChooserParams.getAcceptTypes();
            if (acceptTypes != null && acceptTypes.length > 0 && acceptTypes[0].contains("image/*")) {
                DebugLog.debug(TAG, acceptTypes[0]);
                takePhoto();
            } else {
                photo();
            }
            return true;
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, final String title) {
            super.onReceivedTitle(view, title);
            // Only the bmxc variant shows the page's own title in the title bar.
            if ("bmxc".equals(code)) {
                qTitleBar.setTitleName(view.getTitle());
            }
        }
    };

    private int type;
    private static final int PLAY_VIDEO = 2;

    /**
     * Type 6 path. It fetches the URL config list and takes the classOrder entry; because the loop
     * never breaks, the last match wins. A missing entry leaves webSite null, but openUrl still
     * runs. A result code of -3 logs the user out, and other failures show the server message.
     */
    private void getSXWebSite() {
        new AppConfigApi().getUrlConfig(new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                showToast(getString(R.string.net_error));
            }

            @Override
            public void callback(NetBaseBean bean) {
                reqDialogDismiss();
                if (bean.isSuccess()) {
                    try {
                        ArrayList<UrlInfo> list = bean.getArrayData(UrlInfo.class);
                        for (int i = 0; i < list.size(); i++) {
                            UrlInfo urlInfo = list.get(i);
                            if (urlInfo.getCode().equals("classOrder")) {
                                webSite = urlInfo.getUrl();
                            }
                        }
                        openUrl();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showToast(getString(R.string.net_error));
                    }
                } else {
                    if (bean.getCode() == -3) {
                        loginOut(bean.getMsg());
                    } else {
                        showToast(bean.getMsg());
                    }
                }
            }
        });
        // The progress dialog is shown after the request is queued; both callbacks dismiss it.
        reqDialogShow();
    }


    /**
     * 跳转学员注册
     */
    private void gotoRegisterStudent() {
        // Stops when isLogin reports no login. A student who already has a JpSid only sees a
        // notice; anyone else goes to registration, and this page closes.
        if (!LoginUtils.isLogin(this)) return;
        if (AppUtils.isNotBlank(AppPreferences.getStudentInfo(this).getJpSid())) {
            showWranDialog("恭喜你，你已是正式学员");
        } else {
            startActivity(new Intent(this, RegisteredStudentStatusActivity.class));
            this.finish();
        }
    }

    /**
     * Information dialog whose two buttons do nothing beyond closing it.
     */
    private void showWranDialog(String tip) {
        MessageDialog dialog = new MessageDialog(this, "提示", tip,
                false, "取消", "知道了", false);
        dialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onCancelClick(View view) {

            }

            @Override
            public void onSureClick(View view) {

            }
        });
        dialog.show();
    }

    private void getwebSite() {
        // Needs intent extras and reads type, which is 0 when absent. Types 0 and 1 take webSite
        // from the extras, and type 6 loads it asynchronously and returns before openUrl. Any
        // other type calls openUrl with webSite still null.
        type = getIntent().getExtras().getInt("type");
        if (type == 1) {
            // code is set by initData before this runs, which is why initData reads it first.
            if (code != null && code.equals("gameStudent")) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            webSite = getIntent().getExtras().getString("webSite");
        } else if (type == 6) {
            // getSXWebSite calls openUrl from its callback once the URL is known; calling it here
            // too would load a null URL first.
            getSXWebSite();
            qTitleBar.setVisibility(View.GONE);//隐藏导航
            return;//不能运行openUrl()
        } else if (type == 0) {
            webSite = getIntent().getExtras().getString("webSite");
        }
        openUrl();
    }

    /**
     * Chooses the X5 WebView (true) or the platform one (false) for the whole life of the
     * activity. init reads it before initView attaches a view.
     */
    private boolean isNeedPlayVideo;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int IMAGE_REQUEST_CODE = 0;
    /**
     * From the displayZoom extra; true turns off the zoom support that openUrl and
     * openUrlWithCommon otherwise enable.
     */
    private boolean isHideZoom;
    private String tag;

    /**
     * Reads the WebView choice, builds the camera/album dialog used by the legacy chooser path,
     * then runs initView before initData.
     */
    private void init() {
        if (null != getIntent() && null != getIntent().getExtras()) {
            isNeedPlayVideo = getIntent().getExtras().getBoolean(KEY_IS_NEED_PLAY_VIDEO, false);
        }
        String[] mItems = new String[2];
        mItems[0] = "拍照";
        mItems[1] = "相册";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        builder.setItems(mItems, (dialog, which) -> {
            Log.d("", "" + mItems[which]);
            // == works here because the array elements are the very literals being compared, and
            // equal literals share one interned String.
            if (mItems[which] == "拍照") {
                takePhoto();
            } else if (mItems[which] == "相册") {
                photo();
            }
        });
        //取消时回传空结果
        builder.setOnCancelListener(dialogInterface -> cancelCallback());
        // initView must run before initData, which writes to qTitleBar and loads into the attached
        // WebView.
        mDialog = builder.create();
        initView();
        initData();
    }

    private TopOnUnifiedAdsManager topOnUnifiedAdsManager;

    private void initData() {
        // Requires intent extras; a missing "code" selects the leftRightImageCenter title style.
        code = getIntent().getExtras().getString("code");
        if (code != null) {
            // shequ also shows the "more" icon on the right image and routes its clicks to
            // onClick. It then reaches the else below and gets the leftAndCenter style.
            if (code.equals("shequ")) {
                qTitleBar.setDisplayName(getIntent().getExtras().getString("title"), TitleBar.TitleBarStyle.leftRightImageCenter, this);
                signOut.setImageDrawable(getResources().getDrawable(R.drawable.more_gray));
                signOut.setOnClickListener(this);
            }
            // bmxc and a missing code use leftRightImageCenter; every other code uses
            // leftAndCenter.
            if (code.equals("bmxc")) {
                qTitleBar.setDisplayName(getIntent().getExtras().getString("title"), TitleBar.TitleBarStyle.leftRightImageCenter, this);
            } else {
                qTitleBar.setDisplayName(getIntent().getExtras().getString("title"), TitleBar.TitleBarStyle.leftAndCenter, this);
            }
        } else {
            qTitleBar.setDisplayName(getIntent().getExtras().getString("title"), TitleBar.TitleBarStyle.leftRightImageCenter, this);
        }
        tag = getIntent().getExtras().getString("tag");
        isHideZoom = getIntent().getExtras().getBoolean("displayZoom", false);
        // getwebSite loads the page here, before tabPosition is read. tabPosition is only used
        // later, by afterzjnxPay.
        getwebSite();
        tabPosition = getIntent().getExtras().getInt("tabPosition", -1);
        initPopupWindow();
        //无忧广告
        getWyLlAds();

        // 弹框计时功能（根据配置判断是否开启计时功能）
        if (AppPreferences.isHdxtShow() && AppConfig.isShowingDialog) {
            // Preloads the chapter map for updateChapterIndex, under the same two flags that gate
            // initHdxtView.
            initHdxtData();
        }
    }

    private void initHdxtData() {
        // Fills the shared AppConfig.chapterNames one second later. If page text arrives first,
        // updateChapterIndex loads the map itself.
        new Handler().postDelayed(() -> {
            AppConfig.chapterNames = JsonUtils.loadListFromRaw(this, R.raw.chapter_name_map, ChapterNameEntry.class);
        }, 1000);
    }

    private ImageView signOut;
    private ViewGroup mViewParent;


    private void initPopupWindow() {
        // Builds a focusable popup from pop_hdxt whose image sends its clicks to onClick.
        View view = getLayoutInflater().inflate(R.layout.pop_hdxt, null);
        mPopupWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);

        ImageView img_hdxt = view.findViewById(R.id.img_hdxt);
        img_hdxt.setOnClickListener(this);
    }

    /**
     * Creates both WebViews but attaches only one, at index 0 of webView1, beneath that
     * container's other children. Everything else reaches the attached one through
     * isNeedPlayVideo.
     */
    private void initView() {

        qTitleBar = (WebViewTitleBar) findViewById(R.id.web_titleBar);
        qTitleBar.getRightImage().setImageResource(R.drawable.refresh);
        bar = (ProgressBar) findViewById(R.id.web_myProgressBar);
        signOut = (ImageView) findViewById(R.id.title_right_img);
        mViewParent = (ViewGroup) findViewById(R.id.webView1);

        mWeb = new X5WebView(this, null);
        mCommonWebView = new android.webkit.WebView(this);
        if (isNeedPlayVideo)
            mViewParent.addView(mWeb, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        else {
            mViewParent.addView(mCommonWebView, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }

        if (Build.VERSION.SDK_INT >= 11) {
            dealJavascriptLeak();
        }
        //是否开启弹框计时功能
        if (AppPreferences.isHdxtShow() && AppConfig.isShowingDialog) {
            // The timer panel is only wired when both the stored flag and the app config enable
            // it; go() and hideHdxt depend on the views found there.
            initHdxtView();

        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void dealJavascriptLeak() {
        if (isNeedPlayVideo) {
            mWeb.removeJavascriptInterface("searchBoxJavaBridge_");
            mWeb.removeJavascriptInterface("accessibility");
            mWeb.removeJavascriptInterface("accessibilityTraversal");
        } else {
            mCommonWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mCommonWebView.removeJavascriptInterface("accessibility");
            mCommonWebView.removeJavascriptInterface("accessibilityTraversal");
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void openUrl() {
        if (!isNeedPlayVideo) {
            openUrlWithCommon();
            return;
        }
        // Remote debugging follows the app's debuggable flag.
        com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        com.tencent.smtt.sdk.WebSettings settings = mWeb.getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // isHideZoom overrides the zoom settings enabled just above.
        if (isHideZoom) {
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);
        }
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        // App cache, databases and geolocation data each get their own private app directory.
        String appCachePath = getDir("appcache", 0).getPath();
        settings.setAppCachePath(appCachePath);
        settings.setDatabasePath(getDir("databases", 0).getPath());
        settings.setGeolocationDatabasePath(getDir("geolocation", 0).getPath());
        settings.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.ON_DEMAND);
        mWeb.setWebViewClient(mClient);
        mWeb.setWebChromeClient(mChromeClient);

        // Login pages start fresh. History, cache and all cookies are cleared, and the page is
        // fitted to a single column at scale 270 before loading, so no earlier session carries
        // over.
        if (webSite != null && webSite.contains("/stuLogin")) {
            mWeb.clearHistory();
            mWeb.clearCache(true);

            settings.setDefaultZoom(com.tencent.smtt.sdk.WebSettings.ZoomDensity.FAR);
            settings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setLoadWithOverviewMode(true);
            mWeb.setInitialScale(270);
            //清除cookie

            CookieManager.getInstance().removeAllCookies(null);
            CookieManager.getInstance().flush();
        }
        mWeb.loadUrl(webSite);
        mWeb.setHorizontalScrollBarEnabled(false);
        // "well" is the name pages use for JSInterface. "hdxt" for HdxtJSInterface is only added
        // when both feature flags are on, matching the check in initView.
        mWeb.addJavascriptInterface(new JSInterface(), "well");

        //是否开启弹框计时功能
        if (AppPreferences.isHdxtShow() && AppConfig.isShowingDialog) {
            mWeb.addJavascriptInterface(new HdxtJSInterface(), "hdxt");
        }

        // Syncs cookies through the X5 cookie manager after the load is started.
        com.tencent.smtt.sdk.CookieSyncManager.createInstance(this);
        com.tencent.smtt.sdk.CookieSyncManager.getInstance().sync();
    }

    /**
     * Platform version of openUrl, with the same zoom handling, DOM storage and JS. It adds
     * database and overview mode, and has no hdxt interface, no login-page reset and no app cache
     * path.
     */
    private void openUrlWithCommon() {
        // 设置可以支持缩放
        android.webkit.WebSettings webSettings = mCommonWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        // 设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        if (isHideZoom) {
            webSettings.setSupportZoom(false);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setDisplayZoomControls(false);
        }
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        // 自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);// 设置支持javascript脚本
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setGeolocationEnabled(true);
        webSettings.setDatabasePath(getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(getDir("geolocation", 0).getPath());
        webSettings.setPluginState(android.webkit.WebSettings.PluginState.ON_DEMAND);
        mCommonWebView.setWebViewClient(commonWebViewClient);
        mCommonWebView.setWebChromeClient(commonWebChromeClient);

        mCommonWebView.loadUrl(webSite);
        mCommonWebView.setHorizontalScrollBarEnabled(false);
        mCommonWebView.addJavascriptInterface(new JSInterface(), "well");

        // Cookies are synced through the platform CookieSyncManager for this WebView.
        android.webkit.CookieSyncManager.createInstance(context);
        android.webkit.CookieSyncManager.getInstance().sync();
    }


    /**
     * Answers a pending chooser with null so the page stops waiting. When both callbacks are set,
     * the array form is the one answered.
     */
    public void cancelCallback() {
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(null);
        } else if (mUploadCallbackBelow != null) {
            mUploadCallbackBelow.onReceiveValue(null);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Writes the session cookie for webSite, then reloads the attached WebView so the page
            // sees it.
            case R.id.sign_out_community:
                CookieUtils.setSessionCookie(this, webSite);
                if (isNeedPlayVideo)
                    mWeb.reload();
                else
                    mCommonWebView.reload();
                break;
            case R.id.title_left:
                // Title-left mirrors onBackPressed: the payment variants leave through their own
                // exits, and otherwise the view goes back in history or closes.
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
                } else if (mCommonWebView.canGoBack()) {
                    mCommonWebView.goBack();
                } else {
                    finish();
                }
                break;

            case R.id.title_right_img:
                // Refresh reloads both WebViews when present; initView creates both even though
                // only one is attached.
                if (mCommonWebView != null) {
                    mCommonWebView.reload();
                }
                if (mWeb != null)
                    mWeb.reload();
                break;
            case R.id.tv_web_view_close:
                finish();
                break;
            default:
        }

    }

    private int REQUEST_CODE = 1234;
    private int REQUEST_CODE2 = 5678;
    private File file;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape swaps to full screen and portrait back, toasting the new orientation. The
        // activity locks to portrait unless getwebSite allowed sensor rotation.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ToastUtils.show("横屏");
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                ToastUtils.show("竖屏");
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked first; getwebSite may switch to sensor rotation for gameStudent.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try {
            // Build.VERSION.SDK is a string, so the parse is wrapped and a bad value only skips
            // the hardware acceleration flag.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {

        }
        // Chooses between the two HookMacAddressUtils calls according to the stored read flag.
        if (AppPreferences.isReadFlag(context)) {
            HookMacAddressUtils.INSTANCE.closeHookMacAddress();
        } else {
            HookMacAddressUtils.INSTANCE.hookMacAddress(context);
        }
        // The content view has to be set before init, whose findViewById calls need it. context is
        // assigned before init because the dialogs and clients built there use it.
        setContentView(R.layout.activity_web);
        context = this;
        init();
    }


    private void photo() {
        // Image picker shown through a chooser; the result comes back under REQUEST_CODE2 and goes
        // to the pending chooser callback.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        Intent chooserIntent = Intent.createChooser(intent, "Image Chooser");
        startActivityForResult(chooserIntent, REQUEST_CODE2);
    }

    private void takePhoto() {
        // When the camera is already allowed, capture starts at once. Otherwise a rationale dialog
        // asks first, and the same capture runs after the runtime grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            String imgPath = getFilesDir() + File.separator;
            String newName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
            // The photo goes to a file in the app's files dir named IMG_ plus a timestamp. The
            // FileProvider authority is the package name plus .fileProvider and must match the
            // provider the app declares.
            imageUri = FileProvider.getUriForFile(WebActivity.this, getApplicationContext().getPackageName() + ".fileProvider", new File(imgPath + newName));
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            Intent chooserIntent = Intent.createChooser(cameraIntent, "Image Chooser");
            startActivityForResult(chooserIntent, REQUEST_CODE);
        } else {
            DialogUtils.showAlertDialogWithBtn(
                    context
                    , "APP需要访问\n1、相机权限，用于拍照;"
                    , "拒绝访问"
                    , "允许访问"
                    , new MessageDialog.ActionListener() {
                        @Override
                        public void onCancelClick(View view) {
                            // Declining answers the page with null, so its chooser is released.
                            cancelCallback();
                        }

                        @Override
                        public void onSureClick(View view) {
                            AndPermission.with(context)
                                    .runtime()
                                    .permission(Manifest.permission.CAMERA)
                                    .onGranted(permissions -> {
                                        String imgPath = getFilesDir() + File.separator;
                                        String newName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
                                        imageUri = FileProvider.getUriForFile(WebActivity.this, getApplicationContext().getPackageName() + ".fileProvider", new File(imgPath + newName));
                                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                        Intent chooserIntent = Intent.createChooser(cameraIntent, "Image Chooser");
                                        startActivityForResult(chooserIntent, REQUEST_CODE);
                                    }).onDenied(permissions -> {
                                // From Android M onward, a permission still reported as denied
                                // leads to the settings dialog; older versions only show a toast.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == -1) {
                                        jumpDialog("您要为本应用打开【相机】权限，才能使用该功能");
                                    }
                                } else {
                                    showToast("您要为本应用打开【相机】权限，才能正常使用此页面功能");
                                }
                                // The page's chooser is released after any denial.
                                cancelCallback();
                            }).start();
                        }
                    });
        }
    }

    /**
     * Face photo path for the page's takePhoto call. The capture activity returns a file path,
     * which is downsampled to at most about 480×640, Base64-encoded and passed to the page's
     * photoResult. No chooser callback is involved.
     */
    private void goTakePhoto() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            FacePhotoCollectNoLocationActivity.start(WebActivity.this, path -> {
                if (path != null) {
                    Bitmap bitmap = BitmapUtils.decodeFileSampled(path, 480, 640);
                    String base64 = BitmapUtils.toBase64(bitmap);

                    if (isNeedPlayVideo)
                        mWeb.loadUrl("javascript:photoResult('" + base64 + "')");
                    else
                        mCommonWebView.loadUrl("javascript:photoResult('" + base64 + "')");
                    // Recycled once the Base64 string exists; the page only needs the string.
                    bitmap.recycle();
                }
            });
        } else {
            DialogUtils.showAlertDialogWithBtn(
                    context
                    , "APP需要访问\n1、相机权限，用于拍照;"
                    , "拒绝访问"
                    , "允许访问"
                    , new MessageDialog.ActionListener() {
                        @Override
                        public void onCancelClick(View view) {

                        }

                        @Override
                        public void onSureClick(View view) {
                            AndPermission.with(context)
                                    .runtime()
                                    .permission(Manifest.permission.CAMERA)
                                    .onGranted(permissions -> {
                                        FacePhotoCollectNoLocationActivity.start(WebActivity.this, path -> {
                                            if (path != null) {
                                                Bitmap bitmap = BitmapUtils.decodeFileSampled(path, 480, 640);
                                                String base64 = BitmapUtils.toBase64(bitmap);

                                                if (isNeedPlayVideo)
                                                    mWeb.loadUrl("javascript:photoResult('" + base64 + "')");
                                                else
                                                    mCommonWebView.loadUrl("javascript:photoResult('" + base64 + "')");
                                                bitmap.recycle();
                                            }
                                        });
                                    }).onDenied(permissions -> {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // -1 is PackageManager.PERMISSION_DENIED. When the check shows
                                    // the permission is actually held, capture goes ahead despite
                                    // the denied callback.
                                    if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == -1) {
                                        jumpDialog("您要为本应用打开【相机】权限，才能使用该功能");
                                    } else {
                                        FacePhotoCollectNoLocationActivity.start(WebActivity.this, path -> {
                                            if (path != null) {
                                                Bitmap bitmap = BitmapUtils.decodeFileSampled(path, 480, 640);
                                                String base64 = BitmapUtils.toBase64(bitmap);

                                                if (isNeedPlayVideo)
                                                    mWeb.loadUrl("javascript:photoResult('" + base64 + "')");
                                                else
                                                    mCommonWebView.loadUrl("javascript:photoResult('" + base64 + "')");
                                                bitmap.recycle();
                                            }
                                        });
                                    }
                                } else {
                                    showToast("您要为本应用打开【相机】权限，才能正常使用此页面功能");
                                }
                            }).start();
                        }
                    });
        }
    }

    /**
     * Starts liveness capture with six action codes plus the licence, count and level from Params.
     * When image bytes come back, they are Base64-encoded and passed to the page's faceResult.
     */
    private void startLive() {

        ArrayList<Integer> arrayList = new ArrayList<>();
        arrayList.add(1005);
        arrayList.add(1002);
        arrayList.add(1003);

        arrayList.add(1000);
        arrayList.add(1001);
        arrayList.add(1004);

        Bulider bulider = new Bulider()
                .setLicence(Params.licence)
                .isResultPage(true)
                .setLives(arrayList, Params.liveCount, true, true, Params.liveLevel)
                .setResultCallBack((isLive, response, result, simValue, cutType, bytes, facetrack) -> {
                    if (bytes != null && bytes.length > 0) {
                        String base64 = Base64Util.encode(bytes);
                        if (isNeedPlayVideo)
                            mWeb.loadUrl("javascript:faceResult('" + base64 + "')");
                        else
                            mCommonWebView.loadUrl("javascript:faceResult('" + base64 + "')");
                    }
                });
        bulider.startActivity(this, LiveStartActivity.class);
    }

    /**
     * Methods exposed to page script as window.well. They are called on a WebView thread rather
     * than the UI thread, so view work and most navigation are posted with runOnUiThread.
     */
    public final class JSInterface {

        /**
         * Private, so only this activity creates instances, in openUrl and openUrlWithCommon.
         */
        private JSInterface() {

        }

        @JavascriptInterface
        public void aliPay(String orderInfo) {
            // Starts the Alipay SDK payment for the given order string; the outcome returns to the
            // page through aliPayResult.
            WebActivity.this.aliPay(orderInfo);
        }

        @JavascriptInterface//必须加
        public void goBack() {
            WebActivity.this.runOnUiThread(WebActivity.this::finish);
        }

        @JavascriptInterface
        public void startPlay(String link) {
            // The player is started for a result under PLAY_VIDEO; on RESULT_OK onActivityResult
            // calls the page's signOut().
            Intent intent = new Intent(WebActivity.this, LiveHWActivity.class);
            intent.putExtra("url", link);
            WebActivity.this.startActivityForResult(intent, PLAY_VIDEO);
        }

        @JavascriptInterface
        public void startLive() {
            WebActivity.this.startLive();
        }

        @JavascriptInterface//必须加
        public void takePhoto() {
            WebActivity.this.runOnUiThread(WebActivity.this::goTakePhoto);
        }

        @JavascriptInterface
        public void goAccount(String account_type) {
            Log.i(TAG, "goAccount: ");
            // FastClickUtil drops quick repeats. isGoAccount makes onResume reload the platform
            // WebView when the user returns. Type "1" opens the account route, and anything else
            // opens the open-account route.
            if (FastClickUtil.isFastClick()) return;
            WebActivity.this.isGoAccount = true;
            WebActivity.this.runOnUiThread(() -> {
                if ("1".equals(account_type)) {
                    FlutterHelp.gotoFlutter(WebActivity.this, FlutterRoutes.TK_ACCOUNT);
                } else {
                    FlutterHelp.gotoFlutter(WebActivity.this, FlutterRoutes.TK_OPENACCOUNT);
                }

            });
        }

        @JavascriptInterface
        public void goBuy500() {
            // Order creation runs through toBuy500, which checks login and repeat clicks itself.
            toBuy500();
        }

        @JavascriptInterface
        public void share(String url) {
            // The title and text come from the first of type=1, type=3 and type=2 found in the
            // URL, with a fourth pair otherwise. A null URL shows nothing. The dialog's callback
            // reloads the attached WebView.
            if (url != null) {
                String title = "驾考通全面科目应试内容";
                String content = "现在开通立享优惠，早用早通关！";
                if (url.contains("type=1")) {
                    title = "驾考通全面科目应试内容";
                    content = "现在开通立享优惠，早用早通关！";
                } else {
                    if (url.contains("type=3")) {
                        title = "驾考通助学员邀请";
                        content = "成为驾考通助学员，学员省钱你领钱。";
                    } else {
                        if (url.contains("type=2")) {
                            title = "驾考通全面科目应试内容";
                            content = "现在开通立享优惠，早用早通关！";
                        } else {
                            title = "驾考通助学大使邀请";
                            content = "成为驾考通助学大使，一起助学员省时、省钱完成驾考。";
                        }
                    }
                }

                final String shareTitle = title;
                final String shareContent = content;
                WebActivity.this.runOnUiThread(() -> {
                    ShareDialog dialog = new ShareDialog(WebActivity.this, url);
                    dialog.setShareText(shareTitle, shareContent);
                    dialog.show();
                    dialog.setCallback(() -> {
                        if (isNeedPlayVideo)
                            mWeb.reload();
                        else
                            mCommonWebView.reload();
                    });
                });
            }

        }

        @JavascriptInterface
        public void goToPractice() {
            if (FastClickUtil.isFastClick()) return;
            WebActivity.this.runOnUiThread(() -> {
                FlutterHelp.gotoFlutter(WebActivity.this, FlutterRoutes.SUBJECT_PRACTICE_EXAM);
                // Opens the practice route and closes this page one second later through the
                // main-thread handler; onDestroy removes any post still pending.
                handler.postDelayed(WebActivity.this::finish, 1000);
            });

        }

        @JavascriptInterface
        public void goToMyOrder() {
            if (FastClickUtil.isFastClick()) return;
            // When Flutter opened this page and is still waiting (FlutterHelp.webViewResult set),
            // it is answered with true and cleared; an IllegalStateException from a result that
            // was already answered is ignored. Otherwise the native order list opens. Either way
            // this page closes.
            if (FlutterHelp.webViewResult != null) {
                WebActivity.this.runOnUiThread(() -> {
                    try {
                        FlutterHelp.webViewResult.success(Boolean.TRUE);
                        FlutterHelp.webViewResult = null;
                    } catch (IllegalStateException e) {

                    }
                    WebActivity.this.finish();
                });
            } else {
                WebActivity.this.runOnUiThread(() -> {
                    Intent intent = new Intent(WebActivity.this, OrderListActivity.class);
                    startActivity(intent);
                    finish();
                });
            }

        }


        @JavascriptInterface
        public void goToLogin() {
            WebActivity.this.runOnUiThread(() -> {
                // Login handling is left to LoginUtils.isUserLogin, run on the UI thread.
                LoginUtils.isUserLogin(WebActivity.this);
            });
        }

        /**
         * js 调用，打开传入的链接
         */
        @JavascriptInterface
        public void getJHPay(String oaOrderNo) {
            // The argument is parsed as a URI and opened with ACTION_VIEW by whichever app handles
            // it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(oaOrderNo));
            startActivity(intent);
        }

        @JavascriptInterface
        public void bankSuccess() {
            // Same target as afterIcbcPay: MainActivity on tab 1 with isGotoTwo set, leaving this
            // page open.
            Intent intent = new Intent(WebActivity.this, MainActivity.class);
            intent.putExtra("isGotoTwo", true);
            intent.putExtra("tab", 1);
            startActivity(intent);
        }

        @JavascriptInterface
        public void goReg() {
            WebActivity.this.runOnUiThread(WebActivity.this::gotoRegisterStudent);
        }

        /**
         * js 调用，检查教练认证信息
         */
        @JavascriptInterface
        public void coachAuth() {
            // Drops quick repeats, then runs the coach check on the UI thread because it shows
            // dialogs.
            if (FastClickUtil.isFastClick()) return;
            WebActivity.this.runOnUiThread(() -> {
                isCheckCoachInfo();
            });
        }

        /**
         * js 调用，跳到小程序环境
         * path 小程序界面路径
         */
        @JavascriptInterface
        public void wxMiniPay(String path) {
            LogUtils.LOGD(TAG, "跳转小程序path：" + path);
            // Requires the WeChat app; without it a dialog is shown and nothing is sent. Otherwise
            // the request opens the configured mini program at the path the page supplied.
            IWXAPI api = WXAPIFactory.createWXAPI(WebActivity.this, "YOUR_WX_APP_ID");
            if (!api.isWXAppInstalled()) {
                WebActivity.this.runOnUiThread(() -> DialogUtils.showAlertDialog(WebActivity.this, "请安装微信后，进行支付"));
                return;
            }
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = "YOUR_WX_MINI_PROGRAM_ID";//小程序的原始ID
            req.path = path;//拉起小程序页面的可带参路径
            req.miniprogramType = 0;
            api.sendReq(req);

        }

        @JavascriptInterface
        public void setTitleBarText(String title) {
            WebActivity.this.runOnUiThread(() -> {
                // Lets the page set the native title text; the change is posted to the UI thread.
                qTitleBar.setTitleName(title);
            });
        }

        @JavascriptInterface
        public void jumpAppPage(final String url) {
            if (FastClickUtil.isFastClick()) return;
            DebugLog.debug("WebActivity jumpAppPage", url);
            WebActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only http and https URLs are opened, in an external app; anything else is
                    // ignored.
                    if (url.startsWith("http")) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        WebActivity.this.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Exposed as window.hdxt on the X5 path. It receives the polling script's reports once per
     * second while a #learn page is shown.
     */
    public final class HdxtJSInterface {

        @JavascriptInterface
        public void getWebContentHeight(String heightKey, boolean isExit, int height) {
            Log.i("zzz", "getWebContentHeight" + " type=" + heightKey + " isExit=" + isExit + " height=" + height);
            // Heights are stored only for elements that exist, so a missing element keeps its last
            // value; unknown keys are ignored.
            if (isExit == true) {
                switch (heightKey) {
                    case Nav_Height:
                        navHeight = height;
                        break;
                    case Video_Height:
                        videoHeight = height;
                        break;
                    case Time_Height:
                        timeHeight = height;
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * js发现isShow状态以后执行此动作回馈
         */
        @JavascriptInterface
        public void isShow() {
            DebugLog.info(TAG, "js弹窗打开了");
            // isH5DialogOpen starts true, so isShow does nothing until an isClose has been seen.
            // After that, the first isShow hides the panel once, and further calls are ignored
            // until the next isClose.
            if (!isH5DialogOpen) {
                runOnUiThread(() -> hideHdxt());
                isH5DialogOpen = true;
            }
        }

        /**
         * js发现isClose状态后执行此动作回馈
         */
        @JavascriptInterface
        public void isClose() {
            DebugLog.info(TAG, "js弹窗关闭了");
            // Only resets the flag; the panel is not shown again until go() runs.
            if (isH5DialogOpen) {
                isH5DialogOpen = false;
            }
        }

        /**
         * 是否是计时页面（显示签名图标，如不是则不显示）
         *
         * @param isJishi 是否为计时页面
         */
        @JavascriptInterface
        public void locat(boolean isJishi) {
            DebugLog.info(TAG, "isJishi:" + isJishi);
            // On a timing page the preference flag is set and the open button appears after 1.5 s
            // on the main looper. Elsewhere the button and panel are hidden, and newJishi makes
            // the next go() reset Flutter's root page.
            if (isJishi) {
                DebugLog.info(TAG, "当前是计时页面");
                AppPreferences.saveTheoryOnlineStudyPage(true);
                //延迟显示
                new Handler(Looper.getMainLooper()).postDelayed(() -> img_hdxt.setVisibility(View.VISIBLE), 1500);
            } else {
                runOnUiThread(() -> {
                    img_hdxt.setVisibility(View.GONE);
                    hideHdxt();
                });
                newJishi = true;
            }
        }

        /**
         * 获取文字源:1、获取当前区分车型的页面,2、获取科目
         */
        @JavascriptInterface
        public void getSource(String outerText) {
            // Only text containing both marker phrases of the timing screen triggers the chapter
            // lookup; blank or other pages are skipped.
            if (AppUtils.isNotBlank(outerText) && outerText.contains("正在计时") && outerText.contains("签退")) {
                DebugLog.info(TAG, "当前页面的outerText = " + outerText);
                updateChapterIndex(outerText);
            }
        }


        /**
         * Scans the chapter map in order. The first entry whose chapter_4g text appears in the
         * page, and whose car type normalizes to the stored one, wins. Its chapter_5g string is
         * parsed into subject and chapter: the subject feeds go()'s bank check and the chapter
         * number is saved. With no match, both stay unchanged.
         */
        private void updateChapterIndex(@NonNull String curText) {
            List<ChapterNameEntry> chapters = AppConfig.chapterNames;
            if (chapters == null) {
                chapters = JsonUtils.loadListFromRaw(WebActivity.this, R.raw.chapter_name_map, ChapterNameEntry.class);
                AppConfig.chapterNames = chapters;
            }
            String carType = AppPreferences.getNormalizedCarType();
            for (ChapterNameEntry entry : chapters) {
                if (curText.contains(entry.chapter_4g)) {
                    DebugLog.info(TAG, "4g = " + entry.chapter_4g + " 5g = " + entry.chapter_5g + " carType = " + entry.carType);
                    if (carType.equals(VehicleTypeUtil.normalizeCode(entry.carType))) {
                        ChapterInfo chapterInfo = getChapterInfo(entry.chapter_5g);
                        currentSubject = chapterInfo.subject;
                        DebugLog.info(TAG, "当前页面的chapterId = " + chapterInfo.chapterIndex);
                        AppPreferences.saveHdxtChapterId(chapterInfo.chapterIndex);
                        break;
                    }
                }
            }
        }

    }

    /**
     * 章节信息：车型、科目、章节号
     */
    public class ChapterInfo {
        public String carType;
        public int subject;
        public int chapterIndex;

        /**
         * Maps the Chinese numeral for the subject to 1–4; any other text falls back to subject 1.
         */
        public ChapterInfo(String carType, String subject, int chapterIndex) {
            this.carType = carType;
            switch (subject) {
                case "一":
                    this.subject = 1;
                    break;
                case "二":
                    this.subject = 2;
                    break;
                case "三":
                    this.subject = 3;
                    break;
                case "四":
                    this.subject = 4;
                    break;
                default:
                    this.subject = 1;
                    break;
            }
            this.chapterIndex = chapterIndex;
        }

    }

    /**
     * Parses strings such as "小车/科目一/第3章" into car type "小车", subject "一" (mapped to 1) and
     * chapter 3. The lazy groups take the text up to each separator, and find() accepts a match
     * anywhere in the string.
     */
    private ChapterInfo getChapterInfo(String data) {
        // 正则表达式
        String regex = "(.*?)/科目(.*?)/第(.*?)章";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(data);

        // 查找匹配项
        boolean found = matcher.find();

        // Defaults used when nothing matches: car type 小车, subject 一, chapter 1.
        String carType = "小车";
        String subject = "一";
        int chapterIndex = 1;
        if (found) {
            Log.e(TAG, "匹配到车型：" + matcher.group(1) +
                    " 科目：" + matcher.group(2) +
                    " 章节号：" + matcher.group(3));
            carType = matcher.group(1);
            subject = matcher.group(2);
            String chapterStr = matcher.group(3);
            // A chapter number that is not an integer keeps the default 1.
            try {
                chapterIndex = Integer.parseInt(chapterStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new ChapterInfo(carType, subject, chapterIndex);
    }

    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Parses the SDK result, shows a toast and tells the page through
                    // aliPayResult: 9000 counts as success, 8000 as pending, and any other status
                    // as failure.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        showToast(getString(R.string.payment_success));
                        if (isNeedPlayVideo) {
                            mWeb.loadUrl("javascript:aliPayResult('支付成功')");
                        } else {
                            mCommonWebView.loadUrl("javascript:aliPayResult('支付成功')");
                        }
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 支付结果确认中
                        showToast(getString(R.string.payment_confirmation));
                        if (isNeedPlayVideo) {
                            mWeb.loadUrl("javascript:aliPayResult('支付结果确认中')");
                        } else {
                            mCommonWebView.loadUrl("javascript:aliPayResult('支付结果确认中')");
                        }
                    } else {
                        // 支付失败
                        showToast(getString(R.string.payment_failed));
                        if (isNeedPlayVideo) {
                            mWeb.loadUrl("javascript:aliPayResult('支付失败')");
                        } else {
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
    private int tabPosition = -1;
    /**
     * Starts true, so isShow takes effect only after the page has reported an isClose.
     */
    private boolean isH5DialogOpen = true;
    private int hdxtBottomMargin = 0;
    private int hdxtHeight = 0;
    private PopupWindow mPopupWindow;
    /**
     * Set by locat when the page leaves the timing screen; go() consumes it.
     */
    private boolean newJishi = false;


    /**
     * 在子线程中调起支付宝支付
     */
    private void aliPay(final String orderInfo) {
        // PayTask.pay blocks until the payment flow finishes, so it runs on a new thread, and the
        // result string returns to the main thread through handler under SDK_PAY_FLAG.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(WebActivity.this);
            String result = alipay.pay(orderInfo, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            handler.sendMessage(msg);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only after goAccount is the platform WebView resumed, its timers restarted and the page
        // reloaded so account changes show; the flag is cleared here.
        if (mCommonWebView != null && isGoAccount) {
            mCommonWebView.onResume();
            mCommonWebView.resumeTimers();
            mCommonWebView.reload();
            isGoAccount = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the platform WebView only while an account trip is pending, and always forwards
        // the pause to the Flutter fragment when it exists.
        if (mCommonWebView != null && isGoAccount) {
            mCommonWebView.onPause();
            mCommonWebView.pauseTimers();
        }
        if (mFlutterFragment != null) {
            mFlutterFragment.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // The attached WebView is torn down and its field nulled so later calls see null.
        if (isNeedPlayVideo) {
            if (mWeb != null) {
                mWeb.removeAllViews();
                try {
                    mWeb.destroy();
                } catch (Throwable e) {

                }
                mWeb = null;
            }
        } else if (mCommonWebView != null) {
            mCommonWebView.removeAllViews();
            // Blanks the page and clears its history and cache, then detaches it from webView1
            // before destroying it.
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
        // Drops pending payment results and the delayed finish from goToPractice.
        handler.removeCallbacksAndMessages(null);
        // Resets the study-page flag that locat set.
        AppPreferences.saveTheoryOnlineStudyPage(false);
        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when file points to an existing picture. The image is read from h5pic.jpg
        // under saveDir, rotated by its stored orientation when that is between 1 and 359 degrees,
        // downsampled to 480×640 and sent to photoResult.
        if (requestCode == CAMERA_REQUEST_CODE && resultCode == RESULT_OK) {

            if (file != null && file.exists()) {
                //将图片压缩之前进行角度调整和改变大小路径
                File PICfile = new File(saveDir, "h5pic.jpg");
                int degree = BitmapUtils2.readPictureDegree(PICfile.getAbsolutePath());
                if (degree > 0 && degree < 360) {
                    DebugLog.debug(TAG, "旋转了:" + degree);
                    Bitmap bitmap = BitmapUtils.decodeFileSampled(PICfile.getAbsolutePath(), 480, 640);
                    Bitmap bitmapR = BitmapUtils2.rotateBitmap(bitmap, degree);
                    String base64 = BitmapUtils.toBase64(bitmapR);
                    if (isNeedPlayVideo)
                        mWeb.loadUrl("javascript:photoResult('" + base64 + "')");
                    else
                        mCommonWebView.loadUrl("javascript:photoResult('" + base64 + "')");
                    bitmap.recycle();
                    bitmapR.recycle();
                } else {
                    DebugLog.debug(TAG, "旋转了:" + degree);
                    Bitmap bitmap = BitmapUtils.decodeFileSampled(PICfile.getAbsolutePath(), 480, 640);
                    String base64 = BitmapUtils.toBase64(bitmap);
                    if (isNeedPlayVideo)
                        mWeb.loadUrl("javascript:photoResult('" + base64 + "')");
                    else
                        mCommonWebView.loadUrl("javascript:photoResult('" + base64 + "')");
                    bitmap.recycle();
                }
            }
        } else if (requestCode == IMAGE_REQUEST_CODE && resultCode == RESULT_OK) {

            // Scales the chosen image to 480×640 and sends it to photoResult; read errors are only
            // printed.
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            if (uri != null) {
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    if (bitmap != null) {
                        Bitmap bitmap1 = BitmapUtils.scaleTo(bitmap, 480, 640);
                        String base64 = BitmapUtils.toBase64(bitmap1);

                        if (isNeedPlayVideo)
                            mWeb.loadUrl("javascript:photoResult('" + base64 + "')");
                        else
                            mCommonWebView.loadUrl("javascript:photoResult('" + base64 + "')");
                        bitmap.recycle();
                        bitmap1.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PLAY_VIDEO && resultCode == RESULT_OK) {//视频播放返回后通知页面
            // The video player came back with RESULT_OK, so the page's signOut() is called.
            if (isNeedPlayVideo)
                mWeb.loadUrl("javascript:signOut()");
            else
                mCommonWebView.loadUrl("javascript:signOut()");

        }
        // For the chooser codes, a pending legacy single-Uri callback is answered first, otherwise
        // the array one. With neither pending, a toast reports an error.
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
     * Answers the array callback. With RESULT_OK, a picker's data URI is sent; a missing intent
     * means the camera wrote to imageUri, which is sent instead; an intent without data gives
     * null. Any other result code gives null.
     */
    private void chooseAbove(int resultCode, Intent intent) {
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    Uri[] results = {result};
                    for (Uri uri : results) {

                    }
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {
                Uri[] results = {imageUri};
                mUploadCallbackAboveL.onReceiveValue(results);
            }
        } else {
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        // Cleared in every case, so the next chooser starts clean.
        mUploadCallbackAboveL = null;
    }

    /**
     * Single-Uri version of chooseAbove for the legacy openFileChooser path, with the same three
     * RESULT_OK cases.
     */
    private void chooseBelow(int resultCode, Intent intent) {
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (intent != null) {
                Uri result = intent.getData();
                if (result != null) {
                    mUploadCallbackBelow.onReceiveValue(result);
                } else {
                    mUploadCallbackBelow.onReceiveValue(null);
                }
            } else {
                mUploadCallbackBelow.onReceiveValue(imageUri);
            }
        } else {
            mUploadCallbackBelow.onReceiveValue(null);
        }
        // Cleared in every case, so the next legacy chooser starts clean.
        mUploadCallbackBelow = null;
    }

    private void updatePhotos() {
        // Asks the media scanner to index imageUri so the new photo shows up in galleries.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        sendBroadcast(intent);
    }

    /**
     * Coach check. With a company id it asks the server: a checked coach's info is saved and
     * shown, and an unchecked one gets the agreement dialog, whose second button opens coach
     * authentication. Without a company id the dialog comes at once; without stored user info a
     * toast says the user is not logged in.
     */
    private void isCheckCoachInfo() {
        final UserInfoBean userInfo = AppPreferences.getUserInfo();
        if (null != userInfo) {
            if (AppUtils.isNotBlank(userInfo.getCompanyId())) {
                reqDialogShow();
                AccountBiz.isCoachInfoChecked(userInfo.getCompanyId(), userInfo.getUserId(), new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                    }

                    @Override
                    public void callback(BaseRespense respense) {
                        reqDialogDismiss();
                        if (respense.isSuccess()) {
                            try {
                                CoachAuthInfo coachAuthInfo = respense.getObj(CoachAuthInfo.class);
                                if (coachAuthInfo != null) {
                                    if (coachAuthInfo.isCheck()) {
                                        AppPreferences.saveCoachAuthInfo(coachAuthInfo);
                                        FlutterHelp.gotoFlutter(WebActivity.this, FlutterRoutes.COACH_AUTH_INFO);
                                    } else {
                                        //未做检查
                                        DialogUtils.showBusiPrivacyDialog(WebActivity.this, new UserAgreementDialog.AgreementListener() {
                                            @Override
                                            public void onOneClick(View view) {
                                            }

                                            @Override
                                            public void onTWoClick(View view) {
                                                FlutterHelp.gotoFlutter(WebActivity.this, FlutterRoutes.COACH_AUTH);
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
                });
            } else {
                DialogUtils.showBusiPrivacyDialog(WebActivity.this, new UserAgreementDialog.AgreementListener() {
                    @Override
                    public void onOneClick(View view) {
                    }

                    @Override
                    public void onTWoClick(View view) {
                        FlutterHelp.gotoFlutter(WebActivity.this, FlutterRoutes.COACH_AUTH);
                    }
                });
            }
        } else {
            showToast("未登录");
        }
    }

    /**
     * 购买500公里抵用券
     */
    private void toBuy500() {
        // Stops when isLogin reports no login or on a quick repeat. It then creates the order for
        // the stored student's sid; a successful response with an order opens the VIP 500 route
        // and closes this page.
        if (!LoginUtils.isLogin(this)) return;
        if (FastClickUtil.isFastClick()) {
            return;
        }
        StudentBean studentBean = AppPreferences.getStudentInfo(this);
        reqDialogShow();
        StudentApi.addWy500ProductOrder("" + studentBean.getSid(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean baseBean) {
                reqDialogDismiss();
                if (baseBean.isSuccess()) {
                    try {
                        SubmitOrderResultBean bean = baseBean.getObjectData(SubmitOrderResultBean.class);
                        if (bean != null) {
                            FlutterHelp.gotoFlutter(WebActivity.this, FlutterRoutes.VIP_500_PAGE);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(baseBean.getMsg());
                }
            }
        });
    }

    private void getWyLlAds() {
        // Ads are only considered when the isAds extra is true and the stored unified-ad switch
        // equals 1.
        boolean isAds = getIntent().getExtras().getBoolean("isAds");
        if (isAds) {
            int status = AppPreferences.getThirdAdUnifiedTheoryWu();
            DebugLog.debug(TAG, "无忧是否展示广告--->" + status);
            if (status == 1) {
                requestUnifiedAd();
            }
        }
    }

    /**
     * 请求 mediation unified ad
     */
    private void requestUnifiedAd() {
        // Shows the ad at most once per calendar day. An empty stored time or one not from today
        // loads the ad and stores the current time; otherwise nothing happens.
        String webWyTime = AppPreferences.getWebWyTime();
        if (TextUtils.isEmpty(webWyTime)) {
            topOnUnifiedAdsManager = new TopOnUnifiedAdsManager();
            topOnUnifiedAdsManager.initUnifiedAd(this, "YOUR_TOPON_PLACEMENT_ID", false);
            AppPreferences.saveWebWyTime(TimeUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        } else {
            boolean isToday = TimeUtils.isToday(webWyTime);
            DebugLog.debug(TAG, "当前时间戳---》" + webWyTime + "<----当前时间戳是否是今日--->" + isToday);
            if (!isToday) {
                topOnUnifiedAdsManager = new TopOnUnifiedAdsManager();
                topOnUnifiedAdsManager.initUnifiedAd(this, "YOUR_TOPON_PLACEMENT_ID", false);
                AppPreferences.saveWebWyTime(TimeUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
            }
        }
    }

    @Override
    public void finish() {
        // Loads about:blank in the attached WebView before finishing, which stops its scripts and
        // media. Every exit that calls finish goes through this.
        if (isNeedPlayVideo) {
            if (null != mWeb) {
                mWeb.loadUrl("about:blank");
            }
        } else {
            if (null != mCommonWebView) {
                mCommonWebView.loadUrl("about:blank");
            }
        }
        super.finish();
    }


    @Override
    public void onBackPressed() {
        // The payment variants always leave through their own exits. Otherwise back moves through
        // the attached WebView's history and closes only when none is left.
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The Flutter fragment is not attached to the activity, so permission results are
        // forwarded to it once it exists.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mFlutterFragment != null) {
            mFlutterFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
