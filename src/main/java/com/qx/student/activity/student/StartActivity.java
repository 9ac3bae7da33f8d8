/*
 * Runs the launch screen. It loads the stored session and config, makes the user accept the
 * privacy agreement, and then, based on stored ad switches, shows a TopOn splash ad, a self-served
 * ad with a skip countdown, or just a one-second pause before opening MainActivity or a
 * city-selection screen. The static flag AppConfig.isCameraReady gates navigation: onPause clears
 * it and onResume sets it, so startNextActivity moves on only while the screen is in front and
 * otherwise defers the move to the next resume. Network calls in init and requestData refresh city
 * data and ad switches in the background, and the switches they write are read on later passes
 * through initSplash and initTopAdData.
 */
package com.qx.student.activity.student;

import app.api.AccountBiz;
import app.api.StudentInfoBiz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.ApiRequests;

import com.rendatro.bean.AppConfigBean;
import com.rendatro.bean.CityCacheBean;
import com.rendatro.bean.SortModelBean;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.qx.student.MyApplication;
import com.qx.student.R;
import com.qx.student.activity.BaseBaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.NewBannerBean;
import com.qx.student.bean.PromoterExtraInfoBean;
import com.qx.student.bean.ThirdAdDataBean;
import com.qx.student.utils.GlideApp;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.SpanUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.TopOnSplashManager;
import com.qx.student.utils.TopOnUnifiedAdsManager;
import com.qx.student.utils.UploadProductEventUtil;
import com.qx.student.utils.WebUrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.JsonUtils;

import app.dialog2.AgreementDialog;

import app.config.AppConfig;

import app.json.JsonParseException;

import app.manager.ActivityStack;

import stats.SpUtils;

/**
 * ClassName: StartActivity
 * app的开机画面页面
 * 判断用户等逻辑
 */

public class StartActivity extends BaseBaseActivity {
    /**
     * Loaded in initData from the "is_first_start" preference, defaulting to true. It picks the
     * first-start placement IDs and switches over the background ones, and startNextActivity sets
     * it to false when it launches a new MainActivity.
     */
    public boolean isFirst = true;// 判断程序第一次执行标识

    /**
     * Fallback delay in milliseconds (12 s) used by startAdTimeout, so the app reaches the main
     * screen even if the TopOn splash never reports a dismiss.
     */
    private static final int AD_TIME_OUT = 12000;
    /**
     * Set in initData and cleared in onDestroy only when it still points at this instance, so a
     * newer StartActivity's reference is not wiped by an older one being destroyed.
     */
    public static StartActivity instance = null;
    /**
     * Shows the self-served ad image; its click handler opens the ad's link.
     */
    private ImageView startImgNet;//自有广告
    /**
     * Passed to the TopOn splash manager and given the bottom logo drawable when a self-served ad
     * is shown.
     */
    private ImageView ivBottom;
    /**
     * Skip label; it is visible only on the self-served-ad path, where the countdown rewrites it
     * each second.
     */
    private TextView tvStart;

    /**
     * Assigned in initData; startNextActivity and showAgreementDialog rely on it, so initData must
     * run before either of them.
     */
    private Context mContext;

    //倒计时
    private CountTimeManager countDownTimeManager;
    /**
     * Ad list from the first banner returned by requestProprietaryAd; only element 0 is displayed
     * and clicked, and it stays null until an ad has loaded.
     */
    private List<NewBannerBean.AdsDTO> mImageList;
    //第三方开屏广告
    private RelativeLayout splashContainer;
    /**
     * Kept so onDestroy can dismiss it if it is still showing when the activity goes away.
     */
    private AgreementDialog agreementDialog;
    /**
     * Created on the main thread with the activity, so its delayed tasks run on the UI thread. It
     * holds both the one-second pause and the 12-second ad timeout, and
     * removeCallbacksAndMessages(null) in jumpToMain and onDestroy drops both of them together.
     */
    private Handler mHandler = new Handler();
    /**
     * Set on the first jumpToMain call so that an ad dismiss and the timeout cannot both navigate.
     */
    private boolean isJumpMain = false;
    private TopOnSplashManager topOnSplashManager;
    /**
     * Sets the layout, hides the status bar and starts the launch sequence. context is assigned
     * before init because initTopAdData and the privacy-page intents read it.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();//隐藏状态栏
        context = this;
        init();
    }

    /**
     * Picks the launch-ad path from the stored splash type: 3 shows a self-served ad, 1 shows a
     * TopOn splash, and any other value only pauses for a second. initTopAdData runs first so the
     * unified placement ID and show flags are set whatever path is taken. requestData runs last,
     * so the switches it fetches do not change the type already read here.
     */
    private void initSplash(){
        int type = AppPreferences.getThirdAdSplash();
        initTopAdData();
        if (type == 3) {
            requestProprietaryAd();
        } else if (type == 1) {
            // The TopOn path ends through the ad's dismiss callback or the 12-second timeout, not
            // through the countdown label.
            initTopOnAd();
            tvStart.setVisibility(View.GONE);
        } else {
            // The 1000 ms delay lets this screen show briefly before moving on. The flag is set
            // inside the delayed call so it navigates instead of only arming.
            mHandler.postDelayed(() -> {
                AppConfig.isCameraReady = true;
                startNextActivity();
            }, 1000);
            tvStart.setVisibility(View.GONE);
        }
        // Asynchronous refresh of every ad switch for this city. It does not block the path chosen
        // above.
        requestData();
    }

