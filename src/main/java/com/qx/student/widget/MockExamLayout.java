/*
 * Builds the mock-exam panel of tiles: it inflates a fixed layout into itself, caches the tile
 * views and sends every tap through one click handler. refreshView must run before taps are
 * handled, because it is the only place that stores the vehicle type in examType, relabels the
 * tiles for that type and fills the circular score gauge for stage 1 or 4; onClick then branches
 * on that same examType. Every Flutter navigation except the grades page first passes
 * checkAndRequestUpdate, which may post an update event instead of navigating. Locked content
 * opens the payment screen instead of the page.
 */
package com.qx.student.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.qx.student.R;
import com.qx.student.activity.student.PromoterWebViewActivity;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.OperationManager;
import com.qx.student.utils.event.ExamUpdateEvent;
import com.qx.student.widget.circleprogress.CircleProgress;

import app.config.AppConfig;
import app.data2.EventReporter;
import app.route.FlutterRoutes;
import app.util.AppPreferences;
import app.util.DebugLog;
import app.util.VehicleTypeUtil;
import stats.SpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 模拟考试自定义控件
 */
public class MockExamLayout extends ConstraintLayout implements View.OnClickListener {

    public static final String TAG = "MockExamLayout";
    /**
     * Saved by initView; used for the SpUtils reads and for starting activities and Flutter pages.
     */
    public Context context;
    public ImageView fiveMockExamIcon;
    public TextView fiveMockExamText;
    public ImageView secretExamIcon;
    public TextView secretExamText;
    public ImageView realPracticeIcon;
    public TextView realPracticeText;
    public ImageView faultCollectionIcon;
    public TextView faultCollectionText;
    public CircleProgress circleProgress;
    public TextView orderPracticeProgressText;
    /**
     * Vehicle type read in refreshView; onClick compares it against the same values, so tile
     * labels and tap targets only agree after refreshView has run, and it stays null before that.
     */
    public String examType;

    public MockExamLayout(@NonNull Context context) {
        this(context, null);
    }

