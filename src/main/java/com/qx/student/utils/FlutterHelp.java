/*
 * Bridges a Flutter module and the native Android app. getDelegate returns a listener that
 * switches on the method name sent from Flutter and uses its argument map to open native screens,
 * dialogs, shares, analytics events, HTTP posts, the camera, liveness checks and WeChat mini
 * programs. Some calls answer Flutter at once through the result callback. Others park it in
 * static fields (webViewResult, mockPayResult, wxResult, wxCommonResult, faceResult,
 * LoginActivity.returnFlutter) so a later screen or SDK callback can reply. gotoFlutter opens
 * Flutter pages behind the shared static progress dialog, and small helpers read and write the
 * Flutter preferences file.
 */
package com.qx.student.utils;

import app.api.AccountBiz;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import cn.lansatec.libproject.Bulider;
import cn.lansatec.libproject.LiveStartActivity;
import cn.lansatec.libproject.Params;
import cn.lansatec.libproject.util.LogUtils;

import com.alibaba.fastjson.JSON;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.MyApplication;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.student.CitySortActivity;
import com.qx.student.activity.student.FaultPracticeFeedBackActivity;
import com.qx.student.activity.student.MainActivity;
import com.qx.student.activity.student.OrderConfirmActivity;
import com.qx.student.activity.student.OrderDetailActivity;
import com.qx.student.activity.student.OrderListActivity;
import com.qx.student.activity.student.PersonalInformationNewActivity;
import com.qx.student.activity.student.PromoterWebViewActivity;
import com.qx.student.activity.student.SpeedUpCourseActivity;
import com.qx.student.activity.student.VideoCourseDetailActivity;
import com.qx.student.activity.student.WalletPayNewPlatformActivity;
import com.qx.student.activity.student.WebActivity;
import com.qx.student.activity.student.WebViewActivity;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.PointVideoBean;
import com.qx.student.bean.SimulationPlaceBean;
import com.qx.student.flutter.FlutterCameraActivity;
import com.qx.student.flutter.FlutterPageRouter;
import com.qx.student.flutter.MyFlutterActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yanzhenjie.permission.AndPermission;

import app.config.AppConfig;
import app.config.AppUtil;
import app.data2.EventReporter;
import app.dialog.ProgressDialog2;
import app.dialog2.CountDownDialog;
import app.dialog2.ScoreSharePreviewDialog;
import app.dialog2.TrainShareDialog;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.BitmapUtils;
import app.util.BitmapUtils2;
import app.util.DebugLog;
import app.util.IdCardUtils;
import app.util.JsonUtils;
import app.util.AppUtils;

import channel.FlutterBridge;

import app.json.JsonParseException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

import app.route.FlutterRoutes;

import stats.SpUtils;

/**
 * Holds only static members, so the parked callbacks and the progress dialog below are shared by
 * every caller in the process.
 */
public class FlutterHelp {
    //默认跳转我的订单页
    private static final String gotoOrderList = "gotoOrderList";

    //跳转模拟考试备案地点
    private static final String goToMap = "";

    /**
     * Method names that Flutter sends over the channel. getDelegate compares methodName against
     * these strings in its switch, so a value changed here must change on the Flutter side too, or
     * the call falls through to default.
     */
    private static final String gotoPaBankSecond = "gotoPaBankSecond";

    private static final String goToTheory = "goToTheory";

    //独立h5链接跳转
    private static final String startWebView = "startWebView";
    private static final String goToPayList = "goToPayList";
    private static final String goToShareFriend = "goToShareFriend";
    private static final String goToShareWeChat = "goToShareWeChat";
    public static final String pageEvent = "pageEvent";
    private static final String onPageStart = "onPageStart";
    private static final String onPageEnd = "onPageEnd";
    private static final String adUmengEvent = "adUmengEvent";
    public static final String startCityPage ="startCityPage";
    public static final String startOSBrower ="startOSBrower";
    private final static String showCountDownDialog = "showCountDownDialog";
    public static final String startBannerOrderData ="startBannerOrderData";
    public static final String getLocalQuestionResult = "getLocalQuestionResult";
    private final static String startOrderDetailActivity = "startOrderDetailActivity";
    private final static String startVideoPayListActivity = "startVideoPayListActivity";
    private final static String startVideoPayListActivity1 = "startVideoPayListActivity1";
    private final static String startPayActivity = "startPayActivity";
    public static final String goLogin = "goLogin";
    public static final String customPush = "customPush";
    public final static String postExceptionToNative = "postExceptionToNative";
    public static final String takePhone = "takePhone";
    private final static String scan = "scan";
    private static final String takePhoto = "takePhoto";
    public static final String shareTrainProgress = "shareTrainProgress";
    public static final String shareExamRecord = "shareExamRecord";
    private static final String startLiveFace = "startLiveFace";
    private static final String collectFaces = "collectFaces";
    private static final String getVerticalImage = "getVerticalImage";
    private static final String signOut = "signOut";
    private static final String signCheck = "signCheck";
    private static final String forceSignOut = "forceSignOut";
    private static final String crashCourse = "crashCourse";
    private static final String identityConfirmGoBack = "identityConfirmGoBack";
    private static final String goMainPage = "goMainPage";
    public static final String pushExamVideo = "pushExamVideo";
    private static final String closeOrderActivity = "closeOrderActivity";
    private static final String fiveExplainShop = "fiveExplainShop";
    private static final String fiveExplain = "fiveExplain";
    public static final String doneSyncExamData = "doneSyncExamData";
    private static final String examFeedbackPage = "examFeedbackPage";
    private static final String goToLogin = "";
    /**
     * Together with Request_Post_Type and Request_Params, these name the HTTP passthrough call and
     * the keys it reads. Only a "type" equal to "post" is handled.
     */
    private static final String Http_Request = "request";
    private static final String goMiniProgram = "goMiniProgram";
    private static final String goMiniProgramCommon = "goMiniProgramCommon";
    private static final String Burying_Point_Event = "BuryingPointEvent";
    private static final String Request_Post_Type = "post";
    private static final String Request_Params = "params";

    public static final String mmkvGetBool = "mmkvGetBool";
    public static final String mmkvGetDouble = "mmkvGetDouble";
    public static final String mmkvGetInt = "mmkvGetInt";
    public static final String mmkvGetString = "mmkvGetString";
    public static final String mmkvSetBool = "mmkvSetBool";
    public static final String mmkvSetDouble = "mmkvSetDouble";
    public static final String mmkvSetInt = "mmkvSetInt";
    public static final String mmkvSetString = "mmkvSetString";

