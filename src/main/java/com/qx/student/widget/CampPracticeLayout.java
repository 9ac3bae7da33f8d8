/*
 * Renders a camp practice card whose four round icons, progress text and start/continue views
 * follow a stage number taken first from a cached response and then from a network request.
 * loadStageData stores campType, parses any cached payload and then queries the server. Each
 * payload goes through parseStageData into applyStage. applyStage saves version, stage and
 * pass-rate data to preferences, calls updateStageButtons to tint and reveal the round icons, and
 * finishes with updateProgressText. onClick reads the shared unlockedStage, isPurchased and
 * campType fields, so until a parse runs, clicks act on the defaults: stage 1, not purchased, camp
 * type 1.
 */
package com.qx.student.widget;

import app.api.StudentApi;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.rendatro.bean.UserInfoBean;
import com.qx.student.R;
import com.qx.student.activity.student.CampDetailActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.CampStageBean;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.event.ExamUpdateEvent;

import app.config.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;

import app.dialog2.CommonDialog;
import app.dialog2.CountDownDialog;

import app.data2.EventReporter;

import app.net.ApiRequests;

import app.route.FlutterRoutes;

import stats.SpUtils;

/**
 * Acts as its own click listener: one onClick serves all six views registered in setClickListeners
 * and tells them apart by view id.
 */
public class CampPracticeLayout extends ConstraintLayout implements View.OnClickListener {
    public Context context;
    public ImageView startTestIcon;
    public ConstraintLayout continueTestLayout;
    public LinearLayout continuePracticeLayout;
    public TextView numText;
    public ImageView firstCustomIcon, firstUnderTestIcon;
    public ImageView secondCustomIcon, secondUnderTestIcon;
    public ImageView thirdCustomIcon, thirdUnderTestIcon;
    public ImageView fourthCustomIcon, fourthUnderTestIcon;
    public TextView continuePracticeText;
    public ImageView bgCampPractice;
    /**
     * currentStage drives the progress sum in updateProgressText and unlockedStage drives click
     * routing; applyStage sets both from the same parsed stage.
     */
    public int currentStage = 1;
    public int unlockedStage = 1;
    /**
     * totalNum is the denominator of the progress text. stage2Num to stage8Num are per-round
     * counts that updateProgressText sums for rounds already passed; each keeps its last value
     * when a response omits it.
     */
    public int totalNum = 0, stage2Num = 0, stage4Num = 0, stage6Num = 0,
            stage8Num = 0;
    /**
     * Written only by updateStageButtons, from its isPurchased argument; false until the first
     * parse with a stage.
     */
    public boolean isPurchased;
    /**
     * Overwritten by loadStageData; onClick passes it to checkExamUpdate, which puts it into the
     * posted ExamUpdateEvent.
     */
    public int campType = 1;

    public CampPracticeLayout(@NonNull Context context) {
        this(context, null);
    }

