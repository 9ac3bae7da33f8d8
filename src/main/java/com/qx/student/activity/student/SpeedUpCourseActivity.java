/*
 * Shows a fast-track study plan of up to four practice steps, each with local progress and a goal
 * icon, plus an optional compensation panel and two video entries. refreshData reads counters from
 * AppPreferences and calls setGoalView, which colours each step and records its done state in the
 * isLocal flags. requestCompensationInfo fetches the server's compensation state, renders it,
 * reruns refreshData, then uploadCompensationInfo reports each locally finished step. A successful
 * upload fetches the compensation state again. The isHaveUploadCompensationInfo guard allows one
 * upload round per resume or pull-to-refresh, and an EventBus subscription receives the result of
 * a data sync started from the title bar.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;
import app.config.AppConfig;
import app.dialog2.CommonTwoButtonDialog;
import app.dialog2.CompensationInfoDialog;
import app.dialog2.CompensationMoneyDialog;
import app.dialog2.FlutterTwoButtonDialog;
import app.net.ApiRequests;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.UserInfoBean;
import com.google.gson.Gson;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.CompensationInfoBean;
import com.qx.student.bean.ExamAppFunBean;
import com.qx.student.bean.ExamVideoProductBean;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.SpanUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.widget.VideoCourseLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import route.ChannelConfig;
import app.route.FlutterRoutes;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DebugLog;
import app.util.VehicleTypeUtil;

import event.ReloadEvent;
import event.SyncResultEvent;

import widget.ColorClickSpan;

/**
 * One onClick dispatches every tappable view by id, and onRefresh handles pull-to-refresh. Only
 * the refresh action is enabled in initData.
 */
public class SpeedUpCourseActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {

    private SmartRefreshLayout refreshLayout;
    private TextView tvSimplification, tvSimplificationNum, tvSpeedUpPlan, tvSpeedUpFaultPractice, tvSimplificationStudy;
    private ConstraintLayout clSpeedUpActual;
    private TextView tvSpeedUpActualProcessNum, tvSpeedUpActualStudy, tvSpeedUpRealProcessNum, tvRealExamDesc;
    private TextView tvSpeedUpRealStudyHead, tvSpeedUpRealStudy,tvSpeedUpSecretProcessNum,tvSpeedUpSecretStudyHead, tvSpeedUpSecretStudy;
    private ImageView ivFiveHundredVideoExplain, ivBeforeExamVideo, ivSimplificationGoal, ivRealExamGoal
            , ivActualCombatGoal, ivSecretExamGoal;
    private TextView tvFiveHundredVideoExplain, tvBeforeExamVideo, tvSecretFault;
    private TextView tvCompensationService, tvCompensationKineticEffect, tvCompensationCondition;
    private ImageView ivOneCondition, ivTwoCondition, ivSimplifiedQuestion, ivActualFive, ivRealExam, ivExamSecret;
    private ConstraintLayout clCompensationConditions, clFiveHundredVideo, clSpeedUpVideoCourse, clCompensationService, clCompensationConditionAll;
    private ImageView ivGroupDown;
    private TextView tvGroupDown, tvCompensationAgreement;
    private TextView tvSpeedUpOther, tvFillCompensationData, tvCompensationAmount, tvApplyCompensation;
    private ImageView ivCompensationAmount;
    private VideoCourseLayout mVideoCourseLayout;
    private TextView tvSecretDesc;
    /**
     * Filled from the first ExamAppFunBean of the "0" request and handed to
     * NewVideoDetailActivity. While it is empty, the matching clicks do nothing.
     */
    private ArrayList<ExamVideoProductBean> mFiveHundredList = new ArrayList<ExamVideoProductBean>();
    /**
     * Same as mFiveHundredList, but filled by the "1" request in requestBeforeTestDta.
     */
    private ArrayList<ExamVideoProductBean> mBeforeExamList = new ArrayList<ExamVideoProductBean>();
    /**
     * Function codes travel with their video list to NewVideoDetailActivity. They stay empty until
     * a response carries a non-null code.
     */
    private String mFiveHundredFunCode = "",mBeforeExamFunCode = "";
    private boolean isPayPage,isShowCompensation=true;
    /**
     * The first three values are derived from the car type (and, for the score, the stage) in
     * initData and are used only for the step descriptions. mRootPage comes from the "rootpage"
     * extra and picks where back navigation goes.
     */
    private int mSimpleCount, mRealExamTimes, mRealExamScore,mRootPage;
    private String mCarType;
    /**
     * Read once in initData. Stage 1 selects the subject-one texts and the 500-video entry, and
     * only stages 1 and 4 can show compensation.
     */
    private int stageId;
    /**
     * Stays null until the first successful compensation response. Every compensation click
     * returns early while it is null.
     */
    private CompensationInfoBean compensationInfo;
    /**
     * 是否从练习页进入
     */
    private boolean mfromPratice;
    /**
     * 上传标记
     */
    private boolean isHaveUploadCompensationInfo, isLocalSimplifiedQuestion = false, isLocalActualFive = false, isLocalRealExam = false, isLocalExamSecret = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes to the bound views right
        // away. Registration comes last so SyncResultEvent can reach onSyncExamData.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_up_course);
        initView();
        initData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus no longer delivers events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // Both extras are optional. A missing key leaves mfromPratice false and mRootPage 0, so
        // back navigation just finishes the activity.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("fromPratice")) {
                mfromPratice = bundle.getBoolean("fromPratice");
            }
            if(bundle.containsKey("rootpage")){
                mRootPage = bundle.getInt("rootpage");
            }
        }
        stageId = AppPreferences.getStageId();
        mCarType = AppPreferences.getNormalizedCarType();
        LinearLayout linearLayoutBack;
        linearLayoutBack = findViewById(R.id.title_left);
        TextView reloadText = findViewById(R.id.title_right_text);
        TextView titleCenter = (TextView) findViewById(R.id.title_center);
        mSimpleCount = VehicleTypeUtil.getBaseFee(mCarType);
        mRealExamTimes = VehicleTypeUtil.getFreightRate(mCarType);
        mRealExamScore = VehicleTypeUtil.getPriceLevel(stageId, mCarType);
        // refreshData overwrites this text on every resume with the stored total, or with the same
        // getBaseFee count when no total is stored.
        tvSimplification.setText(String.format("%s题全部正确", mSimpleCount));
        tvRealExamDesc.setText(String.format("达到%s次%s分以上为达标", mRealExamTimes, mRealExamScore));
        //不显示实战步骤时，后续步骤的序号前移
        if (!VehicleTypeUtil.isSmallCar(mCarType)) {
            // The 500-video block is hidden in both branches. tvSpeedUpOther's visibility set here
            // is later overridden by updateCompensationView.
            clSpeedUpActual.setVisibility(View.GONE);
            tvSpeedUpRealStudyHead.setText("第二步，真实考场模拟");
            tvSpeedUpSecretStudyHead.setText("第三步，考前密卷冲刺");
            clFiveHundredVideo.setVisibility(View.GONE);
            tvSpeedUpOther.setVisibility(View.GONE);
        }else{
            clSpeedUpActual.setVisibility(View.VISIBLE);
            tvSpeedUpRealStudyHead.setText("第三步，真实考场模拟");
            tvSpeedUpSecretStudyHead.setText("第四步，考前密卷冲刺");
            clFiveHundredVideo.setVisibility(View.GONE);
            tvSpeedUpOther.setVisibility(View.VISIBLE);
        }

        // Small cars and trucks get the "2 sets" wording, and every other type gets the generic
        // wording.
        if (VehicleTypeUtil.isSmallCar(mCarType) || VehicleTypeUtil.isTruck(mCarType)) {
            tvSecretDesc.setText("2套考前密卷全做对");
        }else{
            tvSecretDesc.setText("考前密卷全做对");
        }

        // Stage 1 shows the 500-video explanation entry and every other stage hides it. In both
        // cases a special-code car type gets the generic titles instead of the subject-specific
        // ones.
        if (stageId == 1) {
            ivFiveHundredVideoExplain.setVisibility(View.VISIBLE);
            tvFiveHundredVideoExplain.setVisibility(View.VISIBLE);
            if (VehicleTypeUtil.isSpecialCode(mCarType)){
                titleCenter.setText("速成课");
                tvSpeedUpPlan.setText("资格证专属学习方案");
                tvCompensationService.setText("补偿服务");
            }else{
                titleCenter.setText("科一速成课");
                tvSpeedUpPlan.setText("科一速成学习方案");
                tvCompensationService.setText("科目一补偿服务");
            }
        } else {
            ivFiveHundredVideoExplain.setVisibility(View.GONE);
            tvFiveHundredVideoExplain.setVisibility(View.GONE);
            if (VehicleTypeUtil.isSpecialCode(mCarType)){
                titleCenter.setText("速成课");
                tvSpeedUpPlan.setText("资格证专属学习方案");
                tvCompensationService.setText("补偿服务");
            }else{
                titleCenter.setText("科四速成课");
                tvSpeedUpPlan.setText("科四速成学习方案");
                tvCompensationService.setText("科目四补偿服务");
            }
        }

        // Runs the same routing as onBackPressed, but calls finish explicitly. mRootPage 402 takes
        // priority over the practice flag, and only the practice case plays the slide-out
        // animation.
        linearLayoutBack.setOnClickListener(v -> {
            DebugLog.debug("test", "返回mRootPage:" + mRootPage);
            if (mRootPage == 402) {
                FlutterHelp.gotoFlutter(SpeedUpCourseActivity.this, FlutterRoutes.SUBJECT_MOCK_EXAM);
            } else if (mfromPratice) {
                FlutterHelp.gotoFlutter(SpeedUpCourseActivity.this, FlutterRoutes.SUBJECT_PRACTICE_EXAM);
            }
            finish();
            if (mfromPratice) {
                overridePendingTransition(R.anim.em_slide_in_from_left, R.anim.em_slide_out_to_right);
            }
        });
        // FastClickUtil drops rapid repeat taps so only one sync is posted. The progress dialog
        // opened here is dismissed in onSyncExamData when the SyncResultEvent arrives.
        reloadText.setOnClickListener(v -> {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            EventBus.getDefault().post(new ReloadEvent("syncExamData", ChannelConfig.GLOBAL_CHANNEL_NAME));
            reqDialogShow();
            reqDialog.setProgressText("正在同步数据");
        });
        // findViewById returns null when the inflated layout has no view with that id, so every
        // use of mVideoCourseLayout is null-checked.
        if (mVideoCourseLayout != null) {
            mVideoCourseLayout.applyBackground(false);
        }
        tvSpeedUpFaultPractice.setOnClickListener(this);
        tvSimplificationStudy.setOnClickListener(this);
        tvSpeedUpActualStudy.setOnClickListener(this);
        tvSpeedUpRealStudy.setOnClickListener(this);
        tvSpeedUpSecretStudy.setOnClickListener(this);
        ivFiveHundredVideoExplain.setOnClickListener(this);
        tvFiveHundredVideoExplain.setOnClickListener(this);
        ivBeforeExamVideo.setOnClickListener(this);
        tvBeforeExamVideo.setOnClickListener(this);
        tvSecretFault.setOnClickListener(this);
        tvFillCompensationData.setOnClickListener(this);
        ivCompensationAmount.setOnClickListener(this);
        tvApplyCompensation.setOnClickListener(this);
        ivGroupDown.setOnClickListener(this);
        tvGroupDown.setOnClickListener(this);
        tvCompensationAgreement.setOnClickListener(this);
        tvCompensationAmount.setOnClickListener(this);
        // Only pull-to-refresh is used. Load-more is disabled, so the Loading branches in the
        // callbacks are reached only if that setting changes.
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnableLoadMore(false);
        clSpeedUpVideoCourse.setOnClickListener(this);
        // These are the first fetches. onResume runs right after onCreate and calls
        // requestCompensationInfo again, so two compensation requests go out on launch.
        requestFiveHundredDta();
        requestBeforeTestDta();
        requestCompensationInfo();
        if (mVideoCourseLayout != null) {
            // The video course container follows the layout's load result: it is shown only when
            // data actually loaded.
            mVideoCourseLayout.setOnDataSuccessListener(new VideoCourseLayout.OnDataSuccessListener() {
                @Override
                public void onSuccess(boolean dataLoaded) {
                    if (dataLoaded){
                        clSpeedUpVideoCourse.setVisibility(View.VISIBLE);
                    }else{
                        clSpeedUpVideoCourse.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Binds every view field. Any method that touches these fields depends on this having run
     * first.
     */
    private void initView() {
        refreshLayout = findViewById(R.id.speed_up_refresh);
        tvSimplification = findViewById(R.id.tv_simplification_question_process);
        tvSimplificationNum = findViewById(R.id.tv_simplification_question_process_num);
        tvSpeedUpPlan = findViewById(R.id.tv_speed_up_plan);
        tvSpeedUpFaultPractice = findViewById(R.id.tv_speed_up_fault_practice);
        tvSimplificationStudy = findViewById(R.id.tv_simplification_practice_study);
        clSpeedUpActual = findViewById(R.id.cl_speed_up_actual);
        tvSpeedUpActualProcessNum = findViewById(R.id.tv_speed_up_actual_process_num);
        tvSpeedUpActualStudy = findViewById(R.id.tv_speed_up_actual_study);
        tvSpeedUpRealProcessNum = findViewById(R.id.tv_speed_up_real_process_num);
        tvRealExamDesc = findViewById(R.id.tv_speed_up_real_desc);
        tvSpeedUpRealStudyHead = findViewById(R.id.tv_speed_up_real_head);
        tvSpeedUpRealStudy = findViewById(R.id.tv_speed_up_real_study);
        tvSpeedUpSecretProcessNum = findViewById(R.id.tv_speed_up_secret_process_num);
        tvSpeedUpSecretStudyHead = findViewById(R.id.tv_speed_up_secret_head);
        tvSpeedUpSecretStudy = findViewById(R.id.tv_speed_up_secret_study);
        ivFiveHundredVideoExplain = findViewById(R.id.iv_five_hundred_video_explain);
        tvFiveHundredVideoExplain = findViewById(R.id.tv_five_hundred_video_explain);
        ivBeforeExamVideo = findViewById(R.id.iv_before_exam_video);
        tvBeforeExamVideo = findViewById(R.id.tv_before_exam_video);
        ivSimplificationGoal = findViewById(R.id.iv_simplification_goal);
        ivRealExamGoal = findViewById(R.id.iv_real_exam_goal);
        ivActualCombatGoal = findViewById(R.id.iv_actual_combat_goal);
        ivSecretExamGoal = findViewById(R.id.iv_secret_exam_goal);
        tvSecretFault = findViewById(R.id.tv_speed_up_secret_fault_practice);
        clFiveHundredVideo = findViewById(R.id.cl_five_hundred_video);
        tvSpeedUpOther = findViewById(R.id.tv_speed_up_other);
        tvFillCompensationData = findViewById(R.id.tv_fill_compensation_data);
        ivCompensationAmount = findViewById(R.id.iv_compensation_amount);
        tvApplyCompensation = findViewById(R.id.tv_apply_compensation);
        tvCompensationAmount = findViewById(R.id.tv_compensation_amount);
        clCompensationService = findViewById(R.id.cl_compensation_service);
        clCompensationConditionAll = findViewById(R.id.cl_compensation_condition_all);
        tvCompensationService = findViewById(R.id.tv_compensation_service);
        tvCompensationKineticEffect = findViewById(R.id.tv_compensation_kinetic_effect);
        ivOneCondition = findViewById(R.id.iv_one_condition);
        ivTwoCondition = findViewById(R.id.iv_two_condition);
        ivSimplifiedQuestion = findViewById(R.id.iv_simplified_question);
        ivActualFive = findViewById(R.id.iv_actual_five);
        ivRealExam = findViewById(R.id.iv_real_exam);
        ivExamSecret = findViewById(R.id.iv_exam_secret);
        tvCompensationCondition = findViewById(R.id.tv_compensation_condition);
        clCompensationConditions = findViewById(R.id.cl_compensation_conditions);
        ivGroupDown = findViewById(R.id.iv_expand_group_down);
        tvGroupDown = findViewById(R.id.tv_expand_group_down);
        tvCompensationAgreement = findViewById(R.id.tv_compensation_agreement);
        mVideoCourseLayout = findViewById(R.id.speed_up_video_course_layout);
        clSpeedUpVideoCourse = findViewById(R.id.cl_speed_up_video_course);
        tvSecretDesc = findViewById(R.id.tv_speed_up_secret_desc);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clearing the guard before anything else lets progress made on other pages be uploaded
        // once when the user returns. refreshData runs first so the isLocal flags are current
        // before the compensation response arrives.
        isHaveUploadCompensationInfo = false;
        refreshData();
        requestCompensationInfo();
    }

    private void refreshData() {
        // Every counter is stored as a string keyed by stage and car type and parsed here. The
        // parse needs each stored value to be an integer string.
        int simpleCompleteNum = Integer.parseInt(AppPreferences.getFiveHundredCorrectCount(stageId, mCarType));
        int simpleTotalNum = Integer.parseInt(AppPreferences.getFiveHundredTotalCount(stageId, mCarType));
        int realExamProcess = Integer.parseInt(AppPreferences.getRealExamGoalNum(stageId, mCarType));
        int aChallengeProcess = Integer.parseInt(AppPreferences.getActualCombatGoalNum(stageId, mCarType));
        int secretProcess = Integer.parseInt(AppPreferences.getSecretExamPassRate(stageId, mCarType));
        // The display is capped at the target: a stored count of 7 shows "5/5" in the done colour,
        // while 3 shows "3/5" as unfinished.
        if (aChallengeProcess >= 5) {
            tvSpeedUpActualProcessNum.setText(String.format("%s/5", 5));
            setGoalView(ivActualCombatGoal, tvSpeedUpActualProcessNum, true);
        } else {
            tvSpeedUpActualProcessNum.setText(String.format("%s/5", aChallengeProcess));
            setGoalView(ivActualCombatGoal, tvSpeedUpActualProcessNum, false);
        }
        // The target count for the secret step comes from getExtraFee. For example, with a target
        // of 2, a pass count of 3 shows "2/2" as done and a count of 1 shows "1/2".
        int secretTotal = VehicleTypeUtil.getExtraFee(stageId, mCarType);
        if (secretProcess >= secretTotal){
            setGoalView(ivSecretExamGoal, tvSpeedUpSecretProcessNum, true);
            tvSpeedUpSecretProcessNum.setText(String.format("%s/%s", secretTotal, secretTotal));
        }else{
            setGoalView(ivSecretExamGoal, tvSpeedUpSecretProcessNum, false);
            tvSpeedUpSecretProcessNum.setText(String.format("%s/%s", secretProcess, secretTotal));
        }

        // Without this fallback, a missing total of 0 would make 0 >= 0 true and mark the step
        // done. For example, if getBaseFee returns 100, "0/0" becomes "0/100" and stays
        // unfinished.
        if (simpleTotalNum == 0) {
            simpleTotalNum = VehicleTypeUtil.getBaseFee(mCarType);
        }
        if (simpleCompleteNum >= simpleTotalNum) {
            setGoalView(ivSimplificationGoal, tvSimplificationNum, true);
            tvSimplificationNum.setText(String.format("%s/%s", simpleTotalNum, simpleTotalNum));
        } else {
            tvSimplificationNum.setText(String.format("%s/%s", simpleCompleteNum, simpleTotalNum));
            setGoalView(ivSimplificationGoal, tvSimplificationNum, false);
        }
        // Uses the same getFreightRate target that initData put into the real-exam description.
        speedUpRealProcessView(realExamProcess, VehicleTypeUtil.getFreightRate(mCarType));
        // Keeps the label in step with the total actually used above, including the fallback.
        tvSimplification.setText(simpleTotalNum + "题全部正确");
    }

    /**
     * Unlike the other steps, the current count is not capped: current 4 against a sum of 3 shows
     * "4/3", coloured as done.
     */
    private void speedUpRealProcessView(int current, int sum) {
        tvSpeedUpRealProcessNum.setText(String.format("%s/%s", current, sum));
        if (current >= sum) {
            setGoalView(ivRealExamGoal, tvSpeedUpRealProcessNum, true);
        } else {
            setGoalView(ivRealExamGoal, tvSpeedUpRealProcessNum, false);
        }
    }

    /**
     * Sets the colour and icon, then copies isDone into the isLocal flag that matches the image
     * view. Those flags are the only local input uploadCompensationInfo uses.
     */
    private void setGoalView(ImageView imageView, TextView textView, boolean isDone) {
        if (isDone) {
            textView.setTextColor(Color.parseColor("#66CC80"));
            imageView.setImageResource(R.drawable.ic_speed_up_goal_finish);
        } else {
            textView.setTextColor(Color.parseColor("#549FF0"));
            imageView.setImageResource(R.drawable.ic_speed_up_goal_unfinish);
        }
        // Matching is by object identity against the four goal fields. Any other image view gets
        // restyled but changes no flag.
        if (imageView == ivSimplificationGoal) {
            isLocalSimplifiedQuestion = isDone;
        } else if (imageView == ivRealExamGoal) {
            isLocalRealExam = isDone;
        } else if (imageView == ivActualCombatGoal) {
            isLocalActualFive = isDone;
        } else if (imageView == ivSecretExamGoal) {
            isLocalExamSecret = isDone;
        }
    }

    /**
     * Also starts the video course load on each call. With no cached city code it ends a running
     * refresh and returns, so the spinner does not hang.
     */
    private void requestFiveHundredDta() {
        if (mVideoCourseLayout!=null){
            mVideoCourseLayout.loadCourses();
        }
        String mProvinceCode;
        String carType;
        carType = AppPreferences.getCarType();
        SortModelBean bean = AppPreferences.getCachedCity(this);
        if (bean.getCode() == null || bean.getCode().isEmpty()) {
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            return;
        }
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        // The province code is the first two characters of the city code followed by "0000". For
        // example, "320582" becomes "320000".
        mProvinceCode = bean.getCode().substring(0, 2) + "0000";
        StudentApi.getFunPayStatus(mProvinceCode, bean.getCode(), stageId,
                carType, userInfoBean != null ? userInfoBean.getUserId() : "", "0",
                new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void callback(BaseRespense r) {
                        // The refresh indicator is closed before the success check, so a failed
                        // response still ends the pull-to-refresh. onRefresh relies on this
                        // request to do so.
                        if (refreshLayout.getState() == RefreshState.Refreshing) {
                            refreshLayout.finishRefresh();
                        } else if (refreshLayout.getState() == RefreshState.Loading) {
                            refreshLayout.finishLoadMore();
                        }
                        if (!r.isSuccess()) {
                            return;
                        }
                        try {
                            // Only the first entry is used. Its list replaces mFiveHundredList
                            // only when the new product list is non-empty, so an empty response
                            // keeps the earlier list.
                            ArrayList<ExamAppFunBean> funIds = r.getObjList(ExamAppFunBean.class);
                            if (ListUtils.isNotEmpty(funIds)) {
                                ExamAppFunBean examAppFunBean = funIds.get(0);
                                if (examAppFunBean != null && examAppFunBean.getAppFunctionCodeArray() != null) {
                                    mFiveHundredFunCode = examAppFunBean.getAppFunctionCodeArray();
                                }
                                if (ListUtils.isNotEmpty(examAppFunBean.getProductVOS())) {
                                    mFiveHundredList.clear();
                                    List<ExamVideoProductBean> productVOS = examAppFunBean.getProductVOS();
                                    mFiveHundredList.addAll(productVOS);
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError() {
                        if (refreshLayout.getState() == RefreshState.Refreshing) {
                            refreshLayout.finishRefresh();
                        } else if (refreshLayout.getState() == RefreshState.Loading) {
                            refreshLayout.finishLoadMore();
                        }
                    }
                });
    }

    /**
     * Mirrors requestFiveHundredDta with the type "1". It never touches the refresh indicator, and
     * a missing city code or a failure leaves mBeforeExamList as it was.
     */
    private void requestBeforeTestDta() {
        String mProvinceCode;
        String carType;
        carType = AppPreferences.getCarType();
        SortModelBean bean = AppPreferences.getCachedCity(this);
        if (bean.getCode() == null || bean.getCode().isEmpty()) {
            return;
        }
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        mProvinceCode = bean.getCode().substring(0, 2) + "0000";
        StudentApi.getFunPayStatus(mProvinceCode, bean.getCode(), stageId,
                carType, userInfoBean != null ? userInfoBean.getUserId() : "", "1",
                new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void callback(BaseRespense r) {
                        if (!r.isSuccess()) {
                            return;
                        }
                        try {
                            // As in the "0" request, only the first entry counts, and an empty
                            // product list leaves mBeforeExamList unchanged.
                            ArrayList<ExamAppFunBean> funIds = r.getObjList(ExamAppFunBean.class);
                            if (ListUtils.isNotEmpty(funIds)) {
                                ExamAppFunBean examAppFunBean = funIds.get(0);
                                if (examAppFunBean != null && examAppFunBean.getAppFunctionCodeArray() != null) {
                                    mBeforeExamFunCode = examAppFunBean.getAppFunctionCodeArray();
                                }
                                if (ListUtils.isNotEmpty(examAppFunBean.getProductVOS())) {
                                    mBeforeExamList.clear();
                                    List<ExamVideoProductBean> productVOS =  examAppFunBean.getProductVOS();
                                    mBeforeExamList.addAll(productVOS);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError() {
                    }
                });
    }

    /**
     * Fetches the compensation state. It runs only when a city code is cached and the normalized
     * car type is "C1,C2,C3" (a stored "C1" included); the request sends that normalized type.
     */
    private void requestCompensationInfo() {
        String carType = AppPreferences.getNormalizedCarType();
        SortModelBean bean = AppPreferences.getCachedCity(this);
        if (bean.getCode() == null || bean.getCode().isEmpty() || !"C1,C2,C3".equals(carType)) {
            return;
        }
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        // The user id falls back to an empty string when no user info is stored. The fixed "20" is
        // also sent by updateStudyProgress.
        StudentApi.createCompensateOrder(userInfoBean != null ? userInfoBean.getUserId() : "", stageId + "",
                carType, "20", new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense r) {
                if (!r.isSuccess()) {
                    return;
                }
                try {
                    // The order matters here. The bean is stored, the panel is rendered, then
                    // refreshData recomputes the isLocal flags so uploadCompensationInfo reports
                    // current local progress.
                    compensationInfo = r.getObj(CompensationInfoBean.class);
                    updateCompensationView(compensationInfo);
                    refreshData();
                    uploadCompensationInfo();
                    // The whole response is re-serialized as a map of code, message and data and
                    // saved to MMKV. A parse failure in the catch below skips both the view update
                    // and the save.
                    Map obj = r.getObj(Map.class);
                    Map<String, Object> encodeCompensationMap = new HashMap<>();
                    encodeCompensationMap.put("code", r.getCode());
                    encodeCompensationMap.put("message", r.getMessage());
                    encodeCompensationMap.put("data", obj);
                    MMKVUtils.saveCompensationInfo(new Gson().toJson(encodeCompensationMap));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {
            }
        });

    }

    /**
     * Condition one is the submitted info, shown on ivOneCondition. Condition two is all four
     * study codes reported complete by the server, shown on ivTwoCondition. The counter text
     * counts how many of the two hold.
     */
    private void updateCompensationView(CompensationInfoBean compensationInfo) {
        if (isOpenCompensation(compensationInfo)) {
            if (compensationInfo.isHasSubmitInfo()) {//已提交补偿资料
                tvFillCompensationData.setText("查看补偿资料");
                tvCompensationKineticEffect.setVisibility(View.GONE);
                ivOneCondition.setSelected(true);
            } else {
                tvFillCompensationData.setText("填写补偿资料");
                tvCompensationKineticEffect.setVisibility(View.VISIBLE);
                ivOneCondition.setSelected(false);
            }
            // isOpenCompensation already rules out status 0 here. Status 1 shows the apply label,
            // and any other status shows the progress label.
            if (compensationInfo.getStatus() == 1) {
                tvApplyCompensation.setText("申请补偿");
            }else{
                tvApplyCompensation.setText("补偿进度");
            }
            boolean isReachOneGoal = false, isReachTwoGoal = false,isReachThreeGoal = false,isReachFourGoal = false;
            // Each step flag starts false and is set only by an entry carrying its code. A code
            // missing from the list counts as unfinished, and for a repeated code the last entry
            // wins.
            if (compensationInfo.getStudyProcess() != null && compensationInfo.getStudyProcess().size() > 0) {
                for (CompensationInfoBean.StudyProcessInfo processInfo : compensationInfo.getStudyProcess()) {
                    if ("04,0404".equals(processInfo.getCode())) {//简化题目全部正确
                        if (processInfo.getCompleted()) {
                            ivSimplifiedQuestion.setSelected(true);
                            isReachOneGoal = true;
                        } else {
                            ivSimplifiedQuestion.setSelected(false);
                            isReachOneGoal = false;
                        }
                    } else if ("04,0402".equals(processInfo.getCode())) {//实战5次及格
                        if (processInfo.getCompleted()) {
                            ivActualFive.setSelected(true);
                            isReachTwoGoal = true;
                        } else {
                            ivActualFive.setSelected(false);
                            isReachTwoGoal = false;
                        }
                    } else if ("02,0202".equals(processInfo.getCode())) {//真实考场模拟
                        if (processInfo.getCompleted()) {
                            ivRealExam.setSelected(true);
                            isReachThreeGoal = true;
                        } else {
                            ivRealExam.setSelected(false);
                            isReachThreeGoal = false;
                        }
                    } else if ("02,0201".equals(processInfo.getCode())) {//考前密卷冲刺
                        if (processInfo.getCompleted()) {
                            ivExamSecret.setSelected(true);
                            isReachFourGoal = true;
                        } else {
                            ivExamSecret.setSelected(false);
                            isReachFourGoal = false;
                        }
                    }
                }
            }
            // Each render collapses the condition list, so the expand toggle is reset to match the
            // "展开" state applied in every branch below.
            isExpanded = false;
            // All four done with info submitted gives "2/2" and hides the conditions block. All
            // four done without info, or info without all four, gives "1/2". Neither gives "0/2".
            if (isReachOneGoal&&isReachTwoGoal&&isReachThreeGoal&&isReachFourGoal) {
                ivTwoCondition.setSelected(true);
                if (compensationInfo.isHasSubmitInfo()) {//提交了资料则不显示条件
                    tvCompensationCondition.setText("已达到补偿条件（2/2）");
                    setOpenConditions("展开", R.drawable.ic_process_tree_expand, View.GONE);
                    clCompensationConditionAll.setVisibility(View.GONE);
                }else{
                    tvCompensationCondition.setText("尚未达到补偿条件（1/2）");
                    setOpenConditions("展开", R.drawable.ic_process_tree_expand, View.GONE);
                    clCompensationConditionAll.setVisibility(View.VISIBLE);
                }
            }else{
                ivTwoCondition.setSelected(false);
                if (compensationInfo.isHasSubmitInfo()) {
                    tvCompensationCondition.setText("尚未达到补偿条件（1/2）");
                    setOpenConditions("展开", R.drawable.ic_process_tree_expand, View.GONE);
                    clCompensationConditionAll.setVisibility(View.VISIBLE);
                }else {
                    tvCompensationCondition.setText("尚未达到补偿条件（0/2）");
                    setOpenConditions("展开", R.drawable.ic_process_tree_expand, View.GONE);
                    clCompensationConditionAll.setVisibility(View.VISIBLE);
                }
            }
            // Overrides the tvSpeedUpOther visibility chosen in initData whenever compensation is
            // open.
            tvFillCompensationData.setVisibility(View.VISIBLE);
            tvCompensationAmount.setVisibility(View.VISIBLE);
            tvSpeedUpOther.setVisibility(View.VISIBLE);
            ivCompensationAmount.setVisibility(View.VISIBLE);
            clCompensationService.setVisibility(View.VISIBLE);
        } else {
            // A closed or missing compensation state hides the whole panel, including
            // tvSpeedUpOther.
            tvFillCompensationData.setVisibility(View.GONE);
            tvCompensationAmount.setVisibility(View.GONE);
            ivCompensationAmount.setVisibility(View.GONE);
            clCompensationService.setVisibility(View.GONE);
            clCompensationConditionAll.setVisibility(View.GONE);
            tvCompensationKineticEffect.setVisibility(View.GONE);
            tvSpeedUpOther.setVisibility(View.GONE);

        }
    }

    /**
     * True only for a non-null bean whose status is not 0, at stage 1 or 4, with the normalized
     * car type "C1,C2,C3".
     */
    private boolean isOpenCompensation(CompensationInfoBean compensationInfo) {
        String carType = AppPreferences.getNormalizedCarType();
        return compensationInfo != null && compensationInfo.getStatus() != 0 && (((stageId == 1 || stageId == 4) && "C1,C2,C3".equals(carType)));
    }

    /**
     * Toggled by the two expand views in onClick and reset to collapsed on every compensation
     * render.
     */
    private boolean isExpanded = false;

    /**
     * Sets the label, the icon and the condition list visibility together, so the three always
     * agree.
     */
    private void setOpenConditions(String message, @DrawableRes int resId, int visibility) {
        tvGroupDown.setText(message);
        ivGroupDown.setImageResource(resId);
        clCompensationConditions.setVisibility(visibility);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_speed_up_fault_practice:
                // The stored wrong-answer count gates navigation. Zero, or any count below one,
                // shows a toast instead of opening the wrong-answer page.
                if (Integer.parseInt(AppPreferences.getFiveHundredWrongCount(stageId, mCarType)) > 0) {
                    FlutterHelp.gotoFlutter(this, FlutterRoutes.SIMPLE_EXAM_500_WRONG_PAGE);
                } else
                    showToast("当前没有错题");
                break;
            case R.id.tv_simplification_practice_study:
                FlutterHelp.gotoFlutter(this, FlutterRoutes.SUBJECT_SIMPLIFICATION_EXAM);
                break;//简化题目
            case R.id.tv_speed_up_actual_study:
                FlutterHelp.gotoFlutter(this, FlutterRoutes.SUBJECT_ACTUAL_COMBAT_EXAM);
                break;//实战5次
            case R.id.tv_speed_up_real_study:
                FlutterHelp.gotoFlutter(this, FlutterRoutes.MOCK_REAL_PRACTICE);
                break;//真实考场模拟
            case R.id.tv_speed_up_secret_study:
                FlutterHelp.gotoFlutter(this, FlutterRoutes.MOCK_SECRET_PRACTICE);
                break;//考前密卷冲刺
            case R.id.tv_speed_up_secret_fault_practice:
                if (Integer.parseInt(AppPreferences.getSecretExamFaultNum(stageId, mCarType)) > 0) {
                    FlutterHelp.gotoFlutter(this, FlutterRoutes.SECRET_EXAM_FAULT_PAGE);
                } else
                    showToast("当前没有错题");
                break;
            case R.id.iv_five_hundred_video_explain:
            case R.id.tv_five_hundred_video_explain:
                // The detail screen opens at index 0 only after the matching request has filled
                // its list. Before that, the tap is ignored.
                if (mFiveHundredList.size() > 0)
                    NewVideoDetailActivity.start(this, mFiveHundredList, 0, stageId, mFiveHundredFunCode);
                break;
            case R.id.iv_before_exam_video:
            case R.id.tv_before_exam_video:
                if (mBeforeExamList.size() > 0)
                    NewVideoDetailActivity.start(this, mBeforeExamList, 0, stageId, mBeforeExamFunCode);
                break;
            case R.id.iv_compensation_amount:
            case R.id.tv_compensation_amount:
                // Returning here behaves like break because nothing follows the switch. The dialog
                // shows name, price and compensation amount from the loaded bean.
                if (compensationInfo == null) {
                    return;
                }
                new CompensationMoneyDialog(SpeedUpCourseActivity.this,
                        compensationInfo.getSkuName(), compensationInfo.getPrice(), compensationInfo.getCompensatePrice()).show();
                break;
            case R.id.tv_fill_compensation_data:
                if (compensationInfo == null) {
                    return;
                }
                // Info already submitted opens the Flutter view page. Otherwise a dialog to fill
                // it in is shown.
                if (compensationInfo.isHasSubmitInfo()) {
                    FlutterHelp.gotoFlutter(context, FlutterRoutes.EXAM_COMPENSATEINFO_PAGE);
                } else {
                    new CompensationInfoDialog(this).show();
                }
                break;
            case R.id.tv_apply_compensation:
                if (compensationInfo == null) {
                    return;
                }
                // Expiry is checked first and ends the click, so an expired right never reaches
                // the apply or progress pages. The red span covers the first occurrence of the
                // expiry text, and it is added only when that text is not blank.
                if (compensationInfo.isExpire()) {//过期
                    String content = "补偿权益有效期为自您购买之日起" + AppUtils.nullToEmpty(compensationInfo.getExpireLimit()) + "天，已至" + AppUtils.nullToEmpty(compensationInfo.getExpireTime()) + "到期";
                    SpannableString span = new SpannableString(content);
                    if (AppUtils.isNotBlank(compensationInfo.getExpireTime()))
                        span.setSpan(new ColorClickSpan("#F54040"), content.indexOf(compensationInfo.getExpireTime()), content.indexOf(compensationInfo.getExpireTime())+compensationInfo.getExpireTime().length(),
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    FlutterTwoButtonDialog dialog = new FlutterTwoButtonDialog(SpeedUpCourseActivity.this,
                            "", span, "#4D4D4D",
                            "", "#333333", "我知道了", "", true);
                    dialog.showDialog();
                    return;
                }
                // When the condition is met, status 1 opens the upload page and any other status
                // opens the review page. When it is not met, only a toast is shown.
                if (compensationInfo.isSatisfy()) {//满足申请补偿条件
                    if (compensationInfo.getStatus() == 1) {
                        FlutterHelp.gotoFlutter(SpeedUpCourseActivity.this, FlutterRoutes.UPLOAD_COMPENSATION_INFO);
                    } else {
                        FlutterHelp.gotoFlutter(SpeedUpCourseActivity.this, FlutterRoutes.COMPENSATION_EXAMINE_PAGE);
                    }
                } else {
                    ToastUtils.show("尚未达到申请补偿条件");
                }
                break;
            case R.id.tv_compensation_agreement:
                // The agreement page opens WebActivity with the URL and title passed as extras.
                Intent intent = new Intent(context, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("webSite", AppConfig.purchaseAgtUrl);
                bundle.putString("title", "购课协议");
                intent.putExtras(bundle);
                context.startActivity(intent);
                break;

            case R.id.iv_expand_group_down:
            case R.id.tv_expand_group_down:
                // Flips the state, then applies the matching label, icon and list visibility. A
                // second tap restores the collapsed view.
                isExpanded = !isExpanded;
                if (isExpanded) {
                    setOpenConditions("收起", R.drawable.ic_process_tree_close, View.VISIBLE);
                } else {
                    setOpenConditions("展开", R.drawable.ic_process_tree_expand, View.GONE);
                }
                break;
            case R.id.cl_speed_up_video_course:
                // Tapping the container starts the course through the layout, which may be absent.
                if (mVideoCourseLayout!=null){
                    mVideoCourseLayout.startFiveHundredQuestionCourse();
                }
                break;
        }

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Does the same as onResume and also reloads both video lists. Clearing the guard first
        // lets this refresh upload newly reached goals once.
        isHaveUploadCompensationInfo = false;
        requestFiveHundredDta();
        requestBeforeTestDta();
        refreshData();
        requestCompensationInfo();
    }

    // 同步考试数据结束后回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSyncExamData(SyncResultEvent event) {
        // Closes the progress dialog opened by the title-bar sync action, whatever the result.
        reqDialogDismiss();
        // Code 200 counts as success: local progress is re-read and a dialog is shown. The expiry
        // date comes from an MMKV key built from a fixed prefix plus the user id, and it is shown
        // only when not blank.
        if (event.code == 200) {
            String expireTime = "";
            UserInfoBean userInfo = AppPreferences.getUserInfo();
            if (userInfo != null) {
                expireTime = MMKVUtils.getInstance().decodeString("sync_expire_time_" + userInfo.getUserId());
            }
            refreshData();
            SpannableStringBuilder span = new SpanUtils()
                    .append("同步记录仅在服务器保存")
                    .append("1个月").setForegroundColor(Color.parseColor("#FF5C5C"))
                    .append("，到期将自动清除")
                    .create();
            String rightMessage = "";
            if (AppUtils.isNotBlank(expireTime)) {
                rightMessage = "到期清除日期：" + expireTime;
            }
            CommonTwoButtonDialog dialog = new CommonTwoButtonDialog(SpeedUpCourseActivity.this,
                    "同步成功", span,
                    "", rightMessage, "#FF5C5C", "我知道了", "", true);
            dialog.showDialog();
        } else {
            // On failure, a toast appears only when the event carries a message. Otherwise the
            // dialog just closes.
            if (event.message != null)
                showToast(event.message);
        }
    }

    /**
     * The guard allows one upload round per resume or refresh. Each successful upload calls
     * requestCompensationInfo, which calls back here, so without it the two would keep calling
     * each other.
     */
    private void uploadCompensationInfo() {
        if (compensationInfo == null) {
            return;
        }
        if (isHaveUploadCompensationInfo) {
            return;
        } else {
            isHaveUploadCompensationInfo = true;
        }
        // Each locally reached goal sends its own step code. updateStudyProgress skips any code
        // the server already marks complete.
        if (isLocalSimplifiedQuestion) {//简化题目全部正确
            updateStudyProgress(compensationInfo, "04,0404");
        }
        if (isLocalActualFive) {//实战5次及格
            updateStudyProgress(compensationInfo, "04,0402");
        }
        if (isLocalRealExam) {//真实考场模拟
            updateStudyProgress(compensationInfo, "02,0202");
        }
        if (isLocalExamSecret) {//考前密卷冲刺
            updateStudyProgress(compensationInfo, "02,0201");
        }
    }


    /**
     * @param compensationInfo 补偿信息
     * @param code 补偿条件编码
     */
    private void updateStudyProgress(CompensationInfoBean compensationInfo, String code) {
        // Returns early when the server's list already has this code completed, so no duplicate
        // upload is sent. A null list, or no entry for the code, lets the upload go ahead.
        if (compensationInfo.getStudyProcess() != null) {
            for (CompensationInfoBean.StudyProcessInfo processInfo : compensationInfo.getStudyProcess()) {
                if (processInfo != null) {
                    if (code.equals(processInfo.getCode())) {
                        if (processInfo.getCompleted()) {//已更新进度
                            return;
                        }
                    }
                }
            }
        }
        // The same normalized car type as the compensation request, whose steps these are.
        String carType = AppPreferences.getNormalizedCarType();
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        // On success the compensation state is fetched again so the panel shows the new progress.
        // That fetch does not upload again because the guard is already set, and failures are
        // ignored.
        StudentApi.getUploadProgress(userInfoBean != null ? userInfoBean.getUserId() : "", stageId + "", carType,
                "20", code, new ApiRequests.ResultCallback<BaseRespense>() {
                    @Override
                    public void callback(BaseRespense r) {
                        if (!r.isSuccess()) {
                            return;
                        }
                        //刷新页面
                        requestCompensationInfo();
                    }

                    @Override
                    public void onError() {
                    }
                });

    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity first. Then the same route choice as the
        // title-bar back button opens the Flutter page, with the slide animation only for the
        // practice case.
        super.onBackPressed();
        if (mRootPage == 402) {
            FlutterHelp.gotoFlutter(this, FlutterRoutes.SUBJECT_MOCK_EXAM);
        } else if (mfromPratice) {
            FlutterHelp.gotoFlutter(this, FlutterRoutes.SUBJECT_PRACTICE_EXAM);
            overridePendingTransition(R.anim.em_slide_in_from_left, R.anim.em_slide_out_to_right);
        }
    }
}
