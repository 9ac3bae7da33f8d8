/*
 * Hosts the student app's main screen: a bottom tab bar whose tabs map by index onto a list of
 * fragments, plus the startup work around it. onCreate checks for an app upgrade, builds the tabs
 * from stored feature flags, verifies the cached city against the server, syncs push tags and asks
 * for clipboard consent on first use. EventBus subscribers react to payments, logins, tab changes
 * and padding requests, so the tab list can change while the screen is live. The invariant to keep
 * is that tab i and mFragments.get(i) always describe the same page, because selection, red dots
 * and back handling all work by index.
 */
package com.qx.student.activity.student;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.amap.api.services.core.LatLonPoint;
import com.rendatro.BootApp;
import com.rendatro.bean.AppUpgradeBean;
import com.rendatro.bean.MsgExtraEvent;
import com.rendatro.bean.MyMapEvent;
import com.rendatro.bean.NewUrlDetailBean;
import com.rendatro.bean.SortDrivingSchoolBean;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.StudentCouponBean;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.ui.component.BottomTabBar;
import com.jaeger.library.StatusBarUtil;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.bean.AttrVo;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.CourseExpireBean;
import com.qx.student.flutter.MyFlutterActivity;
import com.qx.student.fragment.BuyCarFragment;
import com.qx.student.fragment.CustomFragment;
import com.qx.student.fragment.HomePageNewFragment;
import com.qx.student.fragment.MineFragment;
import com.qx.student.fragment.NewExamFragment;
import com.qx.student.fragment.ProcessTreeFragment;
import com.qx.student.fragment.VideoFragment;
import com.qx.student.fragment.YFShopFragment;
import com.qx.student.service.DownloadApkService;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.FunCodeUtils;
import com.qx.student.utils.JumpUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.LogoutUtil;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.NativeCommonUtils;
import com.qx.student.utils.OperationManager;
import com.qx.student.utils.QrCodeParse;
import com.qx.student.utils.RefreshToken;
import com.qx.student.utils.RequestUtils;
import com.qx.student.utils.SubjectItemHelper;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.TopOnUnifiedAdsManager;
import com.qx.student.utils.ULinkUtils;
import com.qx.student.utils.UploadProductEventUtil;
import com.qx.student.utils.WebUrlUtils;
import com.qx.student.utils.event.ChoiceCityEvent;
import com.qx.student.utils.event.LoginEvent;
import com.qx.student.utils.event.MainActivityWxProgramPayEvent;
import com.qx.student.utils.event.ToTheoryEvent;
import com.qx.student.utils.event.WxProgramPayEvent;
import com.qx.student.utils.hook.ClipbordHookProxy;
import com.umeng.message.PushAgent;
import com.umeng.message.api.UPushTagCallback;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.umlink.MobclickLink;
import com.umeng.umlink.UMLinkListener;
import com.evnonia.student.wxapi.WXEntryActivity;

import push.AnalyticsManager;
import push.PushHelper;

import app.api.AccountBiz;
import app.api.AppConfigApi;
import app.config.AppConfig;
import app.config.AppUtil;
import app.data2.EventReporter;
import app.dialog.MessageDialog;
import app.dialog2.CommonTwoButtonDialog;
import app.dialog2.ExpiredCourseDialog;
import app.dialog2.UpgradeDialog;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.JsonUtils;

import event.ClearSchoolEvent;
import event.BottomPaddingEvent;
import event.ClipboardEvent;
import event.CustomTabPaddingEvent;
import event.LoginExpiredEvent;
import event.LoginSuccessEvent;
import event.MainTabEvent;
import event.PaySuccessEvent;
import event.ProductRefreshEvent;
import event.ReloadEvent;
import event.TabChangeEvent;
import event.TheoryEvent;
import app.event.TipMessageEvent;

import app.manager.ActivityStack;

