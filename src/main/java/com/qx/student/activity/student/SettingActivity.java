/*
 * Drives the settings screen. onCreate inflates the layout and calls init, which runs initView and
 * then initData. initData binds the views, decides which account rows appear from login state and
 * page mode, restores the switches from stored preferences and routes each clickable row to
 * onClick. Version checks go through checkVersion and getApkMessage; the asynchronous callback
 * saves or clears a pending-upgrade record in AppPreferences and shows an UpgradeDialog only for a
 * user-started check. The activity registers with EventBus at the end of initData and unregisters
 * in onDestroy, handling latest-version and logout events on the main thread.
 */
package com.qx.student.activity.student;

import app.api.AccountBiz;
import app.api.AppConfigApi;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.BootApp;
import com.rendatro.bean.AppUpgradeBean;
import com.rendatro.bean.LogoutEvent;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.ui.component.ShSwitchView;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.passport.ResetPasswordActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.FaceAuthorisationInfoBean;
import com.qx.student.service.DownloadApkService;
import com.qx.student.utils.JumpUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.LogoutUtil;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.NativeCommonUtils;
import com.qx.student.utils.NotificationUtils;
import com.qx.student.utils.SpUtil;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.WebUrlUtils;
import com.umeng.message.PushAgent;

import app.config.AppConfig;
import app.config.AppUtil;

import app.dialog2.UpgradeDialog;

import push.AnalyticsManager;
import push.PushHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;

import app.event.LatestVersionEvent;