    /**
     * Flutter's shared_preferences plugin on Android stores its values in the
     * "FlutterSharedPreferences" file and prefixes every key with "flutter.". That is why these
     * keys carry the prefix and can be read through getFlutterInt.
     */
    public static final String  KEY_SELECT_CAR_TYPE = "flutter.SelectCarType";
    public static final String  KEY_QUESTION_INDEX_1 = "flutter.order_question_index1";
    public static final String  KEY_QUESTION_COUNT_1 = "flutter.order_question_count1";
    public static final String  KEY_LAST_SCORE_1 = "flutter.mock_last_score_1";
    public static final String  KEY_QUESTION_INDEX_4 = "flutter.order_question_index4";
    public static final String  KEY_QUESTION_COUNT_4 = "flutter.order_question_count4";
    public static final String  KEY_LAST_SCORE_4 = "flutter.mock_last_score_4";
    public static final String  KEY_COLLECTION_COUNT = "flutter.collection_error_count";

    /**
     * Callbacks kept so that code running after the current call returns can still reply to
     * Flutter. Each is a single static slot, so a newer call replaces an older one that was never
     * answered.
     */
    public static FlutterBridge.MethodResultCallback wxResult;
    public static FlutterBridge.MethodResultCallback wxCommonResult;
    public static FlutterBridge.MethodResultCallback webViewResult;
    public static FlutterBridge.MethodResultCallback faceResult;
    private static final String Start_Live_Face = "startLiveFace";
    /**
     * Sent as both callBackUrl and returnUrl in the payment mini program path built by the
     * six-argument gotoMiniProgram.
     */
    private static final String RETURN_URL = "https://orderpay.example:1444/sys/bank_result.html";
    /**
     * Used for the delegate's incoming-call log; most other log lines pass the literal
     * "FlutterHelp".
     */
    private static final String TAG = "FlutterHelp";

    /**
     * Dismisses the shared dialog and nulls the field, so calling this again, or when nothing is
     * showing, does nothing. The delayed gotoFlutter runnable and the account callbacks call it.
     */
    public static void reqDialogDismiss() {
        if (reqDialog != null) {
            reqDialog.dismiss();
            reqDialog = null;
        }
    }

    /**
     * The one progress dialog this class manages; reqDialogShow and reqDialogDismiss keep at most
     * one alive.
     */
    private static ProgressDialog2 reqDialog;

    /**
     * Any dialog still showing is dismissed first. Replacing the reference without that would
     * leave the old dialog on screen with nothing able to close it.
     */
    public static void reqDialogShow(Context context) {
        if (reqDialog != null) {
            reqDialog.dismiss();
            reqDialog = null;
        }
        reqDialog = new ProgressDialog2(context);
        reqDialog.show();
    }

    /**
     * The int is widened and stored with putLong, because the Flutter preferences plugin keeps
     * Dart ints as Java longs. getFlutterInt must therefore read it back with getLong.
     */
    public static void saveFlutterInt(Context context, String key, int position) {
        LogUtils.LOGE("sss", "当前保存的position：" + position);
        getFlutterSharedPreferences(context).edit().putLong(key, position).apply();
    }