    public CampPracticeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CampPracticeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLayout(context);
    }

    public void setCampPracticeClickable(boolean clickable) {
    }

    /**
     * 初始化布局
     */
    public final void initLayout(Context context) {
        // Runs from the constructor, so the context field is set before any other method reads it
        // for colours, preferences or dialogs.
        this.context = context;
        //添加布局
        View view = inflate(context, R.layout.layout_camp_practice, null);
        // The layout is inflated without a parent and then added with full width and wrapped
        // height, so these params decide its size inside this ConstraintLayout.
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // bindViews must run before setClickListeners, which dereferences the icon fields that
        // bindViews fills.
        bindViews();
        //设置监听
        setClickListeners();
    }

    /**
     * 设置监听
     */
    public final void setClickListeners() {
        firstCustomIcon.setOnClickListener(this);
        secondCustomIcon.setOnClickListener(this);
        thirdCustomIcon.setOnClickListener(this);
        fourthCustomIcon.setOnClickListener(this);
        startTestIcon.setOnClickListener(this);
        continuePracticeLayout.setOnClickListener(this);
    }

    public final void bindViews() {
        bgCampPractice = findViewById(R.id.bg_camp_practice);
        startTestIcon = findViewById(R.id.iv_camp_start_test);
        continueTestLayout = findViewById(R.id.cl_camp_continue_test);
        continuePracticeLayout = findViewById(R.id.ll_camp_continue_practice);
        numText = findViewById(R.id.tv_camp_num);
        firstCustomIcon = findViewById(R.id.iv_first_custom_question);
        firstUnderTestIcon = findViewById(R.id.iv_first_under_test);
        secondCustomIcon = findViewById(R.id.iv_second_custom_question);
        secondUnderTestIcon = findViewById(R.id.iv_second_under_test);
        thirdCustomIcon = findViewById(R.id.iv_third_custom_question);
        thirdUnderTestIcon = findViewById(R.id.iv_third_under_test);
        fourthCustomIcon = findViewById(R.id.iv_fourth_custom_question);
        fourthUnderTestIcon = findViewById(R.id.iv_fourth_under_test);
        continuePracticeText = findViewById(R.id.tv_camp_continue_practice);
    }

    /**
     * 解析轮次数据
     *
     * @param baseRespense
     */
    public final void parseStageData(BaseRespense baseRespense, boolean refresh) {
        try {
            // getObj may throw JSONException, which is caught below; a null bean ends the parse
            // with no view or preference change.
            CampStageBean stageBean = baseRespense.getObj(CampStageBean.class);
            if (stageBean == null) {
                return;
            }
            // This passes the campType field, which loadStageData sets from its argument.
            applyStage(this.campType, refresh, stageBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param refresh
     * @param stageBean
     */
    public final void applyStage(int campType, boolean refresh, CampStageBean stageBean) {
        // A null version skips the check and leaves the saved need-update flag as it was. Example:
        // a stored version 3 for this camp type and a server version 5 set the flag true, while 5
        // against 5 sets it false. The server version is always saved as the temporary version,
        // newer or not.
        if (stageBean.getVersion() != null) {
            long currentVersion = AppPreferences.getCampVersion(campType);
            AppPreferences.saveTemporaryCampVersion(stageBean.getVersion());
            if (stageBean.getVersion() > currentVersion) {
                AppPreferences.saveCampNeedUpdate(true);
            } else {
                AppPreferences.saveCampNeedUpdate(false);
            }
        }
        // A blank stage leaves both stage fields and the buttons unchanged, but the pass rate,
        // round counts and progress text below are still updated. The stage must be a decimal
        // string, since parseInt throws NumberFormatException on anything else and parseStageData
        // only catches JSONException.
        if (AppUtils.isNotBlank(stageBean.getStage())) {
            AppPreferences.saveUserCampStage(stageBean.getStage());
            // Both stage fields get the same value, which is also stored under
            // "banner_camp_stage_id". The refresh flag then goes to updateStageButtons as its
            // isPurchased argument.
            currentStage = Integer.parseInt(stageBean.getStage());
            unlockedStage = Integer.parseInt(stageBean.getStage());
            SpUtils.put(context, "banner_camp_stage_id", unlockedStage);
            //修改后显示进度对应的轮次切换按钮
            updateStageButtons(stageBean.getStage(), stageBean.getTotalNum(), refresh);
        }

        if (stageBean.getPassRate() != null) {
            AppPreferences.saveCampPassRate(stageBean.getPassRate());
        }
        if (stageBean.getStage2Num() != null) {
            this.stage2Num = stageBean.getStage2Num();
        }
        if (stageBean.getStage4Num() != null) {
            this.stage4Num = stageBean.getStage4Num();
        }
        if (stageBean.getStage6Num() != null) {
            this.stage6Num = stageBean.getStage6Num();
        }
        if (stageBean.getStage8Num() != null) {
            this.stage8Num = stageBean.getStage8Num();
        }
        // Runs last so its text replaces the count written by updateStageButtons, but it does this
        // only for camp type 1.
        updateProgressText(campType);
    }

    /**
     * 展示未支付弹窗
     */
    public final void showUnpaidDialog() {
        // Shown by the second to fourth round icons when isPurchased is false.
        new CountDownDialog(getContext(), -1, false).show();
    }

    /**
     * 更新练习类型
     * <p>
     * 根据购买状态和当前轮次显示不同的按钮
     */
    public final void updateStageButtons(String stage, Integer totalNum, boolean isPurchased) {
        // totalNum must be non-null, because it is unboxed into the int field.
        this.totalNum = totalNum;
        this.isPurchased = isPurchased;

        // Each call first resets all four round icons to the custom-question tint and shows every
        // under-test marker. The stage cases below then clear the tint and hide the marker for
        // finished rounds, so a later call never keeps icon state from an earlier stage.
        firstCustomIcon.setColorFilter(ContextCompat.getColor(context, R.color.btn_camp_custom_question), PorterDuff.Mode.SRC_ATOP);
        secondCustomIcon.setColorFilter(ContextCompat.getColor(context, R.color.btn_camp_custom_question), PorterDuff.Mode.SRC_ATOP);
        thirdCustomIcon.setColorFilter(ContextCompat.getColor(context, R.color.btn_camp_custom_question), PorterDuff.Mode.SRC_ATOP);
        fourthCustomIcon.setColorFilter(ContextCompat.getColor(context, R.color.btn_camp_custom_question), PorterDuff.Mode.SRC_ATOP);

        firstUnderTestIcon.setVisibility(VISIBLE);
        secondUnderTestIcon.setVisibility(VISIBLE);
        thirdUnderTestIcon.setVisibility(VISIBLE);
        fourthUnderTestIcon.setVisibility(VISIBLE);

        // Shows the count stored for the normalized car type over totalNum, e.g. 12 and 200 give
        // "12/200".
        long totalNumberAlreadyDidIt = AppPreferences.getCampTotalNumber(AppPreferences.getNormalizedCarType());
        numText.setText(String.format("%s/%s", totalNumberAlreadyDidIt, totalNum));
        setCampPracticeClickable(true);
        // Stage "1" depends on isPurchased, "2" clears round one, "3"/"4" clear rounds one and
        // two, "5"/"6" clear three rounds, and "7"/"8" clear all four. A value with no case, such
        // as "9", is left to the numeric check below.
        switch (stage) {
            case "1":
                continuePracticeText.setText("开始练习");
                // When purchased, setViewFirstTest(false) shows the continue layout and round one
                // stays tinted. When not purchased, the start icon and background are shown
                // instead.
                if (isPurchased) {
                    startTestIcon.setVisibility(View.GONE);
                    continueTestLayout.setVisibility(View.VISIBLE);
                    setViewFirstTest(false);
                    firstCustomIcon.setColorFilter(ContextCompat.getColor(context, R.color.btn_camp_custom_question), PorterDuff.Mode.SRC_ATOP);
                } else {
                    startTestIcon.setVisibility(View.VISIBLE);
                    continueTestLayout.setVisibility(View.GONE);
                    setViewFirstTest(true);
                }
                break;
            // Only stages "1" and "2" set the continue label; later stages keep whatever text the
            // view already has.
            case "2":
                continuePracticeText.setText("继续练习");
                // A transparent colour with SRC_ATOP leaves the drawable's own pixels unchanged,
                // so the icon shows untinted as a finished round.
                firstCustomIcon.setColorFilter(ContextCompat.getColor(context, R.color.transparent), PorterDuff.Mode.SRC_ATOP);
                startTestIcon.setVisibility(View.GONE);
                continueTestLayout.setVisibility(View.VISIBLE);
                firstUnderTestIcon.setVisibility(View.GONE);
                break;
            case "3":
            case "4":
                firstCustomIcon.setColorFilter(ContextCompat.getColor(context, R.color.transparent), PorterDuff.Mode.SRC_ATOP);
                secondCustomIcon.setColorFilter(ContextCompat.getColor(context, R.color.transparent), PorterDuff.Mode.SRC_ATOP);
                startTestIcon.setVisibility(View.GONE);
                continueTestLayout.setVisibility(View.VISIBLE);
                firstUnderTestIcon.setVisibility(View.GONE);
                secondUnderTestIcon.setVisibility(View.GONE);
                break;
            case "5":
            case "6":
                firstCustomIcon.setColorFilter(ContextCompat.getColor(context, R.color.transparent), PorterDuff.Mode.SRC_ATOP);
                secondCustomIcon.setColorFilter(ContextCompat.getColor(context, R.color.transparent), PorterDuff.Mode.SRC_ATOP);
                thirdCustomIcon.setColorFilter(ContextCompat.getColor(context, R.color.transparent), PorterDuff.Mode.SRC_ATOP);

                startTestIcon.setVisibility(View.GONE);
                continueTestLayout.setVisibility(View.VISIBLE);

                firstUnderTestIcon.setVisibility(View.GONE);
                secondUnderTestIcon.setVisibility(View.GONE);
                thirdUnderTestIcon.setVisibility(View.GONE);
                break;
            case "7":
            case "8":
                firstCustomIcon.setColorFilter(ContextCompat.getColor(context, R.color.transparent), PorterDuff.Mode.SRC_ATOP);
                secondCustomIcon.setColorFilter(ContextCompat.getColor(context, R.color.transparent), PorterDuff.Mode.SRC_ATOP);
                thirdCustomIcon.setColorFilter(ContextCompat.getColor(context, R.color.transparent), PorterDuff.Mode.SRC_ATOP);
                fourthCustomIcon.setColorFilter(ContextCompat.getColor(context, R.color.transparent), PorterDuff.Mode.SRC_ATOP);

                startTestIcon.setVisibility(View.GONE);
                continueTestLayout.setVisibility(View.VISIBLE);

                firstUnderTestIcon.setVisibility(View.GONE);
                secondUnderTestIcon.setVisibility(View.GONE);
                thirdUnderTestIcon.setVisibility(View.GONE);
                fourthUnderTestIcon.setVisibility(View.GONE);
                break;
        }
        // Covers every stage above 8, such as "9" or "12", as all four rounds finished.
        if (Integer.parseInt(stage) > 8) {
            //所有轮次都已完成
            firstCustomIcon.setColorFilter(ContextCompat.getColor(context, R.color.transparent), PorterDuff.Mode.SRC_ATOP);
            secondCustomIcon.setColorFilter(ContextCompat.getColor(context, R.color.transparent), PorterDuff.Mode.SRC_ATOP);
            thirdCustomIcon.setColorFilter(ContextCompat.getColor(context, R.color.transparent), PorterDuff.Mode.SRC_ATOP);
            fourthCustomIcon.setColorFilter(ContextCompat.getColor(context, R.color.transparent), PorterDuff.Mode.SRC_ATOP);

            startTestIcon.setVisibility(View.GONE);
            continueTestLayout.setVisibility(View.VISIBLE);

            firstUnderTestIcon.setVisibility(View.GONE);
            secondUnderTestIcon.setVisibility(View.GONE);
            thirdUnderTestIcon.setVisibility(View.GONE);
            fourthUnderTestIcon.setVisibility(View.GONE);
        }

    }

    /**
     * 更新轮次进度
     */
    public final void updateProgressText(int campType) {
        // Starts from the stored count for the round in progress and, for camp type 1, adds the
        // counts of rounds already finished; other camp types leave numText untouched.
        long number = AppPreferences.getCampTotalNumber(AppPreferences.getNormalizedCarType());
        if (campType == 1) {
            // Example with stage2Num 30, stage4Num 40 and a stored count of 12: stage 4 shows
            // 30+12=42, stage 5 shows 30+40=70 and stage 6 shows 82. Odd stages show only finished
            // rounds, while even stages add the stored count of the round in progress.
            switch (currentStage) {
                case 1:
                case 2:
                    break;
                case 3:
                    number = stage2Num;
                    break;
                case 4:
                    number = stage2Num + number;
                    break;
                case 5:
                    number = stage2Num + stage4Num;
                    break;
                case 6:
                    number = stage2Num + stage4Num + number;
                    break;
                case 7:
                    number = stage2Num + stage4Num + stage6Num;
                    break;
                case 8:
                    number = stage2Num + stage4Num + stage6Num + number;
                    break;
                // Stages below 1 show 0. Stages above 8 also land here and are then replaced by
                // the sum of all four round counts.
                default:
                    number = 0;
                    break;
            }
            if (currentStage > 8) {
                number = stage2Num + stage4Num + stage6Num + stage8Num;
            }
            numText.setText(String.format("%s/%s", number, totalNum));
        }
    }

    /**
     * 检测是否有新版本刷题
     *
     * @return true need update
     */
    public final boolean checkExamUpdate(int campType) {
        //获取当前最新的版本号
        long lastVersion = AppPreferences.getPracticeZipVersion(AppPreferences.getCarType());
        // Values read from SpUtils are cast to boolean, so they must have been stored as booleans.
        boolean needUpdate = (boolean) SpUtils.get(context, "is_need_update_exam", false);
        boolean forceUpdate = (boolean) SpUtils.get(context, "exam_force_update", false);
        // currentVersion picks the per-version flag that records whether the update dialog was
        // already shown.
        long currentVersion = MMKVUtils.getInstance().decodeLong("mmkv_exam_zip_version_" + AppPreferences.getNormalizedCarType());
        // No update is signalled when a practice package version exists, no forced update is set,
        // and either this version's dialog was shown or no update is pending. Example: lastVersion
        // 0 always posts the event, and so does a forced update. Callers stop their click handling
        // when this returns true.
        if (lastVersion > 0 && !forceUpdate && (MMKVUtils.getInstance().decodeBoolean("mmkv_exam_is_show_dialog_" + currentVersion) || !needUpdate)) {
            return false;
        } else {
            EventBus.getDefault().post(new ExamUpdateEvent(campType));
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks and logged-out users are dropped here, so every branch below runs
        // only for a logged-in user.
        if (FastClickUtil.isFastClick() || !LoginUtils.isUserLogin(context)) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_camp_start_test:
                if (!LoginUtils.isUserLogin(context)) {
                    return;
                }
                CampDetailActivity.newInstance(context, "1");
                break;
            // At stage 1 this opens the detail screen for round "1". At stage 2, a purchased user
            // must pass the update check before stage "2" is saved and the complete-practice route
            // opens, while an unpaid user is reported and sent to the unpaid route. Above stage 2
            // it saves "2" and opens the complete-practice route with no purchase or update check.
            case R.id.iv_first_custom_question:
                if (unlockedStage == 1) {
                    CampDetailActivity.newInstance(context, unlockedStage + "");
                    return;
                } else if (unlockedStage == 2) {
                    if (isPurchased) {
                        // defaultSubject is set before checkExamUpdate, so it holds this route
                        // even when an update event ends the click.
                        AppConfig.defaultSubject = FlutterRoutes.CAMP_COMPLETE_PRACTICE;
                        if (checkExamUpdate(campType)) {
                            return;
                        }
                        AppPreferences.saveCampStage("2");
                        FlutterHelp.gotoFlutter(context, FlutterRoutes.CAMP_COMPLETE_PRACTICE);
                    } else {
                        //上报埋点数据
                        EventReporter.getInstance().sendEvent("Custom_Train_Practice1");
                        FlutterHelp.gotoFlutter(context, FlutterRoutes.UN_PAY_HAVE_TEST);
                    }
                }
                if (unlockedStage > 2) {
                    AppPreferences.saveCampStage("2");
                    FlutterHelp.gotoFlutter(context, FlutterRoutes.CAMP_COMPLETE_PRACTICE);
                }
                break;
            // The second to fourth icons share one pattern for icon n. An unpaid user gets the
            // unpaid dialog, and a pending update ends the click. A stage below 2n-1 shows the
            // finish-previous-round dialog, and stage 2n-1 opens the detail screen for that stage.
            // Higher stages save 2n and open the complete-practice route. Example: the fourth icon
            // at stage 7 opens detail "7"; at stage 9 it saves "8".
            case R.id.iv_second_custom_question:
                if (isPurchased) {
                    if (checkExamUpdate(campType)) {
                        return;
                    }
                    if (unlockedStage < 3) {
                        new CommonDialog(context, "提示", "请先完成前一轮题库", "确定").show();
                        return;
                    } else if (unlockedStage == 3) {
                        CampDetailActivity.newInstance(context, unlockedStage + "");
                        return;
                    }
                    if (unlockedStage > 3) {
                        AppPreferences.saveCampStage("4");
                        FlutterHelp.gotoFlutter(context, FlutterRoutes.CAMP_COMPLETE_PRACTICE);
                    }
                } else {
                    //上报埋点数据
                    EventReporter.getInstance().sendEvent("Custom_Train_Practice1");
                    showUnpaidDialog();
                }

                break;
            case R.id.iv_third_custom_question:
                if (!isPurchased) {
                    //上报埋点数据
                    EventReporter.getInstance().sendEvent("Custom_Train_Practice1");
                    showUnpaidDialog();
                    return;
                }
                if (checkExamUpdate(campType)) {
                    return;
                }
                if (unlockedStage < 5) {
                    new CommonDialog(context, "提示", "请先完成前一轮题库", "确定").show();
                    return;
                } else if (unlockedStage == 5) {
                    CampDetailActivity.newInstance(context, unlockedStage + "");
                    return;
                }
                if (unlockedStage > 5) {
                    AppPreferences.saveCampStage("6");
                    FlutterHelp.gotoFlutter(context, FlutterRoutes.CAMP_COMPLETE_PRACTICE);
                }
                break;
            case R.id.iv_fourth_custom_question:
                if (!isPurchased) {
                    //上报埋点数据
                    EventReporter.getInstance().sendEvent("Custom_Train_Practice1");
                    showUnpaidDialog();
                    return;
                }
                if (checkExamUpdate(campType)) {
                    return;
                }
                if (unlockedStage < 7) {
                    new CommonDialog(context, "提示", "请先完成前一轮题库", "确定").show();
                    return;
                } else if (unlockedStage == 7) {
                    CampDetailActivity.newInstance(context, unlockedStage + "");
                    return;
                }
                if (unlockedStage > 7) {
                    AppPreferences.saveCampStage("8");
                    FlutterHelp.gotoFlutter(context, FlutterRoutes.CAMP_COMPLETE_PRACTICE);
                }
                break;
            // An unpaid user is reported and sent to the unpaid route, and stage 1 opens the
            // detail screen. Otherwise the practice route opens; stages 2 to 8 leave the saved
            // stage as it was.
            case R.id.ll_camp_continue_practice:
                if (!isPurchased) {
                    //上报埋点数据
                    EventReporter.getInstance().sendEvent("Custom_Train_Practice1");
                    FlutterHelp.gotoFlutter(context, FlutterRoutes.UN_PAY_HAVE_TEST);
                    return;
                }
                if (unlockedStage == 1) {
                    CampDetailActivity.newInstance(context, unlockedStage + "");
                    return;
                }
                // Once all rounds are done the saved stage is clamped to "8" before the practice
                // route opens.
                if (unlockedStage > 8) {
                    AppPreferences.saveCampStage("8");
                }
                FlutterHelp.gotoFlutter(context, FlutterRoutes.CAMP_PRACTICE);
                break;
            default:
        }
    }

    /**
     * true shows the background and start icon and hides the continue layout; false does the
     * reverse.
     */
    public void setViewFirstTest(boolean isFirstTest) {
        if (isFirstTest) {
            bgCampPractice.setVisibility(View.VISIBLE);
            startTestIcon.setVisibility(View.VISIBLE);
            continueTestLayout.setVisibility(View.GONE);
        } else {
            bgCampPractice.setVisibility(View.GONE);
            startTestIcon.setVisibility(View.GONE);
            continueTestLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * campType is stored first because parseStageData reads the field rather than a parameter.
     */
    public void loadStageData(int campType, boolean refresh) {
        this.campType = campType;
        // Without user info the card shows the first-test view and no request is sent.
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        if (userInfo != null) {
            // A non-blank value under "banner_camp_data" is parsed before the request, so the card
            // fills in without waiting for the request. On success the fresh data is passed to
            // SpUtils.put under the same key and parsed again.
            String data = (String) SpUtils.get(context, "banner_camp_data", "");
            if (AppUtils.isNotBlank(data)) {
                BaseRespense res = new BaseRespense();
                res.setData(data);
                parseStageData(res, refresh);
            }
            // A null user id is sent as an empty string.
            StudentApi.queryCityExamInfo(campType, userInfo.getUserId() != null ? userInfo.getUserId() : "", new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void callback(BaseRespense baseRespense) {
                    // A failed response neither overwrites the cache nor changes the view, so
                    // whatever the cached parse showed remains.
                    if (baseRespense.isSuccess()) {
                        SpUtils.put(context, "banner_camp_data", baseRespense.getData());
                        parseStageData(baseRespense, refresh);
                    }
                }


                @Override
                public void onError() {
                    setCampPracticeClickable(true);
                }
            });
        } else {
            setViewFirstTest(true);
        }
    }
}