import stats.SpUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed when launching the training-sign scanner; onActivityResult matches on it
     * to parse the scanned code.
     */
    public static final int REQUEST_TRAIN_CODE_SCAN = 153;
    private static final String TAG = "MainActivity";
    /**
     * Process-wide coupon holders shared through static fields; lastCoupon is refreshed from
     * preferences each time initData runs.
     */
    public static StudentCouponBean coupon;
    public static StudentCouponBean lastCoupon;
    /**
     * Set true in onResume and false in onPause, so other code can ask whether this screen is
     * currently in front.
     */
    public static boolean isForeground;
    public static LatLonPoint myLatLng = new LatLonPoint(30.185951, 120.173479);
    public static int orderTab;
    public static SortModelBean locationCity;
    /**
     * Static flag for the double-press back exit; true only within the two seconds after the first
     * back press.
     */
    private static Boolean isExit = Boolean.FALSE;
    /**
     * False while the hot-city request in getCity is in flight; onResume runs checkYun only once
     * it is true, so the city check waits for that request to finish.
     */
    private boolean hasCheckCloud = false;

    private LinearLayout llFragmentContainer;


    /**
     * Fragments in the same order as the bottom tabs; index i here is always the page for tab i.
     */
    private ArrayList<Fragment> mFragments;
    /**
     * Last upgrade info parsed in getApkMessage; the dialog listeners read it later, so it must
     * stay set while the dialog is open.
     */
    private AppUpgradeBean appUpgradeBean = null;
    private BottomTabBar mBottomTabBar;
    /**
     * Handler used by handleClipboard; onDestroy clears its pending callbacks so the delayed
     * clipboard read cannot run after the screen is gone.
     */
    private Handler handler;

    private View containerView;
    private CommonTwoButtonDialog speedDialog;
    /**
     * Guard so only one school-binding request runs at a time, even though onResume calls
     * updateBindDrivingSchoolInfo on every return to the screen.
     */
    private boolean isBindSchooling;
    private boolean isStudyTabShow;
    private boolean isCustomTabShow;
    private boolean isBugCarShow;
    private boolean isSchoolOpen;
    private boolean isVideoOpen;

    /**
     * Install parameters kept from the deep-link install callback when they are non-empty.
     */
    private HashMap<String, String> mInstall_params;

    /**
     * Listener for deep-link callbacks; link parameters go to ULinkUtils, and install data is
     * either stored or sent back through the same listener.
     */
    public UMLinkListener umlinkAdapter = new UMLinkListener() {

        @Override
        public void onLink(String link, HashMap<String, String> params) {
            // Query parameters of an opened link are handed to ULinkUtils with this activity as
            // the context.
            ULinkUtils.handleQueryParams(params, MainActivity.this);
        }

        @Override
        public void onInstall(HashMap<String, String> params, Uri uri) {
            // Nothing is stored when both the parameter map and the URI are empty; either of them
            // alone is still handled below.
            if (params.isEmpty() && uri.toString().isEmpty()) {
            } else {
                if (!params.isEmpty()) {
                    mInstall_params = params;
                }
                if (!uri.toString().isEmpty()) {
                    // Passing this same listener makes the link library report the parsed URI back
                    // through onLink above.
                    MobclickLink.handleUMLinkURI(MainActivity.this, uri, umlinkAdapter);
                }
            }
            // Marked as fetched on every install callback, even an empty one, so initUmeng does
            // not ask for install parameters again.
            AppPreferences.saveInstallParamsFlag(true);
        }

        @Override
        public void onError(String error) {
        }
    };

    /**
     * Reports the chosen school and car type as one analytics detail event; skipped when no car
     * type is stored.
     */
    private void addSchoolEvent() {
        String carType = AppPreferences.getNormalizedCarType();
        if (AppUtils.isBlank(carType)) {
            return;
        }
        String schoolName = JumpUtils.getSchoolName(this);
        if (AppUtils.isBlank(schoolName)) {
            // A missing school name is sent as "-1" so the event still has both attributes.
            schoolName = "-1";
        }
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        String userid = userInfoBean != null ? userInfoBean.getUserId() : "-1";
        // The key joins user id and car type, e.g. user "42" with car type "C1" gives "42_C1";
        // without a stored user the key starts with "-1".
        String key = userid + "_" + carType;
        List<AttrVo> attrList = new ArrayList<>();
        attrList.add(new AttrVo( key,"schName",schoolName));
        attrList.add(new AttrVo( key,"carType", carType));
        // Both attributes share the same key and go out as a single JSON array.
        String json = JsonUtils.toJsonString(attrList);
        EventReporter.getInstance().sendEventDetail("Custom_Sch_Info",json);
    }

    /**
     * Applies the extras this activity was started with: a jump to the mine tab and one analytics
     * event per named extra. Extras from city selection are ignored completely.
     */
    private void back() {
        if (getIntent().getExtras() == null) {
            return;
        }
        // When the screen was reopened after a city was picked, none of the tab jumps or events
        // below apply.
        if (getIntent().getExtras().getBoolean("isFromCitySort")) {
            return;
        }
        if (getIntent().getExtras().getBoolean("isGotoTwo")) {
            // Selecting the tab also fires the tab listener, so the mine fragment is shown and the
            // status bar updated.
            mBottomTabBar.setSelected(getMineFragmentPosition(), true);
        }
        if (!AppUtils.isBlank(getIntent().getExtras().getString("Custom_NotRegistered"))) {
            DebugLog.debug(TAG,"Custom_NotRegistered上报--->" + getIntent().getExtras().getString("Custom_NotRegistered"));
            // Each of these four extras triggers its event only when its value is non-blank;
            // uploadSoon asks the reporter to send without waiting for its normal batch.
            EventReporter.getInstance().sendEvent("Custom_NotRegistered");
            EventReporter.getInstance().uploadSoon();
        }
        if (!AppUtils.isBlank(getIntent().getExtras().getString("Custom_Registered"))) {
            DebugLog.debug(TAG,"Custom_Registered上报--->" + getIntent().getExtras().getString("Custom_Registered"));
            EventReporter.getInstance().sendEvent("Custom_Registered");
            EventReporter.getInstance().uploadSoon();
        }
        if (!AppUtils.isBlank(getIntent().getExtras().getString("Custom_Submit"))) {
            DebugLog.debug(TAG,"Custom_Submit上报--->" + getIntent().getExtras().getString("Custom_Submit"));
            EventReporter.getInstance().sendEvent("Custom_Submit");
            EventReporter.getInstance().uploadSoon();
        }
        if (!AppUtils.isBlank(getIntent().getExtras().getString("Custom_Jump"))) {
            DebugLog.debug(TAG,"Custom_Jump上报--->" + getIntent().getExtras().getString("Custom_Jump"));
            EventReporter.getInstance().sendEvent("Custom_Jump");
            EventReporter.getInstance().uploadSoon();
        }
    }

    /*
     * 检测时候新约克
     * */
    private void checkIsNewYorker(boolean isOderd) {
        // A paid order stores the flag together with the current time, which serves as the start
        // of the countdown; an unpaid result only clears the flag and keeps the old time.
        if (isOderd) {
            SpUtils.put("new_yorker_is_paid", true);
            SpUtils.put("new_yorker_count_down_time", System.currentTimeMillis());
        } else {
            SpUtils.put("new_yorker_is_paid", false);
        }
    }

    /**
     * Prompts the user to pick a city again when the server base URL in AppConfig no longer
     * matches the cached city's storage server.
     */
    private void checkYun() {
        SortModelBean cache_cityBean = AppPreferences.getCachedCity(null);
        if (cache_cityBean != null && AppUtils.isNotBlank(AppConfig.cloudUrl)) {
            // The stored storage URL has no trailing slash while cloudUrl does, so the check
            // appends "/" before comparing; a storage URL u matches only when cloudUrl equals u
            // plus "/".
            if (!AppConfig.cloudUrl.equals(cache_cityBean.getStorageServerUrl() + "/")) {
                // The dialog has a single button that opens city selection; closing it any other
                // way leaves the mismatch in place until the next check.
                DialogUtils.showAlertDialogWithOneBtn(this, "您需要重新选择学驾城市", "立即前往", new MessageDialog.ActionListener() {
                    @Override
                    public void onSureClick(View view) {
                        Intent intent = new Intent(MainActivity.this, CitySortActivity.class);
                        MainActivity.this.startActivity(intent);
                    }

                    @Override
                    public void onCancelClick(View view) {
                    }
                });
            }
        }
    }


    /**
     * 切换账号- 清除productId
     */
    private void cleanLocalData() {
        // Resets every per-subject purchase and use flag for subjects 1 and 4 together with their
        // product ids; it runs on login and on product refresh events.
        String carType = AppPreferences.getNormalizedCarType();
        // Unlike the null-context lookups elsewhere, this call passes the activity and the result
        // is dereferenced straight away, so the method relies on a city object always coming back
        // here.
        SortModelBean cityBean = AppPreferences.getCachedCity(this);
        // Flags are cleared only when a city code is set; with no city chosen the stored data is
        // left as it is.
        if (cityBean.getCode() != null && !cityBean.getCode().isEmpty()) {
            cleanProductId();

            // Flags that take a car type are cleared only for the current normalized car type;
            // other car types keep their values.
            AppPreferences.saveSubjectSpeedUpClassUse(false, 1, carType);
            AppPreferences.saveSubjectSpeedUpClassUse(false, 4, carType);
            AppPreferences.saveCampIsBuy(false);
            AppPreferences.saveMockSecretUse(1, false);
            AppPreferences.saveMockSecretUse(4, false);
            AppPreferences.saveActualCombatIsUse(1, false, carType);
            AppPreferences.saveActualCombatIsUse(4, false, carType);
            AppPreferences.saveSubjectMockRealSecretUse(1, false, carType);
            AppPreferences.saveSimplificationUseFlag(false, 1, carType);
            AppPreferences.saveSubjectMockRealSecretUse(4, false, carType);
            AppPreferences.saveSimplificationUseFlag(false, 4, carType);

            SpUtils.put(context, "actual_combat_five_is_use", false);
        }
    }


    /**
     * Blanks every stored product id for subjects 1 and 4 so the next purchase lookup does not
     * reuse ids from another city or account.
     */
    private void cleanProductId() {
        AppPreferences.saveSubjectMockProductId("", 1);
        AppPreferences.saveSubjectMockProductId("", 4);
        AppPreferences.saveMockSecretProductId(1, "");
        AppPreferences.saveMockSecretProductId(4, "");

        AppPreferences.saveActualCombatProductId(1, "");
        AppPreferences.saveActualCombatProductId(4, "");

        AppPreferences.saveMockRealSecretProductId(1, "");
        AppPreferences.saveMockRealSecretProductId(4, "");

        AppPreferences.saveSimplificationProductId("", 1);
        AppPreferences.saveSimplificationProductId("", 4);

        SpUtils.put(context, "actual_combat_five_productId", "");
    }

    /**
     * Removes the stored school choice and posts ClearSchoolEvent so screens that show the choice
     * can reset.
     */
    private void clearSelectDrivingSchoolInfo() {
        AppPreferences.clearDrivingSchool();
        EventBus.getDefault().post(new ClearSchoolEvent());
    }

    /**
     * Back must be pressed twice within two seconds to leave; the first press only shows a toast
     * and arms the static isExit flag.
     */
    private void exitBy2Click() {
        Timer tExit = null;
        if (!isExit) {
            isExit = true; // 准备退出
            showToast(getString(R.string.click_again_to_exit));
            tExit = new Timer();
            final Timer timer = tExit;
            // The timer disarms the flag after 2000 ms and then cancels itself, so each first
            // press creates and ends its own timer.
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    timer.cancel();
                }
            }, 2000); // 2秒后重置

        } else {
            // On the second press every tracked activity is finished before the process is
            // terminated with System.exit.
            ActivityStack.getInstance().finishAll();
            cancelToast();
            System.exit(0);
        }
    }

    /**
     * Asks the server whether a newer version exists and shows the upgrade dialog when it is
     * required; every path that ends without a dialog clears the stored update info.
     */
    private void getApkMessage(final String View_VersionName) {
        // The version flag saved from the previous answer goes back to the server with the
        // request.
        String latestFlag = MMKVUtils.getInstance().decodeString("app_upgrade_version_flag");
        AppConfigApi.checkAppUpgrade(latestFlag, new ApiRequests.ResultCallback<BaseRespense>() {

            @Override
            public void onError() {
                AppPreferences.clearVersionUpdate(getApplicationContext());
            }

            @Override
            public void callback(BaseRespense res) {
                if (res.isSuccess()) {
                    try {
                        appUpgradeBean = res.getObj(AppUpgradeBean.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (appUpgradeBean != null) {
                        if (!AppUtils.isNotBlank(appUpgradeBean.getAppVersion())) {
                            AppPreferences.clearVersionUpdate(getApplicationContext());
                            return;
                        }
                        // compareVersions at or below zero means the server version is not newer
                        // than the installed one, e.g. server "3.1.0" against installed "3.1.0"
                        // ends here.
                        if (AppUtils.compareVersions(appUpgradeBean.getAppVersion(), View_VersionName) <= 0) { // 不需要更新
                            AppPreferences.clearVersionUpdate(getApplicationContext());
                            return;
                        }
                        // The dialog appears only when needUpgrade is exactly "1"; any other value
                        // returns without clearing the saved update info.
                        if (AppUtils.isNotBlank(appUpgradeBean.getNeedUpgrade()) && "1".equals(appUpgradeBean.getNeedUpgrade())) {

                            AppPreferences.saveVersionUpdate(context, appUpgradeBean);
                            String exit = getString(R.string.cancel);
                            // The second button's label depends on the upgrade type: "1" offers to
                            // skip for now, "0" offers to quit, and any other value keeps the
                            // plain cancel label.
                            if (appUpgradeBean.getAppUpgradeType() != null && "1".equals(appUpgradeBean.getAppUpgradeType())) {
                                exit = getString(R.string.temporarily_not_upgrade);
                            } else if (appUpgradeBean.getAppUpgradeType() != null && "0".equals(appUpgradeBean.getAppUpgradeType())) {
                                exit = getString(R.string.exit_group);
                            }

                            UpgradeDialog upgradeDialog = new UpgradeDialog(MainActivity.this, appUpgradeBean, exit, "立即更新");
                            if (appUpgradeBean.getAppVersionFlag() != null){
                                // The server's version flag is saved as soon as the dialog is
                                // built, so the next check sends it back.
                                MMKVUtils.getInstance().encode("app_upgrade_version_flag", appUpgradeBean.getAppVersionFlag());
                            }
                            upgradeDialog.setListener(new UpgradeDialog.UpgradeListener() {

                                @Override
                                public void onSureClick(View view) {
                                    //执行升级更新
                                    if ("0".equals(appUpgradeBean.getAppUpgradeWay())) {
                                        //应用商店链接
                                        Uri marketUri = Uri.parse("market://details?id=com.evnonia.student");
                                        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                                        try {
                                            context.startActivity(marketIntent);
                                        } catch (ActivityNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else if (appUpgradeBean.getAppDownloadUrl() != null) {
                                        Intent intent = new Intent(MainActivity.this, DownloadApkService.class);
                                        intent.putExtra("download_url", appUpgradeBean.getAppDownloadUrl());
                                        startService(intent);
                                    }
                                    AppPreferences.clearVersionUpdate(getApplicationContext());
                                }

                                @Override
                                public void onCancelClick(View view) {
                                    // Type "1" lets the dialog close and the app carry on; type
                                    // "0" finishes this activity and clears the saved update info.
                                    if (appUpgradeBean.getAppUpgradeType() != null && "1".equals(appUpgradeBean.getAppUpgradeType())) {
                                        //执行暂不升级方法

                                    } else if (appUpgradeBean.getAppUpgradeType() != null && "0".equals(appUpgradeBean.getAppUpgradeType())) {
                                        //执行退出程序逻辑
                                        finish();
                                        AppPreferences.clearVersionUpdate(getApplicationContext());
                                    }
                                }
                            });
                            // The dialog is shown only while the activity is not finishing,
                            // because the response can arrive after the user has left.
                            if (!isFinishing()) {
                                upgradeDialog.show();
                            }
                        }
                    } else {
                        AppPreferences.clearVersionUpdate(getApplicationContext());
                    }

                } else {
                    AppPreferences.clearVersionUpdate(getApplicationContext());
                }
            }
        });


    }

    // 批量获取城市
    private void getCity() {
        // Clears hasCheckCloud until the hot-city request finishes, so onResume does not run
        // checkYun with stale data meanwhile.
        hasCheckCloud = false;
        AccountBiz.getHotCities(new ApiRequests.ResultCallback<BaseRespense>() {

            @Override
            public void onError() {
                // When the request fails the flag is still set and the older cloud URL check runs
                // instead.
                hasCheckCloud = true;
                checkYun();
            }

            @Override
            public void callback(BaseRespense res) {
                // On success, a cached city whose storage server has changed is saved with the new
                // data and the user is asked to choose again.
                hasCheckCloud = true;
                if (res.isSuccess()) {
                    try {
                        ArrayList<SortModelBean> list = res.getObjList(SortModelBean.class);
                        if (ListUtils.isNotEmpty(list)) {
                            SortModelBean cache_cityBean = AppPreferences.getCachedCity(null);
                            if (cache_cityBean != null && AppUtils.isNotBlank(cache_cityBean.getCode())) {
                                for (SortModelBean cityBean : list) {
                                    // Cities are matched by code; the first match ends the loop
                                    // whether or not its storage URL changed.
                                    if (cache_cityBean.getCode().equals(cityBean.getCode())) {
                                        if (AppUtils.isNotBlank(cityBean.getStorageServerUrl()) && !cityBean.getStorageServerUrl().equals(cache_cityBean.getStorageServerUrl())) {
                                            // Saving before the prompt keeps the stored city
                                            // current even if the user dismisses the dialog.
                                            AppPreferences.saveCityChoice(null, cityBean);
                                            DialogUtils.showAlertDialogWithOneBtn(MainActivity.this, "您需要重新选择学驾城市", "立即前往", new MessageDialog.ActionListener() {
                                                @Override
                                                public void onSureClick(View view) {
                                                    Intent intent = new Intent(MainActivity.this, CitySortActivity.class);
                                                    MainActivity.this.startActivity(intent);
                                                }

                                                @Override
                                                public void onCancelClick(View view) {
                                                }
                                            });
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An unsuccessful response falls back to the cloud URL check; a successful one
                    // does not, and later checks come from onResume.
                    checkYun();
                }
            }
        });
    }

    /**
     * Returns the current tab's fragment cast to BuyCarFragment, or null when the current tab
     * shows another page.
     */
    private BuyCarFragment getCurrBuyCarFragment(){
        Fragment fragment = getCurrFragment();
        if (fragment instanceof BuyCarFragment){
            return (BuyCarFragment) fragment;
        }
        return null;
    }

    private CustomFragment getCurrCustomFragment(){
        Fragment fragment = getCurrFragment();
        if (fragment instanceof CustomFragment){
            return (CustomFragment) fragment;
        }
        return null;
    }

    /**
     * Reads the tab bar's selected index and returns null when that index is outside the list, for
     * example while the lists are being rebuilt.
     */
    private Fragment getCurrFragment(){
        int position = mBottomTabBar.getCurrentSelectedPosition();
        if (position < mFragments.size()){
            return mFragments.get(position);
        }
        return null;
    }


    /**
     * Dialogs go to the top tracked activity when it is still alive, so they appear over whatever
     * screen the user is on; otherwise this activity is used.
     */
    private Context getDialogtContext() {
        return ActivityStack.getInstance().getTopActivity() != null && !ActivityStack.getInstance().getTopActivity().isFinishing() ?
                ActivityStack.getInstance().getTopActivity() : this;
    }

    /**
     * 考试 tab 的下标，未找到时为 1
     */
    @Nullable
    private int getExamFragmentPosition() {
        // Defaults to 1, which is the exam tab's index when the learn tab is shown at 0.
        int position = 1;
        for (int i = 0; i < mFragments.size(); i++) {
            if (mFragments.get(i) instanceof NewExamFragment) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Nullable
    private int getMineFragmentPosition() {
        // Defaults to the last index because setupFragment always adds the mine page last.
        int position = mFragments.size() - 1;
        for (int i = 0; i < mFragments.size(); i++) {
            if (mFragments.get(i) instanceof MineFragment) {
                position = i;
                break;
            }
        }
        return position;
    }

    private void handleClipboard(){
        // Each call creates a new handler and reads the clipboard about one second later on the UI
        // thread.
        handler = new Handler();
        handler.postDelayed(() ->
                MainActivity.this.runOnUiThread(
                        () -> NativeCommonUtils.getClipboardText(MainActivity.this)), 1000);
    }

    private void init() {
        // Registers this activity for the @Subscribe methods below; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // Marks subjects 1 to 4 as needing a refresh so their pages reload their data on the next
        // visit.
        AppPreferences.saveSubjectNeedRefresh(true, 1);
        AppPreferences.saveSubjectNeedRefresh(true, 2);
        AppPreferences.saveSubjectNeedRefresh(true, 3);
        AppPreferences.saveSubjectNeedRefresh(true, 4);
        SpUtils.put(this, "is_first_start",false);
        // The views must be found before initData builds the tabs and fragments into them, and the
        // city check runs last.
        initView();
        initData();
        getCity();
    }

    /**
     * Builds the tabs and fragments, applies start extras, syncs push tags, handles clipboard
     * consent and push extras, then runs the course expiry and guide checks.
     */
    private void initData() {
        // The tab bar is built first because setupFragment selects a tab, which needs the tabs to
        // exist.
        setBottomTabBar();
        setupFragment();
        updateUnreadMsg();
        back();
        // Copies the stored coupon into the static lastCoupon, or clears it when none is stored.
        StudentCouponBean result = AppPreferences.getCoupon(this);
        if (result != null) {
            lastCoupon = result;
        } else {
            lastCoupon = null;
        }
        // Tag cleanup runs only when AnalyticsManager reports push as not enabled, and only with a
        // cached city that has a code.
        if (!AnalyticsManager.getInstance().isPushEnabled()) {
            SortModelBean cityBean = AppPreferences.getCachedCity(null);
            if (cityBean != null && AppUtils.isNotBlank(cityBean.getCode())) {
                PushAgent.getInstance(BootApp.getAppContext()).getTagManager().getTags(new UPushTagCallback<List<String>>() {
                    @Override
                    public void onMessage(boolean success, List<String> tags) {
                        // Tags are told apart by length: 6 characters for a city code, 13 for a
                        // car-type tag and 7 for an app version. Any tag of those lengths that
                        // differs from the current value is collected for deletion.
                        if (tags != null && tags.size() > 0) {
                            List<String> list = new ArrayList<>();
                            for (String tag : tags) {
                                if (AppUtils.isNotBlank(tag) && tag.length() == 6) {
                                    if (!tag.equals(cityBean.getCode())) {
                                        list.add(tag);
                                    }
                                }
                                if (AppUtils.isNotBlank(tag) && tag.length() == 13 ) {
                                    if(!tag.equals(FunCodeUtils.getCarTypeTag((AppPreferences.getNormalizedCarType())))){
                                        list.add(tag);
                                    }
                                }
                                if (AppUtils.isNotBlank(tag) && tag.length() == 7 ) {
                                    if(!tag.equals(AppUtil.getAppVersion())){
                                        list.add(tag);
                                    }

                                }

                            }
                            // Nothing is deleted when every tag matches; tags of other lengths are
                            // never touched.
                            if (list.size() > 0) {
                                PushAgent.getInstance(BootApp.getAppContext()).getTagManager().deleteTags(new UPushTagCallback<ITagManager.Result>() {
                                    @Override
                                    public void onMessage(boolean b, ITagManager.Result result) {
                                    }
                                }, list.toArray(new String[0]));
                            }
                        }
                    }
                });
            }
            // Alias and tag sync run whenever push is reported as not enabled, even when the tag
            // cleanup above was skipped for lack of a city.
            PushHelper.addUserAlias(context);
            PushHelper.syncUserTags(context, 1);
        }
        // The consent dialog is shown only on the first launch; on later launches the clipboard is
        // read directly.
        boolean is_first = (boolean) SpUtils.get(this, "is_first_use_app", true);
        if (is_first) {
            CommonTwoButtonDialog commonTwoButtonDialog = new CommonTwoButtonDialog(this,"提示","为确保您的学时信息和学习记录有效，我们申请访问您的剪切板","#333333","","#FF4A55","允许","我再想想");
            commonTwoButtonDialog.showDialog();
            commonTwoButtonDialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
                @Override
                public void onDialogRightClick() {
                    // Allowing saves the consent, lets the clipboard hook through, reads the
                    // clipboard and starts the deep-link setup.
                    MMKVUtils.saveClipBord("shear_plate", true);
                    ClipbordHookProxy.isAuth = true;
                    handleClipboard();
                    initUmeng();
                }

                @Override
                public void onDialogLeftClick() {
                    // Refusing saves the refusal and blocks the hook. Users whose cached city is
                    // labelled Shanghai also get a second dialog that explains the theory entry
                    // stays closed and offers to open settings.
                    MMKVUtils.saveClipBord("shear_plate", false);
                    ClipbordHookProxy.isAuth = false;
                    SortModelBean bean = AppPreferences.getCachedCity(MainActivity.this);
                    if(AppUtils.isNotBlank(bean.getLabel())&&"上海市".equals(bean.getLabel())){
                        CommonTwoButtonDialog dialog = new CommonTwoButtonDialog(MainActivity.this,"提示","因您未授权剪切板信息，上海网络理论学习入口将不开放！您可以在我的-系统设置-剪切板开启权限，并重新从第三方平台跳转学习。","#333333","","#FF4A55","去授权","我知道了");
                        dialog.showDialog();
                        dialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
                            @Override
                            public void onDialogRightClick() {
                                Intent intent = new Intent(MainActivity.this, SettingActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onDialogLeftClick() {
                            }
                        });

                    }
                }
            });
        }else{
            handleClipboard();
        }
        // Push extras are handled before the first-use flag is cleared and the environment flag is
        // stored.
        pushOfflineManager();
        SpUtils.put("is_first_use_app", false);
        // Stores whether this build is a development build so code elsewhere can read it from
        // MMKV.
        MMKVUtils.saveMMKVBoolData("app_environment_test", AppUtil.isDevelop());

        requestCourseExpire();
        showZxdsHelp();
    }

    /**
     * Asks once for install parameters two seconds after start, then always replays the stored
     * link parameters.
     */
    private void initUmeng() {
        boolean isGetParams = AppPreferences.isInstallParamsFetched();
        // The flag is set by the install callback, so later launches skip the request.
        if (!isGetParams) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MobclickLink.getInstallParams(MainActivity.this, umlinkAdapter);
                }
            }, 2000);
        }
        // The stored link parameters are chosen by whether a user is logged in.
        ULinkUtils.handleQueryParams(AppPreferences.getLinkParams(AppPreferences.getUserInfo() != null), this);
    }

    /**
     * Finds the tab bar and the fragment container and creates the empty fragment list, which
     * setupFragment fills later.
     */
    private void initView() {
        mBottomTabBar = (BottomTabBar) findViewById(R.id.bottontabbar_main);
        mFragments = new ArrayList<>();
        llFragmentContainer = (LinearLayout) findViewById(R.id.main_fragment_container);

    }

    /**
     * Adds every tab after the optional learn tab, starting at index count, in this order: exam,
     * teach, my school, custom, mine. The teach, school and custom tabs appear only when their
     * flags are set. Example: count 1 with school, video and custom all on gives exam 1, teach 2,
     * school 3, custom 4 and mine 5, the same order setupFragment uses for the fragments.
     */
    private void isShowTab(int count){
        if(isSchoolOpen){
            mBottomTabBar.addNavChild(getString(R.string.tab_exam), count + 0, R.drawable.exam, R.drawable.exam_h);
            if(isVideoOpen){
                mBottomTabBar.addNavChild(getString(R.string.tab_teach), count + 1, R.drawable.ic_teach_tab, R.drawable.ic_teach_tab_selected);
                mBottomTabBar.addNavChild(getString(R.string.tab_my_school), count + 2, R.drawable.ic_mine_school, R.drawable.ic_mine_school_h);
                if(isCustomTabShow){
                    mBottomTabBar.addNavChild(mCustomTabName, count + 3, R.drawable.ic_custom_tab, R.drawable.ic_custom_tab_selected);
                    mBottomTabBar.addNavChild(getString(R.string.mine), count + 4, R.drawable.me, R.drawable.me_h);
                }else{
                    mBottomTabBar.addNavChild(getString(R.string.mine), count + 3, R.drawable.me, R.drawable.me_h);
                }
            }else{
                mBottomTabBar.addNavChild(getString(R.string.tab_my_school), count + 1, R.drawable.ic_mine_school, R.drawable.ic_mine_school_h);
                if(isCustomTabShow){
                    mBottomTabBar.addNavChild(mCustomTabName, count + 2, R.drawable.ic_custom_tab, R.drawable.ic_custom_tab_selected);
                    mBottomTabBar.addNavChild(getString(R.string.mine), count + 3, R.drawable.me, R.drawable.me_h);
                }else{
                    mBottomTabBar.addNavChild(getString(R.string.mine), count + 2, R.drawable.me, R.drawable.me_h);
                }
            }
        }else{
            mBottomTabBar.addNavChild(getString(R.string.tab_exam), count + 0, R.drawable.exam, R.drawable.exam_h);
            if(isVideoOpen){
                mBottomTabBar.addNavChild(getString(R.string.tab_teach), count + 1, R.drawable.ic_teach_tab, R.drawable.ic_teach_tab_selected);
                if(isCustomTabShow){
                    mBottomTabBar.addNavChild(mCustomTabName, count + 2, R.drawable.ic_custom_tab, R.drawable.ic_custom_tab_selected);
                    mBottomTabBar.addNavChild(getString(R.string.mine), count + 3, R.drawable.me, R.drawable.me_h);
                }else{
                    mBottomTabBar.addNavChild(getString(R.string.mine), count + 2, R.drawable.me, R.drawable.me_h);
                }
            }else{
                if(isCustomTabShow){
                    mBottomTabBar.addNavChild(mCustomTabName, count + 1, R.drawable.ic_custom_tab, R.drawable.ic_custom_tab_selected);
                    mBottomTabBar.addNavChild(getString(R.string.mine), count + 2, R.drawable.me, R.drawable.me_h);
                }else{
                    mBottomTabBar.addNavChild(getString(R.string.mine), count + 1, R.drawable.me, R.drawable.me_h);
                }
            }
        }
    }

    /**
     * Sends the pay-success product event for the current stage, named after whether payment
     * followed a login.
     */
    private void paySuccess() {
        if (AppConfig.isPayAfterLogin) {
            UploadProductEventUtil.uploadProductEvent("Custom_After_Login_Pay_Success", AppPreferences.getStageId());
        } else {
            UploadProductEventUtil.uploadProductEvent("Custom_Is_Login_Pay_Success", AppPreferences.getStageId());
        }
    }

    /**
     * Handles extras from a push: a push target, a web page to open and a minimum app version.
     * Each extra is blanked after use so a later call does not handle it again.
     */
    private void pushOfflineManager() {
        String pushTake = getIntent().getStringExtra("mfr_push_tag_subject");
        String title = getIntent().getStringExtra("mfr_push_title");
        if (!TextUtils.isEmpty(pushTake)) {
            // A user who is not logged in has the target saved into AppConfig after a one second
            // delay; onResume routes to it once the user has logged in.
            if (!LoginUtils.isUserLogin(context)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppConfig.lastEventKey = pushTake;
                        AppConfig.lastKey = title;
                    }
                }, 1000);
            } else {
                PushHelper.routePushTarget(context, pushTake);
            }
            getIntent().putExtra("mfr_push_tag_subject", "");
        }
        String webSite = getIntent().getStringExtra("go_web");
        if (!TextUtils.isEmpty(webSite)) {
            Intent intent = new Intent(this, PromoterWebViewActivity.class);
            intent.putExtra("type", 0);
            if (!TextUtils.isEmpty(title)) {
                intent.putExtra("title", title);
            }
            // The page URL is passed through WebUrlUtils with this context before it opens in the
            // promoter web view.
            intent.putExtra("webSite", WebUrlUtils.getSecondAccountUrl(webSite, context));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            getIntent().putExtra("go_web", "");
        }
        String androidVersion = getIntent().getStringExtra("android_version");
        if (!TextUtils.isEmpty(androidVersion)) {
            // A result of 1 means the pushed version is newer than the installed one, so the app
            // store page opens.
            if (PushHelper.compareVersions(androidVersion, AppUtil.getAppVersion()) == 1) {
                PushHelper.openAppMarket(this);
            }
            getIntent().putExtra("android_version", "");
        }
    }

    /**
     * Reads the feature flags and builds the tab bar, then sets up the pre-draw listener and the
     * tab selection handling.
     */
    private void setBottomTabBar() {
        isStudyTabShow = AppPreferences.isStudyTabShown(context);
        isBugCarShow = AppPreferences.isBuyCarEntranceOff(context);
        isVideoOpen = AppPreferences.isRecommendEntranceOn();
        DebugLog.debug(TAG,"讲解频道：" + isVideoOpen);
        // The teach tab is kept only when the normalized car type is exactly "C1,C2,C3"; any other
        // car type turns it off.
        if(!"C1,C2,C3".equals(AppPreferences.getNormalizedCarType())){
            isVideoOpen = false;
        }
        DebugLog.debug(TAG,"讲解频道：" + isVideoOpen);
        // An extra tab comes from a "name,url" string and is used only when it splits into exactly
        // two parts, e.g. "Shop,u" gives name "Shop" and URL "u".
        String extraTabs = AppPreferences.getExtraTabs(context);
        if (AppUtils.isNotBlank(extraTabs)) {
            String[] split = extraTabs.split(",");
            if (split.length == 2) {
                isCustomTabShow = true;
                mCustomTabName = split[0];
                mCustomTabUrl = split[1];
            }
        }
        // Index 0 is taken by the learn tab when it is shown, which moves all other tabs along by
        // one.
        int position = 0;
        mBottomTabBar.IsScroll(false);
        // Passes the text colors for the tab labels as packed ARGB integers.
        mBottomTabBar.setTextState(-7961211, -1622993);
        isSchoolOpen = MMKVUtils.getInstance().decodeBoolean("recommend_school_open");
        if (isStudyTabShow) {
            mBottomTabBar.addNavChild(getString(R.string.learn_to_drive), position, R.drawable.firstpage, R.drawable.firstpage_h);
            position = 1;
            isShowTab(position);
        } else {
            isShowTab(position);
        }
        mBottomTabBar.finishAddView();
        mBottomTabBar.setRedpoint();

        containerView = findViewById(R.id.container);
        // The listener returns true so drawing continues; it calls finishAdd(0) on every pre-draw
        // pass of the container, not only the first.
        containerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mBottomTabBar.finishAdd(0);
                return true;
            }
        });


        mBottomTabBar.setOnBottomTabSelectedListener(new BottomTabBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int lastPosition, int newPosition) {
                // Hides the old fragment and shows the new one, and saves the index so the next
                // launch opens the same tab.
                switchContent(mFragments.get(lastPosition), mFragments.get(newPosition), newPosition);
                AppPreferences.saveExamTabPosition(newPosition);
                Fragment fragment = mFragments.get(newPosition);
                // The mine page gets a transparent status bar; every other page gets light mode,
                // and the map-based pages also receive MyMapEvent(1).
                if (fragment instanceof MineFragment) {
                    StatusBarUtil.setTransparentForImageViewInFragment(MainActivity.this, null);
                } else if (fragment instanceof ProcessTreeFragment || fragment instanceof HomePageNewFragment) {
                    EventBus.getDefault().post(new MyMapEvent(1));
                    StatusBarUtil.setLightMode(MainActivity.this);
                } else {
                    StatusBarUtil.setLightMode(MainActivity.this);
                }
                // Visits to the school, shop and custom tabs each send their own analytics event.
                if(fragment instanceof BuyCarFragment){
                    EventReporter.getInstance().sendEvent("Custom_JiaXiao_Tab");
                }
                if(fragment instanceof YFShopFragment){
                    EventReporter.getInstance().sendEvent("Custom_YouXuan_Tab");
                }

                if(fragment instanceof CustomFragment){
                    EventReporter.getInstance().sendEvent("Custom_Custom_Tab");
                }

            }

            @Override
            public void onTabSelected(int position) {

            }


        });


    }

    /**
     * Fills mFragments in the same order isShowTab adds tabs, so each tab index points at its
     * page; only the first fragment is added to the container here, the others when first
     * selected.
     */
    private void setupFragment() {
        if (mFragments.size() > 0) {
            mFragments.clear();
        }
        if (isStudyTabShow) {
            // The process tree page replaces the home page only when JumpUtils allows it, the
            // student's training type is C1, C2 or C3 and the process tree is enabled.
            if(JumpUtils.isTo5GPage()){
                StuInfoBean stuInfo = AppPreferences.getStuInfo();
                boolean isOpen = AppPreferences.isProcessTreeShown(this);
                if (null != stuInfo && (stuInfo.getTraintype().equals("C1") || stuInfo.getTraintype().equals("C2") || stuInfo.getTraintype().equals("C3")) && isOpen) {
                    mFragments.add(new ProcessTreeFragment());
                } else {
                    mFragments.add(new HomePageNewFragment());
                }
            }else{
                mFragments.add(new HomePageNewFragment());
            }
        }
        // The exam and mine fragments are always added, so the list always has at least two
        // entries.
        mFragments.add(new NewExamFragment());
        if(isVideoOpen){
            mFragments.add(new VideoFragment());
        }
        if(isSchoolOpen){
            mFragments.add(new BuyCarFragment());
        }
        if(isCustomTabShow){
            mFragments.add(CustomFragment.newInstance(mCustomTabName, mCustomTabUrl));
        }
        mFragments.add(new MineFragment());
        // The first fragment is tagged "HomePageFragment"; back handling looks it up by that tag.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_fragment_container, mFragments.get(0), "HomePageFragment")
                .commitAllowingStateLoss();
        tabPosition = AppPreferences.getExamTabPosition(context);

        // The saved tab is restored only when it still exists, because fewer tabs may be built
        // than last time.
        if (tabPosition < mFragments.size()) {
            // The guide flag opens the last tab, which is always the mine page.
            if (MMKVUtils.getMMKVBoolData("is_show_twitter_guide") && mFragments.size() >= 1) {
                mBottomTabBar.setSelected(mFragments.size() - 1, true);
            } else {
                mBottomTabBar.setSelected(tabPosition, true);

            }
        }
    }

    private MessageDialog warningDialog;

    /**
     * Shows a "payment succeeded" message one second later. It is a toast when the pay screen is
     * still on top, otherwise a dialog, and no second dialog is made while one is showing.
     */
    private void showPaySuccessDialog() {
        if (warningDialog != null && warningDialog.isShowing()) {
            return;
        }
        new android.os.Handler().postDelayed(() -> {
            // Compares the top activity's class name to the product pay screen; the one second
            // delay gives the activity stack time to change.
            if ("com.qx.student.activity.student.product.ExamProductPayActivity".equals(ActivityStack.getInstance().getTopActivity().getClass().getCanonicalName())) {
                showToast("支付成功");
            } else {
                warningDialog = DialogUtils.showAlertDialog(getDialogtContext(), "支付成功");
            }
        }, 1000);
    }

    /**
     * Same flow as showPaySuccessDialog, but the dialog offers to open the speed-up course right
     * away.
     */
    private void showSpeedCourseDialog() {
        if (speedDialog != null && speedDialog.isDialogShowing()) {
            return;
        }
        new android.os.Handler().postDelayed(() -> {
            if ("com.qx.student.activity.student.product.ExamProductPayActivity".equals(ActivityStack.getInstance().getTopActivity().getClass().getCanonicalName())) {
                showToast("支付成功");
            } else {
                speedDialog = new CommonTwoButtonDialog(getDialogtContext(), "开通成功", "您可从【考试-速成课】进入学习", "#4D4D4D", "", "#FF4A55", "立即学习", "关闭");
                speedDialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
                            @Override
                            public void onDialogRightClick() {
                                Intent intent = new Intent(MainActivity.this, SpeedUpCourseActivity.class);
                                startActivity(intent);
                            }

                            @Override
                            public void onDialogLeftClick() {

                            }
                        });
                speedDialog.showDialog();
            }
        }, 1000);

    }


    /**
     * Opens the module guide once when its MMKV flag is set, then clears both guide flags so it
     * does not appear again.
     */
    private void showZxdsHelp() {
        if (MMKVUtils.getMMKVBoolData("is_show_twitter_guide")) {
            ModuleDefinitionActivity.start(this, 0);
            MMKVUtils.setIsNeedZxdsHelp(false);
            MMKVUtils.saveMMKVBoolData("is_show_twitter_guide", false);
        }
    }

    /**
     * Shows a school-binding failure dialog with the given message and a button that leads to the
     * binding screen; exceptions while building the dialog are only logged.
     */
    private void tipErrorInfo(String message){
        try {
            CommonTwoButtonDialog commonTwoButtonDialog = new CommonTwoButtonDialog(this,"驾校绑定失败",message,"#FF4A55","","#FF4A55","前往绑定","暂不处理");
            commonTwoButtonDialog.showDialog();
            commonTwoButtonDialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
                @Override
                public void onDialogRightClick() {
                    BindingDrivingSchoolActivity.newInstance(MainActivity.this,false);
                }

                @Override
                public void onDialogLeftClick() {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private String mCustomTabName = "";
    private String mCustomTabUrl = "";

    private int tabPosition;
    /**
     * 更新驾校绑定
     */
    private void updateBindDrivingSchoolInfo() {
        if (isBindSchooling) {
            return;
        }
        // Authenticated users do not go through this binding, so their stored choice is cleared
        // without a request.
        if (LoginUtils.getUserIsAuth(this)) {
            clearSelectDrivingSchoolInfo();
            return;
        }
        SortModelBean cityBean = AppPreferences.getCachedCity(this);
        // Binding applies only when the city's promoter entrance is 1.
        if (cityBean.getPromoterEntrance() != 1) {
            return;
        }
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        SortDrivingSchoolBean selectBean = AppPreferences.getSelectedDrivingSchool();
        // Without a user, a chosen school or a school id, the method returns and keeps the choice
        // for a later call.
        if (userInfoBean == null || selectBean == null || AppUtils.isBlank(selectBean.getSchoolId())) {
            return;
        }
        isBindSchooling = true;
        AccountBiz.bindSchoolLevel1(userInfoBean.getUserId(), selectBean.getSchoolId(), new ApiRequests.ResultCallback<BaseRespense>() {

            @Override
            public void onError() {
                tipErrorInfo("系统开了个小差");
                clearSelectDrivingSchoolInfo();
                isBindSchooling = false;
            }

            @Override
            public void callback(BaseRespense res) {
                try {
                    if (!res.isSuccess()) {
                        // Code 5043 gets a dialog that tells the user to contact the school; any
                        // other failure shows the generic error dialog.
                        if(res.getCode()==5043){
                            CommonTwoButtonDialog commonTwoButtonDialog = new CommonTwoButtonDialog(MainActivity.this,
                                    "驾校绑定失败","请联系驾校","#FF4A55","","#FF4A55","我知道了,暂不绑定","");
                            commonTwoButtonDialog.showDialog();
                            commonTwoButtonDialog.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
                                @Override
                                public void onDialogRightClick() {

                                }

                                @Override
                                public void onDialogLeftClick() {
                                }
                            });
                        }else{
                            tipErrorInfo("系统开了个小差");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The choice is cleared and the guard reset after every response, even after an
                // exception, so the next onResume can bind again.
                clearSelectDrivingSchoolInfo();
                isBindSchooling = false;
            }
        });


    }

    /**
     * Searches the whole list, not only the current tab, so it finds the school page even while
     * another tab is shown.
     */
    public BuyCarFragment getBuyCarFragment() {
        for (Fragment fragment : mFragments){
            if(fragment instanceof BuyCarFragment){
                return (BuyCarFragment) fragment;
            }
        }
        return null;
    }

    public CustomFragment getCustomFragment() {
        for (Fragment fragment : mFragments){
            if(fragment instanceof CustomFragment){
                return (CustomFragment) fragment;
            }
        }
        return null;
    }

    /**
     * Reports whether the selected tab is the mine page, and false when the selected index is
     * outside the list.
     */
    public boolean isMineFragment() {
        if (mBottomTabBar.getCurrentSelectedPosition() < mFragments.size()) {
            return mFragments.get(mBottomTabBar.getCurrentSelectedPosition()) instanceof MineFragment;
        } else {
            return false;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            /**
             * 扫码签到
             */
            case REQUEST_TRAIN_CODE_SCAN:
                if (data != null) {
                    // The scanned text from the "SCAN_RESULT" extra goes to the device sign-in
                    // parser with mode 1; a null result intent is ignored.
                    String e = data.getStringExtra("SCAN_RESULT");
                    QrCodeParse.parseCodeForDeviceSign(this, e, 1);
                }
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChoiceCityEvent(ChoiceCityEvent event) {
        // A city change drops every stored product id, because the ids belong to the previous
        // city.
        cleanProductId();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClipboard(@NonNull ClipboardEvent event) {
        // Clipboard events mark subjects 1 to 4 for reload, the same as at startup.
        AppPreferences.saveSubjectNeedRefresh(true, 1);
        AppPreferences.saveSubjectNeedRefresh(true, 2);
        AppPreferences.saveSubjectNeedRefresh(true, 3);
        AppPreferences.saveSubjectNeedRefresh(true, 4);
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The expression always passes null: a non-null state becomes null and a null state stays
        // null, so the framework never restores old fragments and setupFragment builds fresh ones.
        super.onCreate(savedInstanceState != null ? null : savedInstanceState);
        setContentView(R.layout.activity_main);
        // The upgrade check starts before init, so its request is already out while the tabs are
        // being built.
        getApkMessage(AppUtil.getAppVersion());
        init();
        initUmeng();
        addSchoolEvent();
        RequestUtils.requestPithyFormula();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops the delayed clipboard read and any other callbacks on the stored handler.
            handler.removeCallbacksAndMessages(null);
        }
        EventBus.getDefault().unregister(this);

        // Clears all operations held by OperationManager.
        OperationManager.getInstance().clearAllOperation();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MainTabEvent event) {
        // After the loop, i holds the teach fragment's index when one exists and the list size
        // when none does; only the first case uses it.
        int i = 0;
        boolean haveVideo = false;
        for (i = 0; i < mFragments.size(); i++) {
            if (mFragments.get(i) instanceof VideoFragment) {
                haveVideo = true;
                break;
            }
        }
        // The teach tab flag is recomputed with the same car type rule as setBottomTabBar.
        isVideoOpen = AppPreferences.isRecommendEntranceOn();
        if(!"C1,C2,C3".equals(AppPreferences.getNormalizedCarType())){
            isVideoOpen = false;
        }
        if (!isVideoOpen && haveVideo) {
            // The tab and the fragment are removed at the same index so the two lists stay
            // aligned.
            mBottomTabBar.removeNavChild(i);
            mFragments.remove(i);
        } else if (isVideoOpen && !haveVideo) {
            if(isStudyTabShow){
                // The teach tab goes right after the exam tab: index 2 when the learn tab is at 0,
                // otherwise index 1.
                mBottomTabBar.insertNavChild(getString(R.string.tab_teach), 2, R.drawable.ic_teach_tab, R.drawable.ic_teach_tab_selected);
                mFragments.add(2, new VideoFragment());
            }else{
                mBottomTabBar.insertNavChild(getString(R.string.tab_teach), 1, R.drawable.ic_teach_tab, R.drawable.ic_teach_tab_selected);
                mFragments.add(1, new VideoFragment());
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlutterEvent(@NonNull ToTheoryEvent event) {
        // Opens the theory training entry by passing SubjectItemHelper an internal item with code
        // "llpx" that requires login.
        NewUrlDetailBean newUrlDetailBean = new NewUrlDetailBean();
        newUrlDetailBean.setIsExternal("N");
        newUrlDetailBean.setIsLogin("Y");
        newUrlDetailBean.setCode("llpx");
        new SubjectItemHelper().onSelect(this, newUrlDetailBean);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes in-page layers first: the home map detail when the tab bar is hidden, then
        // web history in the school or custom page. Only after those does the double-press exit
        // apply.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("HomePageFragment");
            BuyCarFragment buyCarFragment = getCurrBuyCarFragment();
            CustomFragment customFragment = getCurrCustomFragment();
            // The map detail case applies only when neither the school nor the custom page is the
            // current tab, the tab bar is hidden and the tagged home fragment supports
            // MapDetailsMiss.
            if (buyCarFragment == null && customFragment == null && mBottomTabBar.getVisibility() == View.GONE && fragment != null && fragment instanceof MapDetailsMiss) {
                ((MapDetailsMiss) fragment).setMapDetailsMisss();

            } else {
                if (buyCarFragment != null && buyCarFragment.caGoBack()) {
                    buyCarFragment.goBack();
                } else if (customFragment != null && customFragment.caGoBack()) {
                    customFragment.goBack();
                } else {
                    exitBy2Click();
                }
            }
        }
        // Returns false for every key without calling super.
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // A login clears all local purchase data so the new account does not inherit the old
        // one's.
        cleanLocalData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one so pushOfflineManager and later getIntent calls read
        // the new extras.
        setIntent(intent);

        pushOfflineManager();
        if (intent.getExtras() != null) {
            // Here isGotoTwo opens the order screen on the given tab, unlike back, which uses it
            // to select the mine tab.
            if (intent.getExtras().getBoolean("isGotoTwo")) {
                Intent intentOne = new Intent(this, OrderActivity.class);
                intentOne.putExtra("tab", intent.getExtras().getInt("tab"));
                startActivity(intentOne);
            } else {
                if (intent.getExtras().getBoolean("isFromCitySort")) {
                    return;
                }
                // Any other extras select the exam tab, unless the intent came from city
                // selection.
                mBottomTabBar.setSelected(getExamFragmentPosition(), true);
            }
        }


    }

    @Override
    public void onPause() {
        isForeground = false;
        super.onPause();
    }


    /**
     * Handles the mini-program payment result and routes it to whichever flow started the payment.
     * Each branch finishes with success or failure handling and resets the shared pay flags in
     * AppConfig.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayResult(@NonNull WxProgramPayEvent event) {
        // The activity that returned the result is finished before anything is shown.
        ActivityStack.getInstance().finishActivity(WXEntryActivity.class);

        // A pending Flutter result takes priority: it receives true only when the result code is
        // 0. The rest of the pay state is then reset and the event is forwarded.
        if (FlutterHelp.wxResult != null) {
            if (event.getResult() == 0) {
                paySuccess();
                ToastUtils.show("支付成功");
            } else {
                ToastUtils.show("支付失败");
            }
            try {
                // An IllegalStateException from the Flutter result is ignored so the flag reset
                // below still runs.
                FlutterHelp.wxResult.success(event.getResult() == 0);
            } catch (IllegalStateException e) {
            }
            AppConfig.isPayAfterLogin = false;
            AppConfig.isPayInProgress = false;
            AppConfig.pendingPayEvent = null;
            FlutterHelp.wxResult = null;

            EventBus.getDefault().post(new MainActivityWxProgramPayEvent(event.getResult()));
            return;
        }
        // The mock-pay path answers true whatever the result code, then brings this activity back
        // to the top with CLEAR_TOP.
        if (FlutterHelp.mockPayResult != null) {
            if (event.getResult() == 0) {
                paySuccess();
                ToastUtils.show("支付成功");
            } else {
                ToastUtils.show("支付失败");
            }
            try {
                FlutterHelp.mockPayResult.success(true);
                Intent i = new Intent(context, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(i);
            } catch (IllegalStateException e) {
            }
            AppConfig.isPayAfterLogin = false;
            AppConfig.isPayInProgress = false;
            AppConfig.pendingPayEvent = null;
            FlutterHelp.mockPayResult = null;

            EventBus.getDefault().post(new MainActivityWxProgramPayEvent(event.getResult()));
            return;
        }

        try {
            // Success in the syncing flow marks the real-secret mock as paid for the current
            // stage, reloads the pages and closes everything except the Flutter screen.
            if (AppConfig.isSyncing) {
                if (event.getResult() == 0) {
                    AppConfig.isSyncing = false;
                    paySuccess();
                    showToast("支付成功");
                    AppPreferences.saveMockRealSecretPaid(AppPreferences.getStageId(), true);
                    EventBus.getDefault().post(new ReloadEvent("spReload"));
                    ActivityStack.getInstance().finishAllExcept(MyFlutterActivity.class);
                } else {
                    showToast("支付失败");
                }

                AppConfig.isPayAfterLogin = false;
                AppConfig.isPayInProgress = false;
                AppConfig.pendingPayEvent = null;
                EventBus.getDefault().post(new MainActivityWxProgramPayEvent(event.getResult()));
                return;
            }

            // Success in the refreshing flow marks the current stage's product as used and closes
            // the Flutter screen; this branch resets the pay flags and returns.
            if (AppConfig.isRefreshing) {

                if (event.getResult() == 0) {
                    AppConfig.isRefreshing = false;
                    paySuccess();
                    showToast("支付成功");
                    AppPreferences.saveSxtIsUse(AppPreferences.getStageId(), true);
                    EventBus.getDefault().post(new ReloadEvent("spReload"));
                    ActivityStack.getInstance().finishActivity(MyFlutterActivity.class);
                } else {
                    showToast("支付失败");
                }
                AppConfig.isPayAfterLogin = false;
                AppConfig.isPayInProgress = false;
                AppConfig.pendingPayEvent = null;
                return;
            }

            // Payments started from this screen close every other activity and show a dialog;
            // payTargetActivity is cleared only on success.
            if (MainActivity.class == AppConfig.payTargetActivity) {
                ActivityStack.getInstance().finishAllExcept(MainActivity.class);
                if (event.getResult() == 0) {
                    DialogUtils.showAlertDialog(this, "支付成功");
                    paySuccess();
                    AppConfig.payTargetActivity = null;
                } else {
                    DialogUtils.showAlertDialog(this, "支付失败");
                }
            }
            // Order loading records whether the order was paid through checkIsNewYorker.
            if (AppConfig.isLoadingOrder) {
                if (event.getResult() == 0) {
                    checkIsNewYorker(true);
                } else {
                    checkIsNewYorker(false);
                }
            }
            AppConfig.isPayAfterLogin = false;
            AppConfig.isPayInProgress = false;
            EventBus.getDefault().post(new MainActivityWxProgramPayEvent(event.getResult()));
        } catch (Exception e) {
        }
    }


    /**
     * Picks the success message from the pending pay event: the speed-up course dialog for one
     * product path and the plain dialog for every other case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccess(PaySuccessEvent event) {
        if (AppConfig.pendingPayEvent != null) {
            if ("做题节点推课".equals(AppConfig.pendingPayEvent.getProductFunctionPath())) {
                showSpeedCourseDialog();
            } else {
                showPaySuccessDialog();
            }
        } else {
            showPaySuccessDialog();
        }
        paySuccess();
        AppConfig.pendingPayEvent = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProductPay(ProductRefreshEvent event) {
        // A product refresh clears the same local purchase data as a login does.
        cleanLocalData();
    }


    @Override
    public void onResume() {

        isForeground = true;
        super.onResume();
        updateUnreadMsg();
        // Each return to the screen refreshes the unread dot, the current student info and, when a
        // token exists, the user info.
        AppConfig.currentStudent = AppPreferences.getStudentInfo(this);
        if (AppUtils.isNotBlank(AppPreferences.getApiToken())) {
            RefreshToken.loadUserInfo();
        }
        // The cloud URL check runs only after the hot-city request in getCity has finished.
        if (hasCheckCloud) {
            checkYun();
        }
        // A push target saved while logged out is dropped if the user is still logged out,
        // otherwise it is routed now; it is not cleared here after routing.
        if (AppUtils.isNotBlank(AppConfig.lastEventKey)) {
            if (!LoginUtils.isLogin()) {
                AppConfig.lastEventKey = "";
                AppConfig.lastKey = "";
            } else {
                PushHelper.routePushTarget(context, AppConfig.lastEventKey);
            }
        }
        updateBindDrivingSchoolInfo();


    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabChangeEvent(TabChangeEvent event) {
        setTabBarPosition(getExamFragmentPosition());
    }

    @Override
    @SuppressLint("SimpleDateFormat")
    public void onWindowFocusChanged(boolean hasFocus) {
        // The start and guide screens are finished only once this screen has window focus, so they
        // stay visible until it is actually drawn.
        if (hasFocus) {
            if (StartActivity.instance != null) {
                StartActivity.instance.finish();
            }
            if (GuideActivity.instance != null) {
                GuideActivity.instance.finish();
            }
        }
    }

    /**
     * For logged-in users, asks the server about expired bundled courses and shows a dialog when
     * the answer marks them expired; failures are ignored.
     */
    public void requestCourseExpire() {
        if (LoginUtils.isLogin()) {
            AccountBiz.checkBundledExpire(new ApiRequests.ResultCallback<BaseRespense>() {

                @Override
                public void onError() {

                }

                @Override
                public void callback(BaseRespense res) {
                    if (res.isSuccess()) {
                        try {
                            CourseExpireBean data = res.getObj(CourseExpireBean.class);
                            // isExpire returns a Boolean, so null is checked before it is unboxed.
                            if (data != null && data.isExpire() != null && data.isExpire()) {
                                ExpiredCourseDialog dialog = new ExpiredCourseDialog(MainActivity.this, data.getSkuEntranceInfoStr(), data.getMessage());
                                dialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }

    }

    /**
     * Hides the tab bar at once and plays the slide-out animation on it.
     */
    public void setBottomMiss() {
        mBottomTabBar.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
        mBottomTabBar.startAnimation(animation);
    }

    public void setBottomShow() {
        mBottomTabBar.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        mBottomTabBar.startAnimation(animation);
    }

    /**
     * Selects a tab when the bar exists; selecting also runs the tab listener that switches
     * fragments.
     */
    public void setTabBarPosition(int position) {
        if (mBottomTabBar != null) {
            mBottomTabBar.setSelected(position, true);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showTheoryEvent(@NonNull TheoryEvent event) {
        // Theory events start another delayed clipboard read.
        handleClipboard();
    }

    /**
     * Fragments are added to the container the first time they are selected and only hidden or
     * shown after that. The mine page is told to refresh each time it comes back.
     */
    public void switchContent(Fragment from, Fragment to, int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!to.isAdded()) {
            String name = mFragments.get(index).getClass().getSimpleName();
            // New fragments are tagged with their simple class name; state loss is allowed because
            // tabs can change while the state is being saved.
            transaction.hide(from).add(R.id.main_fragment_container, to, name).commitAllowingStateLoss();
        } else {
            transaction.hide(from).show(to).commitAllowingStateLoss();
            if (mFragments.get(index) instanceof MineFragment) {
                ((DataChangeListener) mFragments.get(index)).setDataChangeListener();
            }
        }
    }

    /**
     * The red dot on the mine tab shows while either the info or the notification state is set,
     * except for students whose city code is "111111".
     */
    public void updateUnreadMsg() {
        if (AppPreferences.getInfoState(this) || AppPreferences.getNotiState(this)) {
            StudentBean studentBean = AppPreferences.getStudentInfo(this);
            if (studentBean != null && studentBean.getCityCode() != null && studentBean.getCityCode().equals("111111")) {
                mBottomTabBar.hideRedpoint(getMineFragmentPosition());
            } else {
                mBottomTabBar.showRedpoint(getMineFragmentPosition());
            }
        } else {
            mBottomTabBar.hideRedpoint(getMineFragmentPosition());
        }
    }

    /**
     * Callback for passing a tab position to listeners.
     */
    public interface TabChangeListener {
        void setTabChangeListener(int position);
    }

    /**
     * Implemented by the mine fragment; switchContent calls it when that page is shown again.
     */
    public interface DataChangeListener {
        void setDataChangeListener();
    }

    /**
     * Implemented by the home fragment so the back key can close its map detail view.
     */
    public interface MapDetailsMiss {
        void setMapDetailsMisss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginExpiredEvent event) {
        // An expired login resets the privacy consent, opens the login screen on top with
        // CLEAR_TOP and logs the user out.
        AppConfig.agreedPrivacy = false;
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        LogoutUtil.logout(context);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TipMessageEvent messageEvent) {
        DialogUtils.showCommonTipDialog(this, "温馨提示", messageEvent.message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgExtraEvent messageEvent) {
        // Only the two refresh codes update the unread dot; other codes are ignored.
        if (messageEvent.getResult() == MsgExtraEvent.REFRESH_UI || messageEvent.getResult() == MsgExtraEvent.REFRESH_UI_PERSONAL_INFO) {
            updateUnreadMsg();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginSuccessEvent event) {
        // Each login success sets up the unified ad manager with this activity and a fixed
        // placement id.
        new TopOnUnifiedAdsManager().initUnifiedAd(this,"YOUR_TOPON_PLACEMENT_ID",false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BottomPaddingEvent event) {
        BuyCarFragment buyCarFragment = getCurrBuyCarFragment();
        if (buyCarFragment != null && buyCarFragment.caGoBack()) {
            mBottomTabBar.setVisibility(View.GONE);
            buyCarFragment.hideBottomPadding();
        } else {
            mBottomTabBar.setVisibility(View.VISIBLE);
            BuyCarFragment fragment = getBuyCarFragment();
            if(fragment != null){
                fragment.showBottomPadding();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CustomTabPaddingEvent event) {
        DebugLog.debug(TAG,"刷新底部tabpadding");
        CustomFragment customFragment = getCurrCustomFragment();
        if (customFragment != null && customFragment.caGoBack()) {
            mBottomTabBar.setVisibility(View.GONE);
            customFragment.hideBottomPadding();
            DebugLog.debug(TAG,"去除底部tabpadding");
        } else {
            mBottomTabBar.setVisibility(View.VISIBLE);
            CustomFragment fragment = getCustomFragment();
            if(fragment != null){
                fragment.showBottomPadding();
                DebugLog.debug(TAG,"增加底部tabpadding");
            }

        }
    }
}