/**
 * The activity is its own click listener, so every row registered in initData is handled by
 * onClick, which dispatches on the view id.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{

    private static final String TAG = "SettingActivity";
    private TitleBar sTitleBar;
    private ShSwitchView systemMessageBtn;
    private ShSwitchView recommendBtn;
    private ShSwitchView voiceBtn;
    private ShSwitchView vibrationBtn;
    private ShSwitchView shearPlateBtn;
    private TextView exitSign;
    private LinearLayout changePassword;
    private LinearLayout exitSignLayout;
    private LinearLayout checkUpdate;
    private ImageView haveUpdate;
    private LinearLayout aboutLayout;
    private LinearLayout feedBackLayout;
    private TextView versionNum;
    private LinearLayout lawList;
    private String appVersion;

    /**
     * Serves both as the request code for the password-reset screen and as the "type" extra it
     * receives; onActivityResult matches on it and logs out when that screen returns result code
     * 1.
     */
    private static int SETTING_RESET = 2;
    /**
     * Holds the last parsed upgrade response. It is overwritten on each successful parse and read
     * later by the dialog listener when the user taps a button; if parsing throws, the previous
     * value stays.
     */
    private AppUpgradeBean appUpgradeBean;
    private ProgressDialog pd;
    private View line1;
    private View line2;
    private View line3;

    /**
     * Tells the asynchronous callback whether toasts and the dialog should appear. The callback
     * reads this field rather than a captured value, so it reflects the most recent checkVersion
     * call at the moment the response arrives.
     */
    private boolean isClick = false;
    private UpgradeDialog dialog;
    private View line4;
    private LinearLayout setting_agreement;
    private LinearLayout setting_personal;
    private LinearLayout ll_setting_personal_info;
    private LinearLayout ll_setting_recommend;
    private LinearLayout llFaceAuthInfo;

    private LinearLayout ll_account_security;


    private LinearLayout llThirdInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Fills the inherited context field, which listeners, preference calls and push calls
        // below rely on; it has to be set before init runs.
        context = SettingActivity.this;
        init();
    }

    // 升级版本
    private void checkVersion(boolean isClick) {
        // Stored before the request is sent so the callback can see whether this check came from a
        // tap.
        this.isClick = isClick;
        getApkMessage(appVersion);
        // Only a user-started check shows the progress dialog; the callback dismisses it on
        // success and on error alike.
        if (isClick) reqDialogShow();
    }

    private void getApkMessage(String version) {
        // The request is sent with an empty argument; the installed version passed in is used only
        // in the local comparison below.
        AppConfigApi.getAppUpgradeInfo("", new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense response) {
                // Dismissed first so the loading dialog closes whichever branch follows.
                reqDialogDismiss();
                if (response.isSuccess()) {
                    try {
                        // On a JSONException the trace is printed and appUpgradeBean keeps its
                        // earlier value, which may be null.
                        appUpgradeBean = response.getObj(AppUpgradeBean.class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (appUpgradeBean != null) {
                        // An empty server version means there is no newer build, so the
                        // pending-update record is cleared.
                        if (!AppUtils.isNotEmpty(appUpgradeBean.getAppVersion())) {
                            if (isClick) showToast("已是最新版本");
                            AppPreferences.clearVersionUpdate(getApplicationContext());
                        } else if (AppUtils.compareVersions(appUpgradeBean.getAppVersion(), version) > 0) {
                            // A newer version counts as an upgrade only when needUpgrade is
                            // exactly "1"; any other value only toasts for a tap and leaves the
                            // stored record as it was.
                            if (AppUtils.isNotEmpty(appUpgradeBean.getNeedUpgrade()) && "1".equals(appUpgradeBean.getNeedUpgrade())) {
                                // Saving the bean lets initData show the update badge on a later
                                // visit without waiting for a new response.
                                AppPreferences.saveVersionUpdate(context, appUpgradeBean);
                                if (isClick) {
                                    // The cancel label depends on the upgrade type: "1" gives the
                                    // not-now label, "0" the exit label, and any other value plain
                                    // cancel.
                                    String enText = getString(R.string.cancel);
                                    if (appUpgradeBean.getAppUpgradeType() != null && "1".equals(appUpgradeBean.getAppUpgradeType())) {
                                        enText = getString(R.string.temporarily_not_upgrade);
                                    } else if (appUpgradeBean.getAppUpgradeType() != null && "0".equals(appUpgradeBean.getAppUpgradeType())) {
                                        enText = getString(R.string.exit_group);
                                    }
                                    // This local dialog shadows the field of the same name, so the
                                    // field is not set here.
                                    UpgradeDialog dialog = new UpgradeDialog(SettingActivity.this, appUpgradeBean, enText, "立即更新");
                                    dialog.setListener(new UpgradeDialog.UpgradeListener() {
                                        @Override
                                        public void onCancelClick(View v) {
                                            // Type "1" does nothing in this handler. Type "0"
                                            // finishes this activity and clears the stored record.
                                            // Other types do nothing.
                                            if (appUpgradeBean.getAppUpgradeType() != null && "1".equals(appUpgradeBean.getAppUpgradeType())) {

                                            } else if (appUpgradeBean.getAppUpgradeType() != null && "0".equals(appUpgradeBean.getAppUpgradeType())) {
                                                finish();
                                                AppPreferences.clearVersionUpdate(getApplicationContext());
                                            }
                                        }

                                        @Override
                                        public void onSureClick(View v) {
                                            // Way "0" opens the store listing through a market
                                            // URI. Any other value hands the download URL to
                                            // DownloadApkService, and only when that URL is
                                            // non-null.
                                            if ("0".equals(appUpgradeBean.getAppUpgradeWay())) {
                                                // 应用商店更新
                                                Uri uri = Uri.parse("market://details?id=com.example.student");
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                // With no app able to handle the market URI, the
                                                // ActivityNotFoundException is only logged and
                                                // nothing opens.
                                                try {
                                                    context.startActivity(intent);
                                                } catch (ActivityNotFoundException e) {
                                                    e.printStackTrace();
                                                }
                                            } else {
                                                if (appUpgradeBean.getAppDownloadUrl() != null) {
                                                    Intent intent = new Intent(SettingActivity.this, DownloadApkService.class);
                                                    intent.putExtra("download_url", appUpgradeBean.getAppDownloadUrl());
                                                    startService(intent);
                                                }
                                            }
                                            // The record is cleared once the user accepts,
                                            // whichever install path was taken.
                                            AppPreferences.clearVersionUpdate(getApplicationContext());
                                        }
                                    });
                                    // The response can arrive after the activity has begun
                                    // finishing, and showing a dialog on a finishing activity can
                                    // fail, so it is skipped then.
                                    if (!isFinishing()) dialog.show();
                                } else {
                                    // A background check never opens the dialog; the badge
                                    // replaces the version text instead.
                                    haveUpdate.setVisibility(View.VISIBLE);
                                    versionNum.setVisibility(View.GONE);
                                }
                            } else {
                                if (isClick) showToast("已是最新版本");
                            }
                        } else {
                            if (isClick) showToast("已是最新版本");
                            AppPreferences.clearVersionUpdate(getApplicationContext());
                        }
                    } else {
                        AppPreferences.clearVersionUpdate(getApplicationContext());
                    }
                } else {
                    // The server's error message is shown only for a tapped check, but the record
                    // is cleared either way.
                    if (AppUtils.isNotEmpty(response.getMessage()) && isClick) showToast(response.getMessage());
                    AppPreferences.clearVersionUpdate(getApplicationContext());
                }
            }
            @Override
            public void onError() {
                reqDialogDismiss();
                // A network failure also clears the record, so no badge is left from an earlier
                // check.
                AppPreferences.clearVersionUpdate(getApplicationContext());
            }
        });
    }


    /**
     * 获取人脸核身数据授权信息
     */
    private void getAuthorisationInfo() {
        StuInfoBean userInfo = AppPreferences.getStuInfo();
        // Hidden first, so the row appears only when the server answers with isFaceAuthorisation
        // "1".
        llFaceAuthInfo.setVisibility(View.GONE);
        // With no stored student or student id, no request is made and the row stays hidden.
        if (userInfo != null && userInfo.getSid() != null) {
            AccountBiz.getFaceAuthorisationInfo(userInfo.getSid(), new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void callback(BaseRespense response) {
                    if (response.isSuccess()) {
                        try {
                            FaceAuthorisationInfoBean obj = response.getObj(FaceAuthorisationInfoBean.class);
                            if (obj != null) {
                                if ("1".equals(obj.getIsFaceAuthorisation())) {
                                    llFaceAuthInfo.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException e) {
                            // A parse failure is rethrown unchecked from inside the callback.
                            throw new RuntimeException(e);
                        }
                    } else {
                        // A failed response toasts the server message; onError leaves the row
                        // hidden without telling the user.
                        ToastUtils.show(response.getMessage());
                    }

                }

                @Override
                public void onError() {

                }
            });
        }
    }

    private void init() {
        // initView must run first, because initData touches every field it binds.
        initView();
        initData();
    }

    private void initData() {
        sTitleBar.bindActivity(this);

        // The installed version is displayed and kept in appVersion for the later comparison in
        // getApkMessage.
        appVersion = AppUtil.getAppVersion();
        versionNum.setText(String.format("%s%s", getString(R.string.current_version_colon), appVersion));
        // A stored pending-update record shows the badge at once. Only when none is stored does a
        // silent check run, which can set the badge itself.
        if (AppPreferences.getVersionUpdate(this) != null) {
            haveUpdate.setVisibility(View.VISIBLE);
            versionNum.setVisibility(View.GONE);
        } else {
            checkVersion(false);
        }

        // In 5G mode login is judged by stored user info, in 4G mode by a stored token, and any
        // other mode counts as logged out. In every branch the change-password row ends hidden,
        // and the exit row shows only when logged in.
        if (JumpUtils.isTo5GPage()){
            if (AppPreferences.getUserInfo() != null){
                exitSignLayout.setVisibility(View.VISIBLE);
                changePassword.setVisibility(View.GONE);
            }else {// 用户下线
                changePassword.setVisibility(View.GONE);
                exitSignLayout.setVisibility(View.GONE);
            }
        }else if (JumpUtils.isTo4GPage()){

            String token = AppPreferences.getToken(this);
            if (token != null) {
                exitSignLayout.setVisibility(View.VISIBLE);
                changePassword.setVisibility(View.GONE);
                // For the city code "111111" the about, feedback and law rows and all four
                // separators are hidden as well; the logout event handler brings most of them
                // back.
                if ( AppConfig.currentStudent.getCityCode() != null){
                    if (AppConfig.currentStudent.getCityCode().equals("111111")){
                        aboutLayout.setVisibility(View.GONE);
                        feedBackLayout.setVisibility(View.GONE);
                        lawList.setVisibility(View.GONE);
                        line1.setVisibility(View.GONE);
                        line2.setVisibility(View.GONE);
                        line3.setVisibility(View.GONE);
                        changePassword.setVisibility(View.GONE);
                        line4.setVisibility(View.GONE);
                    }
                }
            } else {// 用户下线
                changePassword.setVisibility(View.GONE);
                exitSignLayout.setVisibility(View.GONE);
            }

        }else {
            changePassword.setVisibility(View.GONE);
            exitSignLayout.setVisibility(View.GONE);
        }

        // Restores each switch from storage and attaches its change listener.
        setSwitchBtn();
        exitSign.setOnClickListener(this);

        changePassword.setOnClickListener(this);// 修改登录密码
        ll_account_security.setOnClickListener(this); // 账号安全

        checkUpdate.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        feedBackLayout.setOnClickListener(this);
        lawList.setOnClickListener(this);

        setting_personal.setOnClickListener(this);// 隐私协议
        ll_setting_personal_info.setOnClickListener(this); // 个人信息收集清单
        setting_agreement.setOnClickListener(this);// 用户协议
        ll_setting_recommend.setOnClickListener(this);// 一键复制设备号
        llThirdInfo.setOnClickListener(this);// 第三方共享
        llFaceAuthInfo.setOnClickListener(this);// 人脸核身数据授权

        // EventBus registration comes last, after every view is bound, so the event handlers never
        // see unset fields.
        getAuthorisationInfo();
        EventBus.getDefault().register(this);
    }

    private void initView() {
        sTitleBar = (TitleBar) findViewById(R.id.setting_titlebar);
        systemMessageBtn = (ShSwitchView) findViewById(R.id.setting_message_push_btn);
        recommendBtn = (ShSwitchView) findViewById(R.id.setting_recommend_btn);
        voiceBtn = (ShSwitchView) findViewById(R.id.setting_voice_btn);
        vibrationBtn = (ShSwitchView) findViewById(R.id.setting_vibration_btn);
        shearPlateBtn = (ShSwitchView) findViewById(R.id.setting_shear_btn);
        exitSign = (TextView) findViewById(R.id.setting_exit_sign);
        changePassword = (LinearLayout) findViewById(R.id.setting_change_password);
        ll_account_security = (LinearLayout) findViewById(R.id.ll_setting_account_security);
        exitSignLayout = (LinearLayout) findViewById(R.id.setting_exit_sign_layout);
        checkUpdate = (LinearLayout) findViewById(R.id.setting_check_update);
        haveUpdate = (ImageView) findViewById(R.id.setting_have_update);
        aboutLayout = (LinearLayout) findViewById(R.id.setting_about);
        feedBackLayout = (LinearLayout) findViewById(R.id.setting_feedback);
        versionNum = (TextView) findViewById(R.id.setting_version_num);
        lawList = (LinearLayout) findViewById(R.id.setting_law_list);
        setting_personal = findViewById(R.id.setting_personal);
        ll_setting_personal_info = findViewById(R.id.setting_personal_info);
        setting_agreement = findViewById(R.id.setting_agreement);
        ll_setting_recommend = findViewById(R.id.ll_setting_recommend);

        llThirdInfo = findViewById(R.id.setting_third_info);

        // Kept only as a local because it is hidden right away and given no listener.
        LinearLayout checkEnvironment = findViewById(R.id.checkout_environment);
        llFaceAuthInfo = findViewById(R.id.ll_face_auth_info);

        checkEnvironment.setVisibility(View.GONE);
        line1 = findViewById(R.id.setting_line1);
        line2 = findViewById(R.id.setting_line2);
        line3 = findViewById(R.id.setting_line3);
        line4 = findViewById(R.id.setting_line4);
    }

    // 退出操作
    private void loginOut() {
        // Clears the session through LogoutUtil, then starts MainActivity with NEW_TASK and
        // CLEAR_TASK, which removes this screen and the rest of the back stack.
        LogoutUtil.logout(context);
        Intent backIntent = new Intent(this, MainActivity.class);
        backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(backIntent);
    }

    /*
     * 升级弹框
     */
    private void setDialog(AppUpgradeBean versionBean, String cancelText) {
        // Builds the same dialog, with the same type and way rules, as the tapped branch of
        // getApkMessage, but driven by the versionBean argument and a cancel text chosen by the
        // caller.
        UpgradeDialog dialog = new UpgradeDialog(SettingActivity.this, versionBean, cancelText, "立即更新");
        dialog.setListener(new UpgradeDialog.UpgradeListener() {
            @Override
            public void onCancelClick(View v) {
                if (versionBean.getAppUpgradeType() != null && "1".equals(versionBean.getAppUpgradeType())) {

                } else if (versionBean.getAppUpgradeType() != null && "0".equals(versionBean.getAppUpgradeType())) {
                    finish();
                    AppPreferences.clearVersionUpdate(getApplicationContext());
                }
            }

            @Override
            public void onSureClick(View v) {
                if ("0".equals(versionBean.getAppUpgradeWay())) {
                    // 应用商店更新
                    Uri uri = Uri.parse("market://details?id=com.example.student");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (versionBean.getAppDownloadUrl() != null) {
                        Intent intent = new Intent(SettingActivity.this, DownloadApkService.class);
                        intent.putExtra("download_url", versionBean.getAppDownloadUrl());
                        startService(intent);
                    }
                }
                AppPreferences.clearVersionUpdate(getApplicationContext());
            }
        });
        // Skipped while finishing, for the same reason as in getApkMessage.
        if (!isFinishing()) dialog.show();
    }

    /**
     * 设置开关按钮
     */
    private void setSwitchBtn() {

        // Restores the push-message switch from its stored preference.
        systemMessageBtn.setOn(AppPreferences.isPushMsgOn(context));
        systemMessageBtn.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(final boolean isOn) {

                new Handler().postDelayed(new Runnable() {
                    public void run() {

                    }
                }, 500);
            }
        });

        // Reflects the recommend state in AnalyticsManager, which onResume forces off whenever
        // notification permission is missing.
        recommendBtn.setOn(AnalyticsManager.getInstance().isRecommendOn());
        recommendBtn.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(final boolean isOn) {

                // The work runs 500 ms later through a Handler created in this callback. The new
                // state is stored first, whatever the permission check says.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        boolean notificationIsPermission = NotificationUtils.isPermissionOpen(context);
                        AnalyticsManager.getInstance().setRecommendOn(isOn);
                        if (isOn) {
                            // Turning on with permission starts the push agent. If needInitPush is
                            // set, it clears the flag and initialises push; otherwise it
                            // re-enables the push channel. Without permission the system settings
                            // open, and onResume turns the switch back off if the user returns
                            // without granting it.
                            if (notificationIsPermission) {
                                //初始化友盟推送
                                PushAgent.getInstance(context).onAppStart();
                                if (AnalyticsManager.getInstance().needInitPush()) {
                                    AnalyticsManager.getInstance().setNeedInitPush(false);
                                    PushHelper.initPush(BootApp.getAppContext());
                                } else {
                                    // 友盟推送开启通道
                                    PushHelper.enablePush(context);
                                }
                            } else {
                                NotificationUtils.openPermissionSetting(context);
                            }
                        } else {
                            // 友盟推送关闭通道
                            PushHelper.disablePush(BootApp.getAppContext());
                        }
                    }
                }, 500);
            }
        });

        // The voice and vibration listeners each save their own flag, then pass setJPSetting a
        // mode built from both: 1 for both on, 2 for voice only, 3 for vibration only, 4 for both
        // off. For example, turning voice off while vibration is on gives 3.
        voiceBtn.setOn(AppPreferences.isVoiceOn(context));
        voiceBtn.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                AppPreferences.saveVoice(context, isOn);
                if (isOn) {
                    if (AppPreferences.isVibrationOn(context)) {
                        setJPSetting(1);
                    } else {
                        setJPSetting(2);
                    }
                } else {
                    if (AppPreferences.isVibrationOn(context)) {
                        setJPSetting(3);
                    } else {
                        setJPSetting(4);
                    }
                }

            }
        });

        vibrationBtn.setOn(AppPreferences.isVibrationOn(context));
        vibrationBtn.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {

                AppPreferences.saveVibration(context, isOn);
                if (isOn) {
                    if (AppPreferences.isVoiceOn(context)) {
                        setJPSetting(1);
                    } else {
                        setJPSetting(3);
                    }
                } else {
                    if (AppPreferences.isVoiceOn(context)) {
                        setJPSetting(2);
                    } else {
                        setJPSetting(4);
                    }
                }

            }
        });

        // The clipboard preference lives in MMKV under the key "shear_plate" and is rewritten on
        // every toggle.
        shearPlateBtn.setOn(MMKVUtils.getClipBord("shear_plate"));
        shearPlateBtn.setOnSwitchStateChangeListener(new ShSwitchView.SwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                MMKVUtils.saveClipBord("shear_plate", isOn);
            }
        });
    }

    /**
     * Receives the mode from 1 to 4 that the voice and vibration listeners compute.
     */
    private void setJPSetting(int jpMode) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the password-reset screen with result code 1 logs the user out; any
        // other code leaves the session in place.
        if (requestCode == SETTING_RESET) {
            if (resultCode == 1) {
                loginOut();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Dispatches on the view id. Using resource ids as case labels needs them to be
        // compile-time constants.
        switch (v.getId()) {
            case R.id.setting_exit_sign:
                loginOut();
                break;
            case R.id.setting_change_password:// 修改密码
                intent = new Intent(this, ResetPasswordActivity.class);
                intent.putExtra("type", SETTING_RESET);
                // The request code lets onActivityResult recognise the return from this screen.
                startActivityForResult(intent, SETTING_RESET);
                break;
            case R.id.setting_check_update:// 版本更新
                // Passing true marks the check as tapped, which brings up the progress dialog, the
                // toasts and the upgrade dialog.
                checkVersion(true);
                break;
            case R.id.setting_about:// 关于我们
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.setting_feedback:// 意见反馈
                startActivity(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.setting_law_list:// 法律法规及相关条例
                startActivity(new Intent(this, LawListActivity.class));
                break;
            case R.id.setting_personal:// 隐私协议
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.setting_personal_info:{// 个人信息收集清单
                // The personal-info list needs a login. Without one, the login screen opens and
                // the method returns early.
                boolean login = LoginUtils.isLogin();
                if (!login) {
                    LoginActivity.startLoginActivity(SettingActivity.this, false);
                    return;
                }
                intent = new Intent(this, PromoterWebViewActivity.class);
                Bundle bundle=new Bundle();
                // This URL is built by WebUrlUtils from the configured address; the third-party
                // list below passes its configured address directly and needs no login.
                bundle.putString("webSite", WebUrlUtils.getPersonalUrl(AppConfig.selfInfoCollectUrl, this));
                bundle.putString("title","个人信息收集清单");
                bundle.putBoolean("displayZoom", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }
                break;
            case R.id.setting_agreement: {// 用户协议
                intent = new Intent(this, WebActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("webSite", "https://school.example/h5/file/userAgt");
                bundle.putString("title", "用户协议");
                bundle.putBoolean("displayZoom", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }
                break;
            case R.id.ll_setting_recommend:// 一键复制设备号
                // Copies the stored device token to the clipboard.
                NativeCommonUtils.copyContentToClipboard(SpUtil.getDeviceToken(),this);
                break;
            case R.id.setting_third_info:{// 第三方个人信息共享清单

                intent = new Intent(this, PromoterWebViewActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("webSite", AppConfig.thirdSelfInfoCollectUrl);
                bundle.putString("title","第三方个人信息共享清单");
                bundle.putBoolean("displayZoom", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }
                break;
            case R.id.ll_face_auth_info:
                intent = new Intent(this, FaceAuthAgreementActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_setting_account_security:
                /**  跳转到账号与安全页面 */
                intent = new Intent(this, AccountSecurityActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // pd is dismissed only if it was set. The unregister then pairs with the single register
        // at the end of initData.
        if (pd != null) {
            pd.dismiss();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the latest-version toast whenever a LatestVersionEvent is posted while the screen is
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LatestVersionEvent event) {
        //是最新版本不升级
        showToast(getString(R.string.is_latest_version));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, for example back from the notification settings. If
        // permission is still off, the recommend flag is forced false and the switch is updated to
        // match.
        boolean notificationIsPermission = NotificationUtils.isPermissionOpen(context);
        if (!notificationIsPermission) {
            AnalyticsManager.getInstance().setRecommendOn(false);
            recommendBtn.setOn(AnalyticsManager.getInstance().isRecommendOn());
        }
    }

    // 退出登录状态监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        // After logout, the exit and change-password rows and line4 are hidden, while the about,
        // feedback and law rows and the separators line1, line2 and line3 are shown again, undoing
        // the city-code hiding done in initData.
        exitSignLayout.setVisibility(View.GONE);
        aboutLayout.setVisibility(View.VISIBLE);
        feedBackLayout.setVisibility(View.VISIBLE);
        lawList.setVisibility(View.VISIBLE);
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
        line3.setVisibility(View.VISIBLE);
        changePassword.setVisibility(View.GONE);
        line4.setVisibility(View.GONE);
    }
}