    /**
     * Thin wrapper; all of the TopOn logic lives in topOnAd.
     */
    private void initTopOnAd() {
        topOnAd();
    }

    // 初始化控件
    private void initView() {
        // Must run before initData, which attaches click listeners to these views.
        startImgNet = (ImageView) findViewById(R.id.start_img_net);
        splashContainer = findViewById(R.id.splash_container);
        tvStart = findViewById(R.id.tv_start);
        ivBottom = findViewById(R.id.start_img_my);
    }

    /**
     * Request code 0 closes the launch screen and 1 reruns the agreement/splash sequence through
     * setEmLogin; any other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                finish();
                break;
            case 1:
                setEmLogin();
                break;
        }

    }

    /**
     * Copies persisted values into the static AppConfig. The token preference goes into
     * AppConfig.cityName. currentStudent is assigned before the config is parsed, so a
     * JsonParseException thrown by the config parse still leaves the student info set, while
     * appConfig keeps its previous value.
     */
    private void getInfo() {
        AppConfig.cityName = AppPreferences.getToken(this);

        try {
            AppConfig.currentStudent = AppPreferences.getStudentInfo(this);
            AppConfig.appConfig = JsonUtils.parseJsonObject(
                    AppPreferences.getAppConfig(this), AppConfigBean.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: views first, then listeners and the agreement check in initData. The three
     * network calls after it do not wait for the agreement or the splash.
     */
    private void init() {
        initView();
        initData();
        requestHotCity();
        postCityInfo();
        getExtraCoachInfo();
    }
    //上传当前城市信息
    private void postCityInfo() {
        // With one-key login enabled the trace report is delayed by 2500 ms; otherwise it is
        // posted with no delay. Example: getIsOneKeyLogin true gives postDelayed(..., 2500).
        int JUMP_TIME = 0;
        if (MMKVUtils.getIsOneKeyLogin()){
            JUMP_TIME = 2500;
        }
        // Uses a new Handler rather than mHandler, so onDestroy's removeCallbacksAndMessages does
        // not cancel this report.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Fire-and-forget report: success and error callbacks are both empty.
                AccountBiz.reportUserTrace(StartActivity.this, new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void callback(BaseRespense response) {

                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }, JUMP_TIME);
    }

    //教练端获得额外信息
    private void getExtraCoachInfo() {

        // Without stored user info no request is made, and the recommend_school_open value stays
        // as it was.
        if (AppPreferences.getUserInfo() == null) {
            return;
        }

        AccountBiz.getPromoterExtInfo(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense response) {

                // An unsuccessful response returns early and leaves recommend_school_open
                // unchanged, unlike onError below, which resets it to false.
                if (!response.isSuccess()) {
                    return;
                }
                try {
                    if (AppUtils.isNotBlank(response.getData())) {
                        // Raw JSON is cached only when non-blank; the switch below is parsed from
                        // the same response.
                        SpUtils.save("coach_extra_info", response.getData());
                    }
                    PromoterExtraInfoBean promoterExtraInfoBean = response.getObj(PromoterExtraInfoBean.class);
                    // The switch is true only when recommendOpen equals 1; a null bean, a null
                    // field or any other number stores false.
                    if (promoterExtraInfoBean != null && promoterExtraInfoBean.getRecommendOpen() != null
                            && promoterExtraInfoBean.getRecommendOpen() == 1) {
                        MMKVUtils.getInstance().encode("recommend_school_open", true);
                    } else {
                        MMKVUtils.getInstance().encode("recommend_school_open", false);
                    }
                } catch (JSONException e) {
                    // The switch is written off on a parse failure, so the stored value is not
                    // left from a previous run.
                    MMKVUtils.getInstance().encode("recommend_school_open", false);
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
                // A network error turns the switch off.
                MMKVUtils.getInstance().encode("recommend_school_open", false);
            }
        });
    }

    //获取在线城市
    private void requestHotCity() {
        // Reads the cached city with a null context. Without a cached city the hot-city list is
        // not requested at all.
        SortModelBean model = AppPreferences.getCachedCity(null);

        // Reset to false before the request, so the only way it becomes true is the matching city
        // below having treeStatus "1". It also stays false when no city is cached.
        AppPreferences.saveProcessTreeShown(this, false);

        if (model == null) return;

        AccountBiz.getHotCities(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense response) {

                if (response.isSuccess()) {
                    try {
                        ArrayList<SortModelBean> list1 = response.getObjList(SortModelBean.class);
                        CityCacheBean cityCacheBean = new CityCacheBean(list1);
                        // The fetched list is cached even when empty, before the empty check
                        // returns.
                        MMKVUtils.saveCityList(cityCacheBean);
                        if (!ListUtils.isNotEmpty(list1)) return;
                        // Re-reads the cached city when the response arrives, so the lookup uses
                        // the current choice.
                        SortModelBean currentLocation = AppPreferences.getCachedCity(null);
                        if (currentLocation == null || currentLocation.getCode() == null) {
                            return;
                        }
                        if (AppUtils.isNotBlank(currentLocation.getCode())) {
                            // Linear search for the cached city's code; break stops at the first
                            // match, so a duplicate code later in the list is never used.
                            for (SortModelBean o : list1) {
                                if (o.getCode() == null) continue;
                                if (currentLocation.getCode().equals(o.getCode())) {
                                    // Only the exact string "1" turns the process tree on.
                                    if (AppUtils.isNotBlank(o.getTreeStatus()) && o.getTreeStatus().equals("1")) {
                                        AppPreferences.saveProcessTreeShown(StartActivity.this, true);
                                    }
                                    // Overwrites the saved city choice with the server's fresher
                                    // copy of the same city.
                                    AppPreferences.saveCityChoice(StartActivity.this, o);
                                    // The study tab is hidden only when cityChangeEntranceNew is
                                    // exactly 1; null or any other value shows it.
                                    if (o.getCityChangeEntranceNew() != null && o.getCityChangeEntranceNew() == 1) {
                                        AppPreferences.saveStudyTabShown(StartActivity.this, false);
                                    } else {
                                        AppPreferences.saveStudyTabShown(StartActivity.this, true);
                                    }
                                    // String concatenation turns the Integer into text, so a null
                                    // value is stored as "null". The same applies to
                                    // classHourConfirm on the next line.
                                    MMKVUtils.saveIsCallPhone("" + o.getMobileEntrance());
                                    MMKVUtils.getInstance().encode("classHourConfirm", "" + o.getClassHourConfirm());
                                    break;
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // Shows the server message for a failed response; network errors in onError
                    // are silent.
                    ToastUtils.show(response.getMessage());
                }
            }

            @Override
            public void onError() {
            }
        });
    }

    /**
     * Sets the static instance and mContext, wires the click handlers and either continues to the
     * splash or asks for the privacy agreement.
     */
    private void initData() {
        instance = this;
        mContext = this;
        // The stored value is cast to Boolean; the default true covers a launch with no stored
        // value.
        isFirst = (Boolean) SpUtils.get(this.getApplicationContext(),
                "is_first_start", true);
        startImgNet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks before a self-served ad has loaded do nothing because mImageList is still
                // null.
                if (mImageList != null) {
                    NewBannerBean.AdsDTO adsDTO = mImageList.get(0);
                    if (adsDTO == null) {
                        return;
                    }
                    // Only links that start with "http" (which also covers https) open a page;
                    // anything else ignores the click.
                    if (adsDTO.getMaterialContent2() == null || !adsDTO.getMaterialContent2().startsWith("http")) {
                        return;
                    }

                    UploadProductEventUtil.uploadAdClickEvent(adsDTO.getAdId(), "启动页",0);

                    Intent intent = new Intent(StartActivity.this, StartADWebViewActivity.class);
                    intent.putExtra("type", 0);
                    if (adsDTO.getTitle() != null) {
                        intent.putExtra("title", adsDTO.getTitle());
                    }
                    if (adsDTO.getMaterialContent2() != null) {
                        // The ad link is passed through WebUrlUtils before being handed to the web
                        // activity as "webSite".
                        intent.putExtra("webSite", WebUrlUtils.getSecondAccountUrl(adsDTO.getMaterialContent2(), StartActivity.this));
                    }
                    if (adsDTO.getAdId() != null) {
                        // The tag is "gd" followed by the ad ID; for example, ad ID 42 gives
                        // "gd42".
                        intent.putExtra("tag", "gd" + adsDTO.getAdId());
                    }
                    startActivity(intent);
                    // Finishes the launch screen and then cancels the countdown, so
                    // CountTimeManager.onFinish cannot call startNextActivity after the user has
                    // left for the ad page.
                    finish();
                    if (countDownTimeManager != null) {
                        countDownTimeManager.cancel();
                        countDownTimeManager = null;
                    }
                }
            }
        });
        tvStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip goes through startNextActivity, so it navigates only while the
                // isCameraReady gate is open.
                startNextActivity();
            }
        });
        // When the agreement was already accepted, setEmLogin leads to showAgreementDialog, which
        // sees the same flag and goes on to initSplash. Otherwise the agreement dialog or the
        // privacy page is shown first.
        if (AppPreferences.isReadFlag(this)) {
            getInfo();
            setEmLogin();
        } else {
            showAgreementDialog();
        }
        // While "new_yorker_is_paid" is false, the stored expiry time is copied into the countdown
        // time on every launch, with 0 when no expiry has been stored.
        if (!(Boolean) SpUtils.get(this, "new_yorker_is_paid", false)) {
            SpUtils.save("new_yorker_count_down_time", (Long) SpUtils.get(this, "new_yorker_expiry_time", 0L));
        }
        // These writes run on every launch: the stage ID goes back to 1, the four activity-dialog
        // flags are set true, and the home-banner refresh flag is cleared.
        AppPreferences.saveStageId(1);
        MMKVUtils.saveMMKVBoolData("is_activity_dialog_show1",true);
        MMKVUtils.saveMMKVBoolData("is_activity_dialog_show2",true);
        MMKVUtils.saveMMKVBoolData("is_activity_dialog_show3",true);
        MMKVUtils.saveMMKVBoolData("is_activity_dialog_show4",true);
        MMKVUtils.saveMMKVBoolData("refresh_home_banner",false);
    }
    /**
     * 背景悬浮顿开关
     */
    private void initTopAdData(){
        // On a first start it uses the foreground unified switch and placement; otherwise it uses
        // the background ones.
        int ThirdAdUnified;
        //自有配合第三方的新用户开关
        if (isFirst){
            ThirdAdUnified = AppPreferences.getThirdAdUnified();
            TopOnUnifiedAdsManager.setPlacementId("YOUR_TOPON_UNIFIED_PLACEMENT_ID");
        }else {
            ThirdAdUnified = AppPreferences.getThirdAdUnifiedBackground();
            TopOnUnifiedAdsManager.setPlacementId("YOUR_TOPON_UNIFIED_BACKGROUND_PLACEMENT_ID");
        }
        // When the unified switch is 1, a first start clears isUnifiedShow and marks
        // isUnifiedClose true. Later starts clear isUnifiedShow only while isUnifiedClose is still
        // true, and an unset value counts as true.
        if (ThirdAdUnified == 1) {
            if (isFirst){
                //第一次走开屏优先展示
                SpUtils.put(this, "isUnifiedShow", false);
                //第一次进来设置为true
                SpUtils.put(context, "isUnifiedClose", true);
            }else {
                //从关闭回来的没有展示过开屏广告的
                if ((Boolean) SpUtils.get(context, "isUnifiedClose", true)) {
                    //第二次这里面去除让主界面去展示
                    SpUtils.put(this, "isUnifiedShow", false);
                }
            }
        }
        // Same handling for the native unified flags, driven by the "ThirdAdUnifiedNative" switch
        // that requestData writes.
        if ((Boolean) SpUtils.get(context, "ThirdAdUnifiedNative", false)) {
            if (isFirst){
                //第一次走开屏优先展示
                SpUtils.put(this, "isNativeUnifiedShow", false);
                //第一次进来设置为true
                SpUtils.put(context, "isNativeUnifiedClose", true);
            }else {
                //从关闭回来的没有展示过开屏广告的
                if ((Boolean) SpUtils.get(context, "isNativeUnifiedClose", true)) {
                    //第二次这里面去除让主界面去展示
                    SpUtils.put(this, "isNativeUnifiedShow", false);
                }
            }
        }
    }
    /**
     * A first start always uses the foreground splash placement. Later starts show a splash only
     * when the background splash switch is 1, and otherwise open the gate and navigate at once.
     */
    private void topOnAd() {
        //当第三方开屏没能启动时，走倒计时回到主页
        String placementId;
        if (isFirst) {
            placementId = "YOUR_TOPON_SPLASH_PLACEMENT_ID";
        } else {
            int splashAPPAD = AppPreferences.getThirdAdSplashBackground();
            if (splashAPPAD == 1) {
                placementId = "YOUR_TOPON_SPLASH_BACKGROUND_PLACEMENT_ID";
            } else {
                AppConfig.isCameraReady = true;
                startNextActivity();
                return;
            }
        }
        topOnSplashManager = new TopOnSplashManager();
        // The ad is drawn into splashContainer, with ivBottom handed to the manager alongside it.
        topOnSplashManager.loadAndShowSplashAd(this, placementId, splashContainer, ivBottom);
        topOnSplashManager.setOnDisMissListener(new TopOnSplashManager.OnAdDisMissListener() {
            @Override
            public void onDisMissListener() {
                // The ad's dismiss leads to the main screen through jumpToMain, which ignores a
                // second call.
                jumpToMain();
            }
        });
        // Started after loading begins. If neither a dismiss nor anything else has navigated
        // within 12 s, the timeout calls jumpToMain.
        startAdTimeout();
    }

    /**
     * Only forwards to showAgreementDialog; onActivityResult and initData both enter the
     * agreement/splash sequence here.
     */
    private void setEmLogin() {
        showAgreementDialog();
    }

    /**
     * 进入下一个Activity
     */
    private void startNextActivity() {
        // Navigates only when the gate is open. When it is closed, the call just opens it, so the
        // next call, from onResume or another callback, goes through. Example: the one-second
        // pause fires while paused (gate false), the call sets it true, and the following onResume
        // sees true and navigates.
        if (AppConfig.isCameraReady) {
                // Without a cached city the user is sent to pick one instead of opening
                // MainActivity.
                if (AppPreferences.getCachedCity(this) == null) {
                    startActivity(new Intent(this, StudySelectActivity.class));
                } else {
                    Intent MainActintent = new Intent(mContext, MainActivity.class);
                    // Cold start: MainActivity is not in the stack, so a new one is launched
                    // carrying any non-blank push and web extras from the launching intent.
                    if (!ActivityStack.getInstance().containsActivity(MainActivity.class)) {
                        isFirst = false;
                        String mfr_push_tag_subject = this.getIntent().getStringExtra("mfr_push_tag_subject");
                        String mfr_push_title = this.getIntent().getStringExtra("mfr_push_title");
                        String go_web = this.getIntent().getStringExtra("go_web");
                        String android_version = this.getIntent().getStringExtra("android_version");
                        if (AppUtils.isNotBlank(mfr_push_tag_subject)) {
                            MainActintent.putExtra("mfr_push_tag_subject", mfr_push_tag_subject);
                        }
                        if (AppUtils.isNotBlank(mfr_push_title)) {
                            MainActintent.putExtra("mfr_push_title", mfr_push_title);

                        }
                        if (AppUtils.isNotBlank(go_web)) {
                            MainActintent.putExtra("go_web", go_web);
                        }
                        if (AppUtils.isNotBlank(android_version)) {
                            MainActintent.putExtra("android_version", android_version);
                        }
                        MainActintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(MainActintent);
                    } else {
                        //每次从后台切回来前面第一个Activity判断
                        if (AppConfig.isNeedUpdate) {
                            MainActintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(MainActintent);
                            AppConfig.isNeedUpdate = false;
                        }else {
                            SpUtils.put(mContext, "show_background_unified", true);
                        }
                    }
            }

            // Every navigating branch ends by finishing this screen with a fade, which reveals any
            // existing MainActivity underneath.
            ActivityStack.getInstance().finishActivity(this);
            overridePendingTransition(R.anim.em_fade_in, R.anim.em_fade_out);
        } else {
            AppConfig.isCameraReady = true;
        }
    }

    /**
     * If the gate is already open on resume, it navigates right away, which picks up a pause or an
     * ad that ended while the screen was hidden. It then opens the gate for later callbacks.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (AppConfig.isCameraReady) {
            startNextActivity();
        }
        AppConfig.isCameraReady = true;
    }

    /**
     * Closing the gate while hidden turns any startNextActivity call in the meantime into a
     * request that runs at the next onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppConfig.isCameraReady = false;
    }

    /**
     * Stops the countdown and clears the static instance only if it still points here. Dismissing
     * the dialog avoids leaking its window. Clearing mHandler drops the pending pause and ad
     * timeout, so none of them navigates after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimeManager != null) {
            countDownTimeManager.cancel();
            countDownTimeManager = null;
        }
        if (instance == this) {
            instance = null;
        }
        if (agreementDialog != null && agreementDialog.isShowing()) {
            agreementDialog.dismiss();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Countdown for the self-served ad: started with 4000 ms and 1000 ms ticks, it updates the
     * skip label on each tick and navigates on finish.
     */
    public class CountTimeManager extends CountDownTimer {
        /**
         * @param millisInFuture    从开始调用start方法到倒计时实现（也就是多少时间后回调onFinish方法）
         * @param countDownInterval 间隔时间（多久回调一次onTick方法）
         */
        public CountTimeManager(Long millisInFuture, Long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        // 计时过程(每隔countdownInterval回调一次)
        @Override
        public void onTick(long millisUntilFinished) {
            // Caps the shown value at 3 s, and integer division truncates it. Example: 4000 is
            // capped to 3000 and shows "3"; 2999 shows "2"; 999 shows "0".
            long time = millisUntilFinished > 3000 ? 3000 : millisUntilFinished;
            String timeStr = "" + time / 1000;
            tvStart.setText(new SpanUtils().append(timeStr).append("  跳过").setFontSize(12, true).create());
        }

        // 计时完毕时触发
        @Override
        public void onFinish() {
            // Clears the field so the image click and onDestroy do not act on a finished timer. It
            // then opens the gate so startNextActivity navigates even if onPause closed it.
            if (countDownTimeManager != null) {
                countDownTimeManager.cancel();
                countDownTimeManager = null;
            }
            AppConfig.isCameraReady = true;
            startNextActivity();
        }
    }


    /**
     * Fetches the city's ad config and rewrites every stored ad switch. Without a cached city
     * nothing is requested and the old switches remain.
     */
    private void requestData() {
        SortModelBean cachedCity = AppPreferences.getCachedCity(this);
        if (cachedCity == null) {
            return;
        }
        String str;
        // A city with no code is sent as an empty string.
        if (cachedCity.getCode() == null) {
            str = "";
        } else {
            str = cachedCity.getCode();
        }
        StudentInfoBiz.queryCityConfig(str,
                new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void callback(BaseRespense response) {
                        // A failed response leaves all switches untouched.
                        if (!response.isSuccess()) {
                            return;
                        }

                        List<ThirdAdDataBean> listAdInfo = null;

                        // All switches are reset to their off defaults before the list is applied:
                        // splash 3, theory-wu 3, and every other switch 0 or false. An ID missing
                        // from the response therefore ends up off.
                        AppPreferences.saveThirdAdSplash(3);
                        AppPreferences.saveThirdAdBannerExam("0");
                        AppPreferences.saveThirdAdUnified(0);
                        AppPreferences.saveThirdAdSplashBackground(0);
                        AppPreferences.saveThirdAdUnifiedTheory(0);
                        AppPreferences.saveThirdAdUnifiedTheoryWu(3);
                        AppPreferences.saveThirdAdUnifiedBackground(0);
                        AppPreferences.saveThirdAdBanner("0");
                        AppPreferences.saveThirdAdDrawQuestionPage("0");
                        AppPreferences.saveThirdAdDrawQuestionPageXxlx("0");
                        AppPreferences.saveThirdAdDrawQuestionPageMnks("0");
                        AppPreferences.saveThirdAdRewardedVideo("0");
                        SpUtils.put(StartActivity.this, "ThirdAdNative", false);
                        SpUtils.put(StartActivity.this, "ThirdVideoAdNative", false);
                        SpUtils.put(StartActivity.this, "ThirdAdStudyNative", false);
                        SpUtils.put(StartActivity.this, "ThirdAdStageNative1", false);
                        SpUtils.put(StartActivity.this, "ThirdAdStageNative2", false);
                        SpUtils.put(StartActivity.this, "ThirdAdStageNative3", false);
                        SpUtils.put(StartActivity.this, "ThirdAdStageNative4", false);
                        SpUtils.put(StartActivity.this, "ThirdAdUnifiedNative", false);
                        try {
                            listAdInfo = response.getObjList(ThirdAdDataBean.class);
                            // A null list returns with the defaults above already written.
                            if (listAdInfo == null) {
                                return;
                            }
                            if (ListUtils.isNotEmpty(listAdInfo)) {
                                for (int i = 0; i < listAdInfo.size(); i++) {
                                    //判断返回的内容
                                    String status = "";
                                    if (listAdInfo.get(i).getStatus() != null) {
                                        status = listAdInfo.get(i).getStatus();
                                    }
                                    // Each known ID controls one switch, and some pairs of IDs
                                    // share a case. Status "1" turns the switch on; any other or
                                    // blank status writes the off value. IDs not listed here are
                                    // ignored.
                                    switch (listAdInfo.get(i).getNumberId()) {
                                        case "106,10601":
                                            //status是0时加载自有，是1时加载第三方的
                                        case "106,10604":
                                            if (AppUtils.isNotBlank(status)){
                                                if (status.equals("1")){
                                                    AppPreferences.saveThirdAdSplash(1);
                                                }else {
                                                    AppPreferences.saveThirdAdSplash(3);
                                                }
                                            }else {
                                                AppPreferences.saveThirdAdSplash(3);
                                            }
                                            break;
                                        case "106,10602":
                                        case "106,10610":
                                            if (AppUtils.isNotBlank(status)){
                                                if (status.equals("1")){
                                                    AppPreferences.saveThirdAdBannerExam("1");
                                                }else {
                                                    AppPreferences.saveThirdAdBannerExam("0");
                                                }
                                            }else {
                                                AppPreferences.saveThirdAdBannerExam("0");
                                            }
                                            break;
                                        case "106,10603":
                                        case "106,10609":
                                            if (AppUtils.isNotBlank(status)){
                                                if (status.equals("1")){

                                                    AppPreferences.saveThirdAdUnified(1);
                                                }else {
                                                    AppPreferences.saveThirdAdUnified(0);
                                                }
                                            }else {
                                                AppPreferences.saveThirdAdUnified(0);
                                            }
                                            break;
                                        case "106,10605":
                                            if (AppUtils.isNotBlank(status)){
                                                if (status.equals("1")){
                                                    AppPreferences.saveThirdAdSplashBackground(1);
                                                }else {
                                                    AppPreferences.saveThirdAdSplashBackground(0);
                                                }
                                            }else {
                                                AppPreferences.saveThirdAdSplashBackground(0);
                                            }
                                            break;
                                        case "106,10606":
                                            if (AppUtils.isNotBlank(status)){
                                                if (status.equals("1")){
                                                    AppPreferences.saveThirdAdUnifiedTheory(1);
                                                }else {
                                                    AppPreferences.saveThirdAdUnifiedTheory(0);
                                                }
                                            }else {
                                                AppPreferences.saveThirdAdUnifiedTheory(0);
                                            }
                                            break;
                                        case "106,10607":
                                            if (AppUtils.isNotBlank(status)){
                                                if (status.equals("1")){
                                                    AppPreferences.saveThirdAdUnifiedTheoryWu(1);
                                                }else {
                                                    AppPreferences.saveThirdAdUnifiedTheoryWu(3);
                                                }
                                            }else {
                                                AppPreferences.saveThirdAdUnifiedTheoryWu(3);
                                            }
                                            break;
                                        case "106,10608":
                                            if (AppUtils.isNotBlank(status)){
                                                if (status.equals("1")){
                                                    AppPreferences.saveThirdAdUnifiedBackground(1);
                                                }else {
                                                    AppPreferences.saveThirdAdUnifiedBackground(0);
                                                }
                                            }else {
                                                AppPreferences.saveThirdAdUnifiedBackground(0);
                                            }
                                            break;
                                        case "106,10611":
                                            if (AppUtils.isNotBlank(status)){
                                                if (status.equals("1")){
                                                    AppPreferences.saveThirdAdBanner("1");
                                                }else {
                                                    AppPreferences.saveThirdAdBanner("0");
                                                }
                                            }else {
                                                AppPreferences.saveThirdAdBanner("0");
                                            }
                                            break;
                                        case "106,10612":
                                            if (AppUtils.isNotBlank(status)) {
                                                if (status.equals("1")) {
                                                    SpUtils.put(StartActivity.this, "ThirdAdNative", true);
                                                } else {
                                                    SpUtils.put(StartActivity.this, "ThirdAdNative", false);
                                                }
                                            } else {
                                                SpUtils.put(StartActivity.this, "ThirdAdNative", false);
                                            }
                                            break;
                                        case "106,10613":
                                            if (AppUtils.isNotBlank(status)) {
                                                if (status.equals("1")) {
                                                    SpUtils.put(StartActivity.this, "ThirdVideoAdNative", true);
                                                } else {
                                                    SpUtils.put(StartActivity.this, "ThirdVideoAdNative", false);
                                                }
                                            } else {
                                                SpUtils.put(StartActivity.this, "ThirdVideoAdNative", false);
                                            }
                                            break;
                                        case "106,10614":
                                            if (AppUtils.isNotBlank(status)) {
                                                if (status.equals("1")) {
                                                    AppPreferences.saveThirdAdRewardedVideo("1");
                                                } else {
                                                    AppPreferences.saveThirdAdRewardedVideo("0");
                                                }
                                            } else {
                                                AppPreferences.saveThirdAdRewardedVideo("0");
                                            }
                                            break;
                                        case "106,10615":
                                            if (AppUtils.isNotBlank(status)){
                                                if (status.equals("1")){
                                                    SpUtils.put(StartActivity.this, "ThirdAdStudyNative", true);
                                                }else {
                                                    SpUtils.put(StartActivity.this, "ThirdAdStudyNative", false);
                                                }
                                            }else {
                                                SpUtils.put(StartActivity.this, "ThirdAdStudyNative", false);
                                            }
                                            break;
                                        case "106,10616":
                                            if (AppUtils.isNotBlank(status)){
                                                if (status.equals("1")){
                                                    SpUtils.put(StartActivity.this, "ThirdAdStageNative1", true);
                                                }else {
                                                    SpUtils.put(StartActivity.this, "ThirdAdStageNative1", false);
                                                }
                                            }else {
                                                SpUtils.put(StartActivity.this, "ThirdAdStageNative1", false);
                                            }
                                            break;
                                        case "106,10617":
                                            if (AppUtils.isNotBlank(status)){
                                                if (status.equals("1")){
                                                    SpUtils.put(StartActivity.this, "ThirdAdStageNative2", true);
                                                }else {
                                                    SpUtils.put(StartActivity.this, "ThirdAdStageNative2", false);
                                                }
                                            }else {
                                                SpUtils.put(StartActivity.this, "ThirdAdStageNative2", false);
                                            }
                                            break;
                                        case "106,10618":
                                            if (AppUtils.isNotBlank(status)){
                                                if (status.equals("1")){
                                                    SpUtils.put(StartActivity.this, "ThirdAdStageNative3", true);
                                                }else {
                                                    SpUtils.put(StartActivity.this, "ThirdAdStageNative3", false);
                                                }
                                            }else {
                                                SpUtils.put(StartActivity.this, "ThirdAdStageNative3", false);
                                            }
                                            break;
                                        case "106,10619":
                                            if (AppUtils.isNotBlank(status)){
                                                if (status.equals("1")){
                                                    SpUtils.put(StartActivity.this, "ThirdAdStageNative4", true);
                                                }else {
                                                    SpUtils.put(StartActivity.this, "ThirdAdStageNative4", false);
                                                }
                                            }else {
                                                SpUtils.put(StartActivity.this, "ThirdAdStageNative4", false);
                                            }
                                            break;
                                        case "106,10620":
                                            if (AppUtils.isNotBlank(status)) {
                                                if (status.equals("1")) {
                                                    SpUtils.put(StartActivity.this, "ThirdAdUnifiedNative", true);
                                                } else {
                                                    SpUtils.put(StartActivity.this, "ThirdAdUnifiedNative", false);
                                                }
                                            } else {
                                                SpUtils.put(StartActivity.this, "ThirdAdUnifiedNative", false);
                                            }
                                            break;
                                        case "106,10621":
                                            if (AppUtils.isNotBlank(status)){
                                                if (status.equals("1")){
                                                    AppPreferences.saveThirdAdDrawQuestionPage("1");
                                                }else {
                                                    AppPreferences.saveThirdAdDrawQuestionPage("0");
                                                }
                                            }else {
                                                AppPreferences.saveThirdAdDrawQuestionPage("0");
                                            }
                                            break;
                                        case "106,10622":
                                            if (AppUtils.isNotBlank(status)){
                                                if (status.equals("1")){
                                                    AppPreferences.saveThirdAdDrawQuestionPageXxlx("1");
                                                }else {
                                                    AppPreferences.saveThirdAdDrawQuestionPageXxlx("0");
                                                }
                                            }else {
                                                AppPreferences.saveThirdAdDrawQuestionPageXxlx("0");
                                            }
                                            break;
                                        case "106,10623":
                                            if (AppUtils.isNotBlank(status)){
                                                if (status.equals("1")){
                                                    AppPreferences.saveThirdAdDrawQuestionPageMnks("1");
                                                }else {
                                                    AppPreferences.saveThirdAdDrawQuestionPageMnks("0");
                                                }
                                            }else {
                                                AppPreferences.saveThirdAdDrawQuestionPageMnks("0");
                                            }
                                            break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception stops the loop. Entries processed before it keep their
                            // values, and the rest stay at the defaults written above.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });

    }

    /**
     * Loads the self-served launch ad. Every failure path, from no cached city to a failed or
     * empty response, an exception or a network error, opens the gate and navigates, so the user
     * is never stuck on this screen.
     */
    private void requestProprietaryAd() {
        SortModelBean cachedCity = AppPreferences.getCachedCity(this);
        if (cachedCity == null) {
            AppConfig.isCameraReady = true;
            startNextActivity();
            return;
        }
        String str;
        if (cachedCity.getCode() == null) {
            str = "";
        } else {
            str = cachedCity.getCode();
        }
        // Sends the city code (empty when null) together with the fixed arguments "101" and "".
        StudentInfoBiz.queryAdvertisingV3(str, "101",
                "",
                new ApiRequests.ResultCallback<BaseRespense>() {

                    @Override
                    public void callback(BaseRespense response) {
                        if (!response.isSuccess()) {
                            AppConfig.isCameraReady = true;
                            startNextActivity();
                            return;
                        }
                        try {
                            List<NewBannerBean> bannerBean = response.getObjList(NewBannerBean.class);
                            if (bannerBean == null) {
                                AppConfig.isCameraReady = true;
                                startNextActivity();
                                return;
                            }

                            // Only the first banner's ad list is checked. When it has ads, the
                            // skip label starts at "3", the bottom logo is shown and a 4-second
                            // countdown begins.
                            if (ListUtils.isNotEmpty(bannerBean.get(0).getAds())) {
                                tvStart.setText(new SpanUtils().append("3").append("  跳过").setFontSize(12, true).create());
                                tvStart.setVisibility(View.VISIBLE);
                                ivBottom.setImageResource(R.drawable.ic_start_bottom);
                                // The null check keeps a second response from starting a second
                                // timer.
                                if (countDownTimeManager == null) {

                                    //启动页面倒计时
                                    countDownTimeManager = new CountTimeManager(4000L, 1000L);
                                    countDownTimeManager.start();
                                }
                                mImageList = bannerBean.get(0).getAds();
                                // The image is loaded only when the first ad has an image URL;
                                // until it arrives the placeholder is shown.
                                if (mImageList != null && mImageList.get(0).getMaterialContent1() != null) {
                                    GlideApp.with(StartActivity.this).load(mImageList.get(0).getMaterialContent1())
                                            .placeholder(R.drawable.ic_start_top).into(startImgNet);
                                }
                                // Returns without navigating; the countdown's onFinish, the skip
                                // label or an ad click moves on.
                                return;
                            } else {
                                AppConfig.isCameraReady = true;
                                startNextActivity();
                            }
                        } catch (Exception e) {
                            AppConfig.isCameraReady = true;
                            startNextActivity();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                        AppConfig.isCameraReady = true;
                        startNextActivity();
                    }
                });
    }

    /**
     * With the agreement accepted, it loads the stored info and starts the splash flow. Otherwise
     * it marks "is_umeng_init" false, then either opens the privacy page directly (if the user
     * refused before) or shows the agreement dialog.
     */
    private void showAgreementDialog() {
        boolean readFlag = AppPreferences.isReadFlag(mContext);
        if (readFlag) {
            getInfo();
            initSplash();
        } else {
            MMKVUtils.saveMMKVBoolData("is_umeng_init",false);
            if (MMKVUtils.getInstance().decodeBoolean("refuse_privacy_agreement")){

                // A user who refused earlier gets the privacy page instead of the dialog, and this
                // screen finishes.
                Intent intent = new Intent(context, PrivacyWebActivity.class);
                Bundle bundle = new Bundle();
                //内容
                bundle.putString("url", AppConfig.examPrivacyUrl);
                //题目
                bundle.putString("title", "用户协议");
                bundle.putBoolean("default_privacy_page", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
                MMKVUtils.getInstance().encode("refuse_privacy_agreement",true);
                finish();
            }else {
                refusePrivacyAgreement();
            }
        }
    }
    /**
     * 拒绝用户协议-显示
     */
    private void refusePrivacyAgreement() {
        // Builds the agreement dialog; the first button accepts and the second refuses.
        agreementDialog = new AgreementDialog(this);
        agreementDialog.setListener(new AgreementDialog.AgreementListener() {
            @Override
            public void onOneClick(View view) {
                // Accepting stores the read flag and clears the refusal, then starts the analytics
                // SDKs and the ad-config fetch before moving on.
                AppPreferences.saveReadFlag(mContext, true);
                MMKVUtils.getInstance().encode("refuse_privacy_agreement",false);
                MyApplication.getInstance2().initAnalyticsSdks();
                requestData();
                // When "app_link_is_tgr" is set, the coach selection screen opens and the flag is
                // cleared; the splash flow is not started on that path.
                if (MMKVUtils.getMMKVBoolData("app_link_is_tgr")){
                    //跳转选择页面
                    Intent intent = new Intent(StartActivity.this, CoachStudySelectActivity.class);
                    startActivity(intent);
                    MMKVUtils.saveMMKVBoolData("app_link_is_tgr",false);
                }else {
                    initSplash();
                }
            }

            @Override
            public void onTWoClick(View view) {
                // Refusing opens the privacy page, remembers the refusal for the next launch and
                // finishes this screen.
                Intent intent = new Intent(context, PrivacyWebActivity.class);
                Bundle bundle = new Bundle();
                //内容
                bundle.putString("url", AppConfig.examPrivacyUrl);
                //题目
                bundle.putString("title", "用户协议");
                bundle.putBoolean("default_privacy_page", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
                MMKVUtils.getInstance().encode("refuse_privacy_agreement",true);
                finish();
            }
        });
        // The dialog is not shown once the activity is finishing.
        if (!isFinishing()) {
            agreementDialog.show();
        }
    }

    /**
     * 到主页
     */
    private void jumpToMain() {
        // Runs at most once per activity. It drops the pending timeout or pause, opens the gate
        // and navigates.
        if (isJumpMain) {
            return;
        }
        isJumpMain = true;
        mHandler.removeCallbacksAndMessages(null);
        AppConfig.isCameraReady = true;
        startNextActivity();
    }

    /**
     * 12秒后到主页
     */
    private void startAdTimeout() {
        // Schedules jumpToMain after AD_TIME_OUT on mHandler, so jumpToMain and onDestroy can
        // cancel it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                jumpToMain();
            }
        }, AD_TIME_OUT);
    }

}