    public MockExamLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors delegate here, so initView runs exactly once whether the view is
     * built in code or from XML.
     */
    public MockExamLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        // A null root makes inflate ignore the layout root's own layout params, which is why
        // explicit full-width, wrap-height params are supplied on the next line.
        View view = View.inflate(context, R.layout.layout_mock_exam, null); //填充布局
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT); //创建布局参数
        addView(view, layoutParams); //添加布局

        // Must follow addView: findViewById only searches this view's children, which exist only
        // once the inflated layout is attached.
        bindViews();
        // Must follow bindViews, otherwise the fields are still null and setting listeners throws
        // NullPointerException.
        setClickListeners();
    }

    public final void setClickListeners() {
        fiveMockExamIcon.setOnClickListener(this);
        fiveMockExamText.setOnClickListener(this);
        secretExamIcon.setOnClickListener(this);
        secretExamText.setOnClickListener(this);
        realPracticeIcon.setOnClickListener(this);
        realPracticeText.setOnClickListener(this);
        faultCollectionIcon.setOnClickListener(this);
        faultCollectionText.setOnClickListener(this);
        // The score text is not made clickable; only the gauge opens the mock exam, and icon and
        // text of each tile share one case in onClick.
        circleProgress.setOnClickListener(this);
    }

    public final void bindViews() {
        fiveMockExamIcon = findViewById(R.id.iv_five_mock_exam);
        fiveMockExamText = findViewById(R.id.tv_five_mock_exam);
        secretExamIcon = findViewById(R.id.iv_secret_exam);
        secretExamText = findViewById(R.id.tv_secret_exam);
        realPracticeIcon = findViewById(R.id.iv_real_practice);
        realPracticeText = findViewById(R.id.tv_real_practice);
        faultCollectionIcon = findViewById(R.id.iv_fault_collection);
        faultCollectionText = findViewById(R.id.tv_fault_collection);
        circleProgress = findViewById(R.id.mock_exam_circle_progress_bar);
        orderPracticeProgressText = findViewById(R.id.tv_order_practice_progress);
    }

    /**
     * Navigates only when no question-bank update is needed; if checkAndRequestUpdate posted an
     * update event, the page is not opened.
     */
    public final void openFlutterPage(int stage, Context context, FlutterRoutes ROUTER) {
        if (checkAndRequestUpdate(stage)){
            return;
        }
        FlutterHelp.gotoFlutter(context, ROUTER);
    }

    /**
     * For a stage other than 1 or 4 only the tile icons and labels change and the gauge is left as
     * it was.
     */
    public void refreshView(int stage) {
        examType = AppPreferences.getNormalizedCarType();
        String score1 = AppPreferences.getSubjectMockScore1(examType);
        String score4 = AppPreferences.getSubjectMockScore4(examType);
        String mCount1 = AppPreferences.getSubjectOneExamCount(examType);
        String mCount4 = AppPreferences.getSubjectFourExamCount(examType);

        // An exact match on the combined type string; any other value falls through to the
        // VehicleTypeUtil checks and finally to the default layout.
        if ("C1,C2,C3".equals(examType)) {
            fiveMockExamIcon.setImageResource(R.drawable.ic_exam_report_card);
            fiveMockExamText.setText("实战模拟5套");
            secretExamIcon.setImageResource(R.drawable.ic_motor_secret_exam);
            realPracticeIcon.setImageResource(R.drawable.ic_motor_real_practice);
            realPracticeText.setText("真实考场模拟");
            faultCollectionIcon.setImageResource(R.drawable.ic_motor_fault_collection);
        } else if (VehicleTypeUtil.isWrj(examType)) {
            fiveMockExamIcon.setImageResource(R.drawable.ic_motor_real_practice);
            fiveMockExamText.setText("真实考场模拟");
            secretExamIcon.setImageResource(R.drawable.ic_motor_secret_exam);
            realPracticeIcon.setImageResource(R.drawable.ic_exam_report_card);
            realPracticeText.setText("综合问答");
            faultCollectionIcon.setImageResource(R.drawable.ic_motor_fault_collection);
        } else if (VehicleTypeUtil.isInstructorCode(examType)) {
            fiveMockExamIcon.setImageResource(R.drawable.ic_motor_real_practice);
            fiveMockExamText.setText("真实考场模拟");
            secretExamIcon.setImageResource(R.drawable.ic_motor_secret_exam);
            realPracticeIcon.setImageResource(R.drawable.ic_exam_report_card);
            realPracticeText.setText("口试");
            faultCollectionIcon.setImageResource(R.drawable.ic_motor_fault_collection);
        } else {
            fiveMockExamIcon.setImageResource(R.drawable.ic_motor_real_practice);
            fiveMockExamText.setText("真实考场模拟");
            secretExamIcon.setImageResource(R.drawable.ic_motor_secret_exam);
            realPracticeIcon.setImageResource(R.drawable.ic_exam_report_card);
            realPracticeText.setText("成绩单");
            faultCollectionIcon.setImageResource(R.drawable.ic_motor_fault_collection);
        }

        // 刷新模拟考试的成绩
        if (stage == 1) {
            // Scores are parsed with Integer.parseInt, so a stored score that is not integer text
            // throws NumberFormatException here.
            circleProgress.setMaxValue(100f);
            circleProgress.setValue(Integer.parseInt(score1)); //设置该控件当前最新值

            // The score text is only written once at least one exam was taken; with a count of 0
            // the label keeps whatever the layout or an earlier refresh put there.
            if (Integer.parseInt(mCount1) > 0) {
                if (VehicleTypeUtil.isInstructorCode(examType)) {
                    // For instructor types the stored score is scaled by 2.5: a score of 37 gives
                    // 92.5, shown as "92.5分", while 40 gives 100.0, which passes the integral
                    // check below and is shown as "100分".
                    double temp = Integer.parseInt(score1) * 2.5f;
                    // Drops the trailing ".0" when the scaled value is a whole number.
                    if (temp == Math.floor(temp)) {
                        orderPracticeProgressText.setText(String.valueOf((int) temp) + "分");
                    } else {
                        orderPracticeProgressText.setText(String.valueOf(temp) + "分");
                    }
                } else {
                    orderPracticeProgressText.setText(score1 + "分");
                }
            }
        } else if (stage == 4) {
            circleProgress.setMaxValue(100f);
            circleProgress.setValue(Integer.parseInt(score4)); //设置该控件当前最新值
            // Stage 4 shows the raw score with no scaling, whatever the vehicle type.
            if (Integer.parseInt(mCount4) > 0) {
                orderPracticeProgressText.setText(score4 + "分");
            }
        }
    }

    /**
     * Returns false, allowing navigation, only when a practice package version is stored (above
     * 0), no forced update is flagged, and either the update dialog was already shown for the
     * current exam package version or no update is pending. Example: a stored version of 0 always
     * posts the event and returns true, whatever the flags say.
     */
    public final boolean checkAndRequestUpdate(int stage) {
        long zipVersion = AppPreferences.getPracticeZipVersion(AppPreferences.getCarType());
        boolean isNeedUpdate = (boolean) SpUtils.get(context, "is_need_update_exam", false);
        boolean expired = (boolean) SpUtils.get(context, "exam_force_update", false);
        // This key uses the normalized car type, while the version above is looked up by the plain
        // car type.
        long examZipVersion = MMKVUtils.getInstance().decodeLong("mmkv_exam_zip_version_" + AppPreferences.getNormalizedCarType());
        if (zipVersion > 0 && !expired
                && (MMKVUtils.getInstance().decodeBoolean("mmkv_exam_is_show_dialog_" + examZipVersion)
                || !isNeedUpdate)) {
            return false;
        }

        //通知更新题库
        EventBus.getDefault().post(new ExamUpdateEvent(stage));
        // True tells every caller to abandon its navigation; the posted event carries the stage.
        return true;
    }

    @Override
    public void onClick(View v) {
        //快速点击拦截
        if (FastClickUtil.isFastClick()){
            return;
        }
        // Stage is read from preferences at tap time, not taken from the last refreshView call,
        // and the listeners below capture this value.
        int stage = AppPreferences.getStageId();
        switch (v.getId()) {
            //五套模拟卷
            case R.id.iv_five_mock_exam:
            // For "C1,C2,C3" this tile is the five-set exam; for all other types it is the
            // real-exam simulation, matching the labels refreshView set.
            case R.id.tv_five_mock_exam:
                //实战模拟
                if ("C1,C2,C3".equals(examType)){
                    // defaultSubject is set before the unlock check, so it is updated even when
                    // the payment screen opens instead.
                    AppConfig.defaultSubject = FlutterRoutes.SUBJECT_ACTUAL_COMBAT_EXAM;
                    boolean isOperation = (boolean) SpUtils.get(context, "actual_combat_five_is_use", false);
                    String productId = (String) SpUtils.get(context, "actual_combat_five_productId", "");
                    if (isOperation){
                        openFlutterPage(stage,getContext(),FlutterRoutes.SUBJECT_ACTUAL_COMBAT_EXAM);
                    } else {
                        // When locked, a listener that opens the same page is registered with
                        // OperationManager, and the returned id is handed to the payment screen.
                        long operationId = OperationManager.getInstance().addFiveMockExamOperation(stage, new OperationManager.OnOperationListener() {
                            @Override
                            public void callBack() {
                                openFlutterPage(stage, getContext(), FlutterRoutes.SUBJECT_ACTUAL_COMBAT_EXAM);
                            }
                        });
                        // The route stored in lastRoute is the same code passed to the payment
                        // screen, and the reported event name ends with the stage number.
                        AppConfig.lastRoute = "04,0402";
                        EventReporter.getInstance().sendEvent("Custom_Actual_Combat"+stage);
                        ExamProductPayActivity.start(context, stage, "04,0402", productId, false, operationId, "首页");//五套模拟
                    }
                } else {
                    AppConfig.defaultSubject = FlutterRoutes.MOCK_REAL_PRACTICE;
                    // Unlock state for this tile comes from AppPreferences, keyed by stage and
                    // normalized car type, not from the SpUtils flags used above.
                    boolean isOperation = AppPreferences.isRealPracticeUnlocked(stage, AppPreferences.getNormalizedCarType());
                    if (isOperation) {
                        openFlutterPage(stage, context, FlutterRoutes.MOCK_REAL_PRACTICE);
                    } else {

                        long operationId = OperationManager.getInstance().addRealPracticeOperation(stage, new OperationManager.OnOperationListener() {
                            @Override
                            public void callBack() {
                                openFlutterPage(stage, context, FlutterRoutes.MOCK_REAL_PRACTICE);
                            }
                        });
                        AppConfig.lastRoute = "02,0202";
                        EventReporter.getInstance().sendEvent("Custom_Real_Exam"+stage);
                        ExamProductPayActivity.start(context, stage, "02,0202", AppPreferences.getRealPracticeProductId(stage), false, operationId, "首页");//真实考场模拟
                    }
                }
                break;

            //秘密考试
            case R.id.iv_secret_exam:
            case R.id.tv_secret_exam:
                AppConfig.defaultSubject = FlutterRoutes.MOCK_SECRET_PRACTICE;
                // Secret-exam unlock depends on the stage only, not on the vehicle type.
                boolean isSecretOperation = AppPreferences.isSecretExamUnlocked(stage);
                if (isSecretOperation) {
                    openFlutterPage(stage, context, FlutterRoutes.MOCK_SECRET_PRACTICE);
                } else {
                    long operationId = OperationManager.getInstance().addSecretExamOperation(stage, new OperationManager.OnOperationListener() {
                        @Override
                        public void callBack() {
                            openFlutterPage(stage, context, FlutterRoutes.MOCK_SECRET_PRACTICE);
                        }
                    });
                    AppConfig.lastRoute = "02,0201";
                    EventReporter.getInstance().sendEvent("Custom_Secret_Exam"+stage);
                    ExamProductPayActivity.start(context, stage, "02,0201", AppPreferences.getMockSecretProductId(stage), false, operationId, "首页");//秘密考试

                }
                break;

            //真实考场
            case R.id.iv_real_practice:
            case R.id.tv_real_practice:
                // For "C1,C2,C3" this tile repeats the real-exam flow used by the first tile for
                // the other types.
                if ("C1,C2,C3".equals(examType)){
                    AppConfig.defaultSubject = FlutterRoutes.MOCK_REAL_PRACTICE;
                    boolean isOperation = AppPreferences.isRealPracticeUnlocked(stage, AppPreferences.getNormalizedCarType());
                    if (isOperation) {
                        openFlutterPage(stage, context, FlutterRoutes.MOCK_REAL_PRACTICE);
                    } else {

                        long operationId = OperationManager.getInstance().addRealPracticeOperation(stage, new OperationManager.OnOperationListener() {
                            @Override
                            public void callBack() {
                                openFlutterPage(stage, context, FlutterRoutes.MOCK_REAL_PRACTICE);
                            }
                        });
                        AppConfig.lastRoute = "02,0202";
                        EventReporter.getInstance().sendEvent("Custom_Real_Exam"+stage);
                        ExamProductPayActivity.start(context, stage, "02,0202", AppPreferences.getRealPracticeProductId(stage), false, operationId, "首页");//真实考场模拟
                    }
                } else if (VehicleTypeUtil.isWrj(examType)) {
                    AppConfig.defaultSubject = FlutterRoutes.WURENJI_ZHWD_PAGE;
                    // Returning here leaves onClick entirely; the navigation below is skipped.
                    if (checkAndRequestUpdate(stage)){
                        return;
                    }
                    DebugLog.debug(TAG, "无人机驾驶员-综合问答");
                    FlutterHelp.gotoFlutter(getContext(), FlutterRoutes.WURENJI_ZHWD_PAGE);
                } else if (VehicleTypeUtil.isInstructorCode(examType)){
                    DebugLog.debug(TAG, "无人机教员-口试");
                    // The instructor oral exam opens a web page with an empty title and the URL
                    // from AppConfig, with no update check and no defaultSubject change.
                    Intent intent = new Intent(context, PromoterWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", "");
                    bundle.putString("webSite", AppConfig.droneExamUrl);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else {
                    // Other types open the grades page directly, with no update check and no
                    // defaultSubject change.
                    FlutterHelp.gotoFlutter(getContext(), FlutterRoutes.MOCK_EXAM_GRADES_PAGE);
                }
                break;

            //故障收集
            case R.id.iv_fault_collection:
            case R.id.tv_fault_collection:
                // Stage 1 selects the first fault-collection route; every other stage, including
                // 4, selects the second.
                AppConfig.defaultSubject = stage == 1? FlutterRoutes.SUBJECT_FAULT_COLLECT_EXAM:FlutterRoutes.SUBJECT_FAULT_COLLECT_EXAM4;
                if (checkAndRequestUpdate(stage)){
                    return;
                }
                EventReporter.getInstance().sendEvent("Custom_Fault_Collection"+stage);
                FlutterHelp.gotoFlutter(context,stage == 1? FlutterRoutes.SUBJECT_FAULT_COLLECT_EXAM:FlutterRoutes.SUBJECT_FAULT_COLLECT_EXAM4);
                break;

            //模拟考试
            case R.id.mock_exam_circle_progress_bar:
                // Set before the update check, so it changes even when the check blocks
                // navigation.
                AppConfig.defaultSubject = FlutterRoutes.SUBJECT_MOCK_EXAM;
                if (checkAndRequestUpdate(stage)){
                    return;
                }
                EventReporter.getInstance().sendEvent("Custom_Mock_Exam_Click"+stage);
                // Cleared because this opening comes from a tap rather than a push.
                AppConfig.isFromPush = false;
                FlutterHelp.gotoFlutter(getContext(),FlutterRoutes.SUBJECT_MOCK_EXAM);
                break;

            default:
                break;
        }
    }
}