    /**
     * Returns 0 when the key is absent. The catch also returns 0 when the key holds another type,
     * because SharedPreferences.getLong throws ClassCastException for a non-long value.
     */
    public static long getFlutterInt(Context context, String key) {
        try {
            return getFlutterSharedPreferences(context).getLong(key, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Opens the preference file the Flutter plugin writes to, in private mode, so native and Dart
     * code see the same keys.
     */
    private static SharedPreferences getFlutterSharedPreferences(Context context) {
        return context.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
    }

    /**
     * Flutter页面跳转
     */
    public static void gotoFlutter(Context context, FlutterRoutes type) {
        //若当前页面是flutter页面，不需要再执行逻辑
        if (MyApplication.getActivity() != null && MyApplication.getActivity() instanceof MyFlutterActivity) {
            // When the top activity is already a MyFlutterActivity, the request is dropped without
            // opening anything.
            return;
        }
        // A Flutter activity that is alive but not on top is finished first, and the pop is
        // announced. The progress dialog then covers a 300 ms wait before the new page starts.
        if ((MyApplication.getFlutterActivity() != null) && (!MyApplication.getFlutterActivity().isDestroyed()) && (!MyApplication.getFlutterActivity().isFinishing())) {
            MyApplication.getFlutterActivity().finish();
            MyApplication.getInstance2().notifyFlutterPop();
            reqDialogShow(context);
            // new Handler() with no argument binds to the calling thread's Looper, so gotoFlutter
            // has to be called from a thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    reqDialogDismiss();
                    // Runs after the 300 ms delay. It records the route in
                    // AppConfig.currentSubject and sends an event named "Flutter_" followed by the
                    // router's page code. It clears webViewResult so a callback parked by an
                    // earlier web page no longer stays stored.
                    AppConfig.currentSubject = type;
                    EventReporter.getInstance().sendEvent("Flutter_" + FlutterPageRouter.getInstance().getPageCode(type));
                    webViewResult = null;
                    Intent intent = FlutterPageRouter.getInstance().createIntent(context, type);
                    // FLAG_ACTIVITY_NEW_TASK lets the page start from a non-Activity context such
                    // as the application. Without it, startActivity throws for such a context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }, 300);
        } else {
            // No live Flutter activity is left to close, so the same steps as the delayed branch
            // run at once, with no dialog.
            AppConfig.currentSubject = type;
            EventReporter.getInstance().sendEvent("Flutter_" + FlutterPageRouter.getInstance().getPageCode(type));
            webViewResult = null;
            Intent intent = FlutterPageRouter.getInstance().createIntent(context, type);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * Returns the listener that handles every Flutter-to-native call. Branches that read map need
     * a non-null argument. Those that don't, such as identityConfirmGoBack or goLogin, also work
     * when Flutter sends none.
     */
    public static FlutterPageRouter.MethodCallListener getDelegate(final Context context) {
        return (methodName, argument, result) -> {
            // Unchecked cast: an argument that is not a HashMap throws ClassCastException here,
            // before any case runs.
            HashMap<String, Object> map = (HashMap<String, Object>) argument;
            if (argument != null) {
                LogUtils.LOGE(TAG, "flutterToNativeAction:methodName:"+ methodName +",parmas:" + argument.toString());
            }
            // A switch on a String throws NullPointerException for a null methodName. A name
            // matching no case reaches default, and Flutter's result is never answered.
            switch (methodName) {
                //独立H5链接跳转
                case startWebView:
                    // Non-blank content opens WebViewActivity to show that content. Otherwise a
                    // non-blank url opens WebActivity and parks the result. If both are blank
                    // nothing happens and Flutter gets no reply.
                    String url = (String) map.get("url");
                    String title = (String) map.get("title");
                    String content = (String) map.get("content");
                    if (AppUtils.isNotBlank(content)) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("content", content);
                        intent.putExtra("title", title);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    } else if (AppUtils.isNotBlank(url)) {
                        // Only this branch keeps the callback, so WebActivity can answer Flutter
                        // later. The content branch never replies.
                        webViewResult = result;
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("title", title);
                        intent.putExtra("webSite", url);
                        intent.putExtra("is_need_play_video", true);
                        context.startActivity(intent);
                    }
                    break;
                case startBannerOrderData:
                    // The SKU entrance info is forwarded as the raw string Flutter sent.
                    String skuInfo = (String) map.get("skuEntranceInfoStr");
                    ExamProductPayActivity.start(context, skuInfo);
                    break;
                //默认跳转我的订单页
                case gotoOrderList:
                    // When FastClickUtil reports a fast repeat click, the lambda returns without
                    // opening the order list and without answering result.
                    if (FastClickUtil.isFastClick())
                        return;
                    //关闭flutter页面
                    if (MyApplication.getActivity() != null && !MyApplication.getActivity().isDestroyed()) {
                        DebugLog.debug("FlutterHelp", "关闭FlutterActivity:" + MyApplication.getActivity().getComponentName().getClassName());
                        MyApplication.getActivity().finish();
                    }
                    // The (int) cast unboxes an Integer. A missing orderType throws
                    // NullPointerException, and a value Flutter encodes as Long, such as one
                    // beyond 32 bits, throws ClassCastException.
                    int orderType = (int) map.get("orderType");
                    Intent orderList = new Intent(context, OrderListActivity.class);
                    orderList.putExtra("orderType", orderType);
                    context.startActivity(orderList);
                    break;

                case gotoPaBankSecond:
                    if (FastClickUtil.isFastClick())
                        return;
                    // Opens the account-opening web page with a fixed title. The page URL is built
                    // by WebUrlUtils from AppConfig.registerUrl and the order id.
                    String orderId = (String) map.get("orderId");
                    Intent pabankIntent = new Intent(context, PromoterWebViewActivity.class);
                    Bundle pabankBundle = new Bundle();
                    pabankBundle.putString("title", "开户信息收集");
                    String urlBank = WebUrlUtils.getOrderDetailAccountUrl(AppConfig.registerUrl, context, orderId);
                    pabankBundle.putString("webSite", urlBank);
                    DebugLog.debug("FlutterHelp", urlBank);
                    pabankIntent.putExtras(pabankBundle);
                    context.startActivity(pabankIntent);
                    break;

                case identityConfirmGoBack:
                    // Reloads user and student info; every path through getUserInfo that navigates
                    // ends by restarting MainActivity.
                    getUserInfo(context);
                    break;

                case showCountDownDialog:
                    // rootpage must arrive as an int; it is handed straight to CountDownDialog.
                    int rootpage = (int) map.get("rootpage");
                    CountDownDialog countDownDialog = new CountDownDialog(context, rootpage, true);
                    countDownDialog.show();
                    break;

                // The order confirm page is opened with the SKU saved in AppPreferences, not with
                // anything from the argument map.
                case "startOrderConfirmActivity":
                    if (FastClickUtil.isFastClick())
                        return;
                    //关闭flutter页面
                    if (MyApplication.getActivity() != null && !MyApplication.getActivity().isDestroyed()) {
                        DebugLog.debug("FlutterHelp", "关闭FlutterActivity:" + MyApplication.getActivity().getComponentName().getClassName());
                        MyApplication.getActivity().finish();
                    }
                    //跳转到订单确认页
                    OrderConfirmActivity.start(context, AppPreferences.getConfirmSku(),false);
                    break;

                case goToPayList:
                    // Opens the product pay page with the operation time returned by
                    // addCourseFinishOperation. It marks AppConfig.isCoachSelected and parks the
                    // result in mockPayResult for a later reply.
                    int stageId = (int) map.get("stageId");
                    String productId = (String) map.get("productId");
                    String courseType = (String) map.get("");
                    String functionPath = (String) map.get("functionPath");
                    AppConfig.lastRoute = courseType;
                    ExamProductPayActivity.start(context, stageId, courseType, productId,true, OperationManager.getInstance().addCourseFinishOperation(stageId,courseType),functionPath);
                    AppConfig.isCoachSelected = true;
                    mockPayResult = result;
                    break;

                case goToShareFriend:
                    // The context is cast to Activity for the share. A non-Activity context throws
                    // ClassCastException here; the same applies to goToShareWeChat.
                    ShareUtils.getInstance().shareWebLink((Activity) context, SHARE_MEDIA.WEIXIN_CIRCLE, "https://school.example/h5/a","学车可以很简单|快来用示例驾考学习驾驶员考试题目","现在开通立享优惠，早用早通关！");
                    break;

                case goToShareWeChat:
                    ShareUtils.getInstance().shareWebLink((Activity) context, SHARE_MEDIA.WEIXIN, "https://school.example/h5/a","学车可以很简单|快来用示例驾考学习驾驶员考试题目","现在开通立享优惠，早用早通关！");
                    break;

                case pageEvent:
                    // Delegates to pageEvent, which reads eventId and examTotal from the same map.
                    pageEvent(map);
                    break;

                case onPageStart:
                    // Umeng page timing pairs each onPageStart with an onPageEnd carrying the same
                    // viewName, so Flutter has to send both with matching names.
                    String pageStartName = (String) map.get("viewName");
                    MobclickAgent.onPageStart(pageStartName);
                    DebugLog.debug("FlutterHelp", "" + pageStartName);
                    break;

                case onPageEnd:
                    String pageEndName = (String) map.get("viewName");
                    MobclickAgent.onPageEnd(pageEndName);
                    DebugLog.debug("FlutterHelp", "" + pageEndName);
                    break;
                case adUmengEvent:
                    // Reports eventName to Umeng with the fixed label "flutter".
                    MobClickAgentUtil.addMobEvent((String) map.get("eventName"), "flutter", context);
                    break;
                case startCityPage:
                    CitySortActivity.startActivity(context, true);
                    break;
                case startOSBrower:
                    // The URL opens in an outside app only when some activity resolves the intent,
                    // which avoids ActivityNotFoundException. A null url makes Uri.parse throw.
                    Intent intent1 = new Intent(Intent.ACTION_VIEW);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    String disUrl = (String) map.get("url");
                    intent1.setData(Uri.parse(disUrl));
                    DebugLog.debug("FlutterHelp", "" + disUrl);
                    if (intent1.resolveActivity(context.getPackageManager()) != null) {
                        context.startActivity(intent1);
                    }
                    break;
                case startOrderDetailActivity:
                    //关闭flutter页面
                    if (MyApplication.getActivity() != null && !MyApplication.getActivity().isDestroyed()) {
                        DebugLog.debug("FlutterHelp", "关闭FlutterActivity:" + MyApplication.getActivity().getComponentName().getClassName());
                        MyApplication.getActivity().finish();
                    }
                    String orderIds = (String) map.get("orderId");
                    // The boolean true is passed to OrderDetailActivity.start after the current
                    // activity has been finished.
                    OrderDetailActivity.start(context, orderIds, true);
                    break;
                case startVideoPayListActivity:
                    //关闭flutter页面
                    if (MyApplication.getActivity() != null && !MyApplication.getActivity().isDestroyed()) {

                        DebugLog.debug("FlutterHelp", "关闭FlutterActivity:" + MyApplication.getActivity().getComponentName().getClassName());
                        MyApplication.getActivity().finish();
                    }
                    // The login check runs after the current activity has already been finished.
                    // When LoginUtils.isUserLogin is false, the lambda returns with no new screen
                    // opened here.
                    int stageIdOne = (int) map.get("stageId");
                    String productIdOne = (String) map.get("productId");
                    String courseTypeOne = (String) map.get("");
                    String functionPathOne = (String) map.get("functionPath");
                    if (!LoginUtils.isUserLogin(context)) {
                        return;
                    }
                    AppConfig.lastRoute = courseTypeOne;
                    // Unlike goToPayList and startVideoPayListActivity1, this variant passes no
                    // operation time and parks no result.
                    ExamProductPayActivity.start(context, stageIdOne, courseTypeOne, productIdOne,true, functionPathOne);
                    break;
                case startVideoPayListActivity1:

                    // This variant leaves the current activity open and parks no result. It sets
                    // AppConfig.isSyncing for course type "15" and AppConfig.isRefreshing for "12"
                    // before opening the pay page.
                    int stageIdTwo = (int) map.get("stageId");
                    String productIdTwo = (String) map.get("productId");
                    String courseTypeTwo = (String) map.get("");
                    String functionPathTwo = (String) map.get("functionPath");

                    AppConfig.lastRoute = courseTypeTwo;
                    if ("15".equals(courseTypeTwo)){
                        AppConfig.isSyncing = true;
                    }
                    if ("12".equals(courseTypeTwo)){
                        AppConfig.isRefreshing = true;
                    }
                    ExamProductPayActivity.start(context, stageIdTwo, courseTypeTwo, productIdTwo,true, OperationManager.getInstance().addCourseFinishOperation(stageIdTwo,courseTypeTwo),functionPathTwo);
                    break;
                case postExceptionToNative:
                    // Calls RefreshToken.apiToken first, then reports the Flutter message to Bugly
                    // as a caught exception. A missing message gives a Throwable with a null
                    // message.
                    RefreshToken.apiToken();
                    String reason = (String) map.get("message");
                    CrashReport.postCatchedException(new Throwable(reason));
                    break;
                case closeOrderActivity:
                    if (MyApplication.getActivity() != null && !MyApplication.getActivity().isDestroyed()) {

                        DebugLog.debug("FlutterHelp", "关闭FlutterActivity:" + MyApplication.getActivity().getComponentName().getClassName());
                        MyApplication.getActivity().finish();
                    }
                    // MainActivity is reopened with CLEAR_TOP unless AppConfig.isFromPush is set.
                    // No NEW_TASK flag is added, so this start needs an Activity context.
                    if (!AppConfig.isFromPush) {
                        Intent intent2 = new Intent(context, MainActivity.class);
                        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent2);
                    }
                    break;
                case goMainPage:
                    if (MyApplication.getActivity() != null && !MyApplication.getActivity().isDestroyed()) {

                        DebugLog.debug("FlutterHelp", "关闭FlutterActivity:" + MyApplication.getActivity().getComponentName().getClassName());
                        MyApplication.getActivity().finish();
                    }
                    // Always returns to MainActivity with CLEAR_TOP after finishing the current
                    // activity. As above, it needs an Activity context because NEW_TASK is not
                    // set.
                    Intent intent3 = new Intent(context, MainActivity.class);
                    intent3.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent3);
                    break;
                case fiveExplainShop:
                    if (FastClickUtil.isFastClick())
                        return;

                    // Uses the stored stage id, not the argument, and appends it to the event
                    // name: stage 1 sends "Custom_Simple_Five_Hundred_Exam1".
                    int stageIdThree = AppPreferences.getStageId();
                    EventReporter.getInstance().sendEvent("Custom_Simple_Five_Hundred_Exam" + stageIdThree);

                    AppConfig.lastRoute = "";
                    // The operation time returned here goes to the pay page together with the
                    // simplified product id stored for the same stage.
                    long operationTime = OperationManager.getInstance().addCourseFinishOperation(stageIdThree,"");
                    ExamProductPayActivity.start(context, stageIdThree, "", AppPreferences.getSimplificationProductId(stageIdThree), false, operationTime,"");
                    break;
                case fiveExplain:
                    if (FastClickUtil.isFastClick())
                        return;
                    // Opens the teaching video through FlutterIntentUtil with the fixed argument
                    // "0".
                    FlutterIntentUtil.goToTeachVideo(context, "0");
                    break;
                case crashCourse:
                    if (FastClickUtil.isFastClick())
                        return;
                    // Passes isPayShowFrom false and fromPractice true; functionPath is used only
                    // when the speed-up subject is off.
                    int rootPageNumber = (int) map.get("rootpage");
                    toSpeedCourse(context, rootPageNumber, false, true, (String) map.get("functionPath"));
                    break;
                case goLogin:
                    // Opens login with false and does not park a callback, unlike "goToLogin".
                    LoginActivity.startLoginActivity(context, false);
                    break;

                case "goToMap":
                    if (MyApplication.getActivity() != null && !MyApplication.getActivity().isDestroyed()) {
                        DebugLog.debug("FlutterHelp", "关闭FlutterActivity:" + MyApplication.getActivity().getComponentName().getClassName());
                        MyApplication.getActivity().finish();
                    }
                    SimulationPlaceBean placeBean = new SimulationPlaceBean();
                    placeBean.setAddress((String) map.get("address"));
                    placeBean.setSchoolname((String) map.get("branchname"));
                    placeBean.setMobilephone((String) map.get("phone"));
                    placeBean.setSchsignmode("0");
                    break;

                case pushExamVideo:
                    // The JSON string is parsed into a PointVideoBean. A JsonParseException is
                    // rethrown unchecked, so bad JSON propagates out of the listener instead of
                    // opening the page.
                    String jsonData = (String) map.get("examVideoBean");
                    try {
                        PointVideoBean abc = JsonUtils.parseJsonObject(jsonData, PointVideoBean.class);
                        VideoCourseDetailActivity.Companion.start(context, abc.getCourseId(), abc.getCourseName(), abc.getAppFunction(), abc.getProductId(), abc.getCoursewareId());
                    } catch (JsonParseException e) {
                        throw new RuntimeException(e);
                    }
                    break;

                case customPush:
                    // isWeb and duration are unboxed from the map, so both must be present as
                    // ints. The duration is in seconds: 5 becomes 5000 ms for the snackbar.
                    String title2 = (String) map.get("title");
                    String content2 = (String) map.get("content");
                    String pushType = (String) map.get("pushType");
                    String pushTypeString = (String) map.get("pushTypeString");
                    int isWeb = (int) map.get("isWeb");
                    int duration = (int) map.get("duration");
                    SnackBarUtil.showSnackBar(title2, content2, duration * 1000, "", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Runs only on tap. It reports the push type, then isWeb 1 opens the
                            // link in PromoterWebViewActivity and isWeb 2 in an outside app. Any
                            // other value only sends the event.
                            EventReporter.getInstance().sendEvent("Custom_PushParams_" + pushType);

                            if (isWeb == 1) {
                                // startsWith("http") also accepts "https" links; blank or non-http
                                // strings stop here after the event was already sent.
                                if (AppUtils.isBlank(pushTypeString) || !pushTypeString.startsWith("http")) {
                                    return;
                                }

                                Intent intent = new Intent(context, PromoterWebViewActivity.class);
                                intent.putExtra("type", 0);
                                intent.putExtra("title", "");
                                intent.putExtra("webSite", pushTypeString);
                                context.startActivity(intent);
                            } else if (isWeb == 0) {
                            } else if (isWeb == 2) {
                                if (AppUtils.isBlank(pushTypeString)
                                        || !pushTypeString.startsWith("http")) {
                                    return;
                                }
                                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent1.setData(Uri.parse(pushTypeString));
                                if (intent1.resolveActivity(context.getPackageManager()) != null) {
                                    context.startActivity(intent1);
                                }
                            }
                        }
                    });
                    break;
                case "goToLogin":
                    // Hands the result to gotoLoginOrModifyPersonal, which parks it on
                    // LoginActivity.returnFlutter.
                    gotoLoginOrModifyPersonal(context, result);
                    break;
                case getVerticalImage:
                    String imagePath = (String) map.get("path");
                    // The EXIF rotation decides whether the file is rewritten. For 90, the image
                    // is decoded, rotated and saved over the same path; for 0 the file is
                    // untouched.
                    int rotate = BitmapUtils2.getExifRotation(imagePath);
                    if (rotate > 0 && rotate < 360) {
                        DebugLog.debug("FlutterHelp", rotate + "");
                        Bitmap bitmap = BitmapUtils2.decodeFileIfExists(imagePath);
                        Bitmap newBitmap = BitmapUtils2.rotateBitmap(bitmap, rotate);
                        BitmapUtils2.saveBitmap(newBitmap, imagePath);
                    }
                    // Flutter always gets back the same path it sent, whether or not the file was
                    // rewritten.
                    result.success(imagePath);
                    break;
                case examFeedbackPage:
                    // Here stageId is read as a String, unlike the int used by the pay cases. The
                    // question bank version comes from SpUtils under "exam_version_name" plus the
                    // normalized car type, defaulting to "".
                    String questionId =  (String) map.get("questionId");
                    String questionStageId = (String) map.get("stageId");
                    String questionType = (String) map.get("");
                    String questionVersion = (String) SpUtils.get(context,"exam_version_name" + AppPreferences.getNormalizedCarType(), "");

                    Intent feedbackIntent = new Intent(context, FaultPracticeFeedBackActivity.class);
                    Bundle feedbackBundle = new Bundle();
                    feedbackBundle.putString("feed_back_question_id",questionId);
                    feedbackBundle.putString("feed_back_stage_id",questionStageId);
                    feedbackBundle.putString("feed_back_car_type",questionType);
                    feedbackBundle.putString("feed_back_version",questionVersion);
                    feedbackIntent.putExtras(feedbackBundle);
                    context.startActivity(feedbackIntent);
                    break;
                case goMiniProgram:
                    // The request URL is AppConfig.cloudUrl followed by the recharge path, and
                    // tradeFlowId is empty. wxResult is parked after the launch attempt, so it is
                    // set even when the not-installed alert is shown.
                    String orderIdPay = (String) map.get("orderId");
                    String bankChannelId = (String) map.get("bankChannelId");
                    String payMoney = (String) map.get("payMoney");
                    gotoMiniProgram(context, bankChannelId, orderIdPay, payMoney, "", AppConfig.cloudUrl + "openapi/orderpay-service/front/recharge");
                    wxResult = result;
                    break;
                case goMiniProgramCommon:
                    // Opens any mini program by the userName and path Flutter supplies and parks
                    // the reply in wxCommonResult.
                    String username = (String) map.get("userName");
                    String path = (String) map.get("path");
                    gotoMiniProgram(context, username, path);
                    wxCommonResult = result;
                    break;
                case startPayActivity:
                    //关闭flutter页面
                    if (MyApplication.getActivity() != null && !MyApplication.getActivity().isDestroyed()) {
                        DebugLog.debug("FlutterHelp", "关闭FlutterActivity:" + MyApplication.getActivity().getComponentName().getClassName());
                        MyApplication.getActivity().finish();
                    }
                    // A Dart double arrives as Double. A whole number sent as a Dart int arrives
                    // as Integer and makes this cast throw ClassCastException.
                    double payPrice = (double) map.get("payPrice");
                    String payOrderId = (String) map.get("payOrderId");
                    int payStatus = (int) map.get("payStatus");
                    // Opens the wallet pay page with the price, order id, false and 30.
                    WalletPayNewPlatformActivity.start(context, payPrice, payOrderId, false, 30);
                    break;
                case Http_Request:
                    // Calling equals on map.get("type") throws NullPointerException when type is
                    // missing. Any type other than "post" breaks out without replying.
                    if (map.get("type").equals(Request_Post_Type)) {
                        // The params map Flutter sent is changed in place with device, app
                        // version, token, student and stage fields before it is posted.
                        HashMap<String, Object> params  = (HashMap<String, Object>) map.get(Request_Params);
                        // A null device UUID is sent as an empty string.
                        params.put("imei", DeviceIdUtil.getUUID(context) != null ? DeviceIdUtil.getUUID(context) : "");
                        // The student bean is used without a null check, so a stored student is
                        // required before this call.
                        StudentBean studentBean = AppPreferences.getStudentInfo(context);
                        params.put("", studentBean.getSid() + "");
                        params.put("version", AppUtil.getAppVersion());
                        params.put("token", studentBean.getToken());
                        params.put("stageId", AppConfig.pageSize);
                        params.put("idNumber", !AppUtils.isBlank(studentBean.getIdNumber()) ? studentBean.getIdNumber() : "");
                        // The car type field is added for every URL except
                        // "getQualificationForGraduation.do".
                        if (!map.get("url").toString().equals("getQualificationForGraduation.do")){
                            params.put("", AppPreferences.getCarType());
                        }
                        // The map is round-tripped through a fastjson string so postApi receives a
                        // JSONObject.
                        String params_json = JSON.toJSONString(params);
                        ApiRequests.postApi(JSON.parseObject(params_json), map.get("url").toString(), null, null, new ApiRequests.ResultCallback<NetBaseBean>() {
                            @Override
                            public void onError() {
                                LogUtils.LOGD("flutter------", "");
                                // On a network error Flutter receives the string "-1" instead of a
                                // JSON body.
                                result.success("-1");
                            }

                            @Override
                            public void callback(NetBaseBean mLoginReq) {
                                DebugLog.debug("flutter------", mLoginReq.toString());
                                DebugLog.debug("flutter--json", JSON.toJSONString(mLoginReq));
                                // The server's response string is parsed and wrapped. A response
                                // of {"a":1} reaches Flutter as {"response":{"a":1}}. The toast
                                // for a failed result shows after the reply has already been sent.
                                HashMap<String, Object> map = new HashMap<>();
                                map.put("response", JSON.parse(mLoginReq.getResponse()));
                                result.success(JSON.toJSONString(map));

                                if (!mLoginReq.isSuccess()) {
                                    ToastUtils.show(mLoginReq.getMsg());
                                }
                            }
                        });
                    }
                    break;
                case takePhone:
                    // The raw map value is passed on; toCallPhone checks that it is a non-blank
                    // String.
                    toCallPhone(context, map.get("phoneNum"));
                    break;
                case takePhoto:
                    goTakePhoto(context, result);
                    break;
                case shareTrainProgress:
                    if (FastClickUtil.isFastClick())
                        return;
                    // The share dialog is built on MyApplication.getActivity(), not on context. A
                    // JSON parse failure is rethrown unchecked.
                    String trainBean = (String)map.get("trainBean");
                    try {
                        DebugLog.debug("FlutterHelp",""+trainBean);
                        List<ImageTextUtils.StudyRecord> studyRecordList = JsonUtils.parseJsonArray(trainBean, ImageTextUtils.StudyRecord.class);
                        TrainShareDialog trainShareDialog = new TrainShareDialog(MyApplication.getActivity(), studyRecordList);
                        trainShareDialog.show();
                    } catch (JsonParseException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case shareExamRecord:
                    if (FastClickUtil.isFastClick())
                        return;
                    // Same pattern as shareTrainProgress: parse the score list, then show the
                    // preview on the current top activity.
                    String examResult = (String)map.get("examResult");
                    try {
                        DebugLog.debug("FlutterHelp",""+examResult);
                        List<ImageTextUtils.ScoreRecord> scoreRecord = JsonUtils.parseJsonArray(examResult, ImageTextUtils.ScoreRecord.class);
                        new ScoreSharePreviewDialog(MyApplication.getActivity(),scoreRecord).showDialog();
                    } catch (JsonParseException e) {
                        throw new RuntimeException(e);
                    }
                    break;
                case startLiveFace:
                    if (FastClickUtil.isFastClick())
                        return;
                    // faceResult is parked before the agreement flow starts with mode 1, so the
                    // liveness callback in startLive can answer it.
                    faceResult = result;
                    FaceAuthAgreementUtil.getCommonAuthorisationInfo(context, 1);
                    break;
                case collectFaces:
                    // Also parks faceResult, then starts the agreement flow with mode 2; there is
                    // no fast-click guard here.
                    faceResult = result;
                    FaceAuthAgreementUtil.getCommonAuthorisationInfo(context, 2);
                    break;
                case signCheck:
                    // Each sign case configures the QTimerUtil singleton with a type and the
                    // result, and sign-out variants also pass studyTime. The timer then owns the
                    // reply.
                    QTimerUtil.getInstance().type(QTimerUtil.SignType.SIGNCHECK).result(result).start();
                    break;
                case signOut:
                    QTimerUtil.getInstance().type(QTimerUtil.SignType.SIGNOUT).duration((Integer) map.get("studyTime")).result(result).start();
                    break;
                case forceSignOut:
                    QTimerUtil.getInstance().type(QTimerUtil.SignType.FORCESIGNOUT).duration((Integer) map.get("studyTime")).result(result).start();
                    break;
                // Unhandled names end here and Flutter gets no reply.
                default:
                    break;
            }
        };

    }

    /**
     * Parks the Flutter callback on LoginActivity before branching, so whichever screen opens can
     * answer it. With a platform set, isTo5GPage checks stored user info and isTo4GPage checks the
     * token. Missing data opens LoginActivity; otherwise the personal info page of that kind
     * opens.
     */
    private static void gotoLoginOrModifyPersonal(Context context, FlutterBridge.MethodResultCallback returnFlutter) {
        DebugLog.debug("FlutterHelp", "flutter gotoLoginOrModifyPersonal");
        LoginActivity.returnFlutter = returnFlutter;
        if (JumpUtils.isPlatFromNotEmpty()) {
            if (JumpUtils.isTo5GPage()) {
                if (AppPreferences.getUserInfo() == null) {
                    // The login intents here carry no NEW_TASK flag, so this method needs an
                    // Activity context.
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    FlutterHelp.gotoFlutter(context, FlutterRoutes.MODIFY_PERSON_INFO);
                }
            } else if (JumpUtils.isTo4GPage()) {

                if (AppPreferences.getToken(context) == null) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                } else {
                    PersonalInformationNewActivity.actionActivity(context, 2);
                }
            } else {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        } else {
            context.startActivity(new Intent(context, LoginActivity.class));
        }

    }


    /**
     * Parked by goToPayList so the pay flow can reply to Flutter when it finishes.
     */
    public static FlutterBridge.MethodResultCallback mockPayResult;

    /**
     * Fetches the default company. Both outcomes dismiss the progress dialog. A saved user with a
     * company id goes on to getStuInfo; one without a company id restarts MainActivity. An error,
     * a failed response or a null object leaves the current screen as is.
     */
    private static void getUserInfo(final Context context) {
        AccountBiz.getDefaultCompany(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense response) {
                reqDialogDismiss();
                if (response.isSuccess()) {
                    try {
                        UserInfoBean obj = response.getObj(UserInfoBean.class);
                        if (obj != null) {
                            AppPreferences.saveUserInfo(obj);
                            if (obj.getCompanyId() != null) {
                                getStuInfo(context, obj.getUserId());
                            } else {
                                Intent intent = new Intent(context, MainActivity.class);
                                // NEW_TASK with CLEAR_TASK removes the existing task so
                                // MainActivity becomes its only activity; NEW_TASK also allows a
                                // non-Activity context.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                context.startActivity(intent);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Every outcome ends by restarting MainActivity as the only activity. Student info is saved
     * when the server returns it and cleared in every other case, so stale data never survives the
     * reload.
     */
    private static void getStuInfo(Context context, String userId) {
        AccountBiz.getStudentBaseInfo(userId, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                AppPreferences.clearStuInfo();
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }

            @Override
            public void callback(BaseRespense response) {
                reqDialogDismiss();
                if (response.isSuccess()) {
                    try {
                        StuInfoBean obj = response.getObj(StuInfoBean.class);
                        if (obj != null) {
                            AppPreferences.saveStuInfo(obj);
                        } else {
                            AppPreferences.clearStuInfo();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppPreferences.clearStuInfo();
                    }
                } else {
                    AppPreferences.clearStuInfo();
                }
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Only a non-blank String is used. ACTION_DIAL opens the dialer without placing the call, and
     * any exception from startActivity is caught and printed.
     */
    public static void toCallPhone(final Context context, Object phone) {
        if (phone != null && phone instanceof String && AppUtils.isNotBlank((String) phone)) {
            //开始电话页面
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phone.toString() + ""));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends eventId with the examTotal value as its detail. Missing keys are passed on as null.
     */
    public static void pageEvent(HashMap<String, Object> map) {
        String eventId = (String) map.get("eventId");
        String customParams = (String) map.get("examTotal");
        EventReporter.getInstance().sendEventDetail(eventId, customParams);
    }

    /**
     * With the speed-up subject on, the top activity is finished only when it is a
     * MyFlutterActivity, and SpeedUpCourseActivity opens with rootpage and fromPractice. Otherwise
     * only isPayShowFrom and functionPath are used, to check the speed-up pay status.
     */
    public static void toSpeedCourse(Context context, int rootpage, boolean isPayShowFrom, boolean fromPractice, String functionPath) {
        if (AppPreferences.isSubjectSpeedUpOn(context)) {
            //关闭flutter页面
            if (MyApplication.getActivity() != null && !MyApplication.getActivity().isDestroyed() && MyApplication.getActivity() instanceof MyFlutterActivity) {
                DebugLog.debug("FlutterHelp", "关闭FlutterActivity:" + MyApplication.getActivity().getComponentName().getClassName());
                MyApplication.getActivity().finish();
            }
            Intent intent = new Intent(context, SpeedUpCourseActivity.class);
            intent.putExtra("fromPratice", fromPractice);
            intent.putExtra("rootpage", rootpage);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            FlutterIntentUtil.getSpeedUpPayStatus(context, isPayShowFrom, functionPath);
        }
    }

    /**
     * Asks for the camera permission through AndPermission, then opens FlutterCameraActivity. The
     * processed image is saved over the captured path, and Flutter gets that path back, or null
     * when no photo is taken.
     */
    private static void goTakePhoto(final Context context, FlutterBridge.MethodResultCallback result) {
        AndPermission.with(context)
                .runtime()
                .permission(Manifest.permission.CAMERA
                )
                .onGranted(permissions -> {
                    FlutterCameraActivity.start(context, path -> {
                        if (path != null) {
                            Bitmap bitmap;
                            // When H5 theory data is stored, the photo is watermarked. The label
                            // is the user short name, a space, the student name, a space, then the
                            // current time formatted from seconds. The image is first compressed
                            // to at most 200 KB.
                            if (AppPreferences.getH5TheoryData() != null) {
                                Bitmap tempBitmap = BitmapFactory.decodeFile(path);
                                UserInfoBean mUserInfoBean = AppPreferences.getUserInfo();
                                StuInfoBean mStuInfoBean = AppPreferences.getStuInfo();

                                String markText = "";
                                markText += (mUserInfoBean != null ? mUserInfoBean.getShortName() : "") + " ";
                                markText += (mStuInfoBean != null ? mStuInfoBean.getName() : "") + " ";
                                long currentTimeSeconds = System.currentTimeMillis() / 1000;
                                markText += TimeUtils.formatData(TimeUtils.dateFormatYMDHMS, currentTimeSeconds);
                                Bitmap tempBitmap2 = BitmapUtils.compressToMaxKb(tempBitmap, 200);//进行压缩
                                bitmap = BitmapUtils2.addRedLabel(tempBitmap2, markText);
                                // The compressed copy is recycled once addRedLabel has returned,
                                // so bitmap must be a separate object for the save below to work.
                                tempBitmap2.recycle();
                            } else {
                                // Otherwise the photo is decoded sampled to 480 by 640. The stored
                                // size setting applies only when it is numeric and above 50: "100"
                                // calls compressWithLimit with 100, while "30" or a non-number
                                // leaves the bitmap as decoded.
                                bitmap = BitmapUtils.decodeFileSampled(
                                        path, 480, 640);
                                //解码分辨率
                                String unCompressSize = AppPreferences.getSizePixel(context);
                                DebugLog.debug("FlutterHelp", "flutter传来的压缩值---->" + unCompressSize);
                                if (!TextUtils.isEmpty(unCompressSize) && IdCardUtils.isNumeric(unCompressSize)) {
                                    if (Integer.parseInt(unCompressSize) > 50) {
                                        bitmap = BitmapUtils.compressWithLimit(bitmap, Integer.parseInt(unCompressSize));
                                    }
                                }
                                DebugLog.debug("FlutterHelp", "压缩后的宽---》" + bitmap.getWidth() + "" + bitmap.getHeight() + "<-------压缩后的大小------》" + bitmap.getByteCount());
                            }

                            // The result overwrites the captured file, Flutter is answered with
                            // the path, and only then is the bitmap recycled.
                            BitmapUtils2.saveBitmap(bitmap, path);
                            setResult(result, path);
                            bitmap.recycle();
                        } else {
                            setResult(result, null);
                        }
                    });
                })
                .onDenied(permissions -> {
                    // On API 23 and up, a permission still reported denied shows a toast. If the
                    // check finds it granted after all, the camera opens with only the sampled
                    // decode and no watermark. Below API 23 a toast is shown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        //检查用户是否拒绝了相机权限申请
                        if (context.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                            ToastUtils.show("您要为本应用打开【相机】权限，才能使用该功能");
                        } else {
                            FlutterCameraActivity.start(context, path -> {
                                if (path != null) {
                                    Bitmap bitmap = BitmapUtils.decodeFileSampled(
                                            path, 480, 640);
                                    BitmapUtils2.saveBitmap(bitmap, path);
                                    setResult(result, path);
                                    bitmap.recycle();
                                } else {
                                    setResult(result, null);
                                }
                            });
                        }
                    } else {
                        ToastUtils.show("您要为本应用打开【相机】权限，才能正常使用此页面功能");
                    }
                }).start();
    }

    /**
     * A null callback is skipped, and an IllegalStateException thrown by success is caught and
     * dropped, so a failed reply cannot crash the camera callback.
     */
    private static void setResult(FlutterBridge.MethodResultCallback result, String path) {
        if (result != null) {
            try {
                result.success(path);
            } catch (IllegalStateException e) {
            }
        }
    }

    /**
     * Runs a liveness session with four fixed actions in random order, pausing between them, at
     * Params.liveLevel. A result with image bytes and a non-empty map is answered with that map,
     * the bytes added under key 701. Anything else answers null. faceResult has no null check
     * here, so collectFaces must have parked it first.
     */
    public static void startCollectFaceLive(Activity activity) {
        ArrayList<Integer> lives = new ArrayList<>();
        lives.add(1002);
        lives.add(1003);
        lives.add(1000);
        lives.add(1001);
        int liveLevel = Params.liveLevel;

        int livesNum = 4;
        boolean isRanmdom = true;
        boolean isPause = true;
        new Bulider().setLicence(Params.licence).isResultPage(true).
                setLives(lives, livesNum, isRanmdom, isPause, liveLevel).
                setResultCallBack((isSucess, isLiveCheck, info, score, errCode, imageBytes, mapResult) -> {
                    if (imageBytes != null && mapResult != null && mapResult.size() != 0) {
                        mapResult.put(701, imageBytes);
                        faceResult.success(mapResult);
                    } else {
                        faceResult.success(null);
                    }
                }).
                startActivity(activity, LiveStartActivity.class);
    }
    public static void startLive(Activity activity) {
        // The number of actions comes from MMKV key "livenessTime", defaulting to 2, drawn at
        // random from the six listed.
        int livenessTime = MMKVUtils.getInstance().decodeDefaultValueInt("livenessTime", 2);
        ArrayList<Integer> lives = new ArrayList<>();
        lives.add(1005);
        lives.add(1002);
        lives.add(1003);
        lives.add(1000);
        lives.add(1001);
        lives.add(1004);

        int liveLevel = Params.liveLevel;

        int livesNum = livenessTime;
        boolean isRanmdom = true;
        boolean isPause = true;
        new Bulider().setLicence(Params.licence).isResultPage(true).
                setLives(lives, livesNum, isRanmdom, isPause, liveLevel).
                setResultCallBack((isSucess, isLiveCheck, info, score, errCode, imageBytes, mapResult) -> {
                    // The image goes back as one Base64 line, since NO_WRAP adds no line breaks.
                    // No image sends "-1". Both replies are skipped when faceResult is null.
                    if(imageBytes != null  && imageBytes.length > 0){
                        String str = Base64.encodeToString(imageBytes, Base64.NO_WRAP);
                        LogUtils.LOGE("", str);
                        if (faceResult != null) {
                            faceResult.success(str);
                        }
                    }else {
                        if(faceResult != null){
                            faceResult.success("-1");
                        }
                    }

                }).
                startActivity(activity, LiveStartActivity.class);


    }

    /**
     * Builds the payment mini program path by appending each value as is. With bankChannelId "b1",
     * orderId "o1" and rechargeFee "10", the query holds bankChannelId=b1, callBackUrl and
     * returnUrl set to RETURN_URL, orderId=o1, rechargeFee=10, an empty tradeFlowId and the
     * requestUrl.
     */
    public static void gotoMiniProgram(Context context, String bankChannelId, String orderId, String rechargeFee, String tradeFlowId, String requestUrl) {
        LogUtils.LOGE("FlutterHelp", "");
        String path = "pages/index/index?bankChannelId=" + bankChannelId
                + "&callBackUrl=" + RETURN_URL + "&orderId=" + orderId + "&rechargeFee="
                + rechargeFee + "&returnUrl=" + RETURN_URL + "&tradeFlowId=" + tradeFlowId
                + "&requestUrl=" + requestUrl;
        LogUtils.LOGD("FlutterHelp", "跳转小程序path：" + path);
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "");
        // Without WeChat installed, an alert is shown and no request is sent.
        if (!iwxapi.isWXAppInstalled()) {
            DialogUtils.showAlertDialog(context, "请安装微信后，进行支付");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "";
        req.path = path;
        // In the WeChat SDK, type 0 selects the release version of the mini program.
        req.miniprogramType = 0;
        iwxapi.sendReq(req);
    }

    /**
     * General launcher: the caller supplies the mini program user name and page path, and the same
     * installed-app check applies.
     */
    public static void gotoMiniProgram(Context context, String userName, String path) {
        LogUtils.LOGD("FlutterHelp", "跳转小程序path：" + path);
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "");
        if (!iwxapi.isWXAppInstalled()) {
            DialogUtils.showAlertDialog(context, "请安装微信后重试");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = 0;
        iwxapi.sendReq(req);
    }

}
