/*
 * A home-screen practice panel that inflates a fixed layout with a circular progress bar and four
 * shortcut entries. Each tap goes to a Flutter page, a native speed-up course screen or a product
 * purchase screen. The direct navigation paths first call checkExamUpdate, which posts an
 * ExamUpdateEvent and stops navigation when the local question bank is missing or due for update.
 * The purchase paths register an OperationManager listener whose callback opens the bought content
 * through the static done helpers. Callers set the source with setSource and refresh the labels
 * with updateProgress and updateSpecialPracticeText.
 */
package com.qx.student.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.VehicleTypeUtil;
import app.config.AppConfig;
import app.data2.EventReporter;
import app.route.FlutterRoutes;
import stats.SpUtils;

import com.rendatro.bean.SortModelBean;
import com.qx.student.R;
import com.qx.student.activity.student.SpeedUpCourseActivity;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.activity.student.product.NewExamProductPayActivity;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.GlideApp;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.OperationManager;
import com.qx.student.utils.event.ExamUpdateEvent;
import com.qx.student.widget.circleprogress.CirclePotProgress;

import org.greenrobot.eventbus.EventBus;

public class OrderPracticeLayout extends ConstraintLayout implements View.OnClickListener {

    /**
     * Kept from inflateView and used to start activities and to read the SpUtils flags in
     * checkExamUpdate.
     */
    public Context context;
    /**
     * Passed with sourceTag to the pay screens on the speed-up path; both stay null until
     * setSource is called.
     */
    public String sourceCode;
    public boolean directSpeedUp = false; // 为 true 时直接进入加速课程，否则先进入购买页
    public String sourceTag;
    public CirclePotProgress progressBar;
    public ImageView speedUpIcon;
    public TextView speedUpText;
    public ImageView specialPracticeIcon;
    public TextView specialPracticeText;
    public ImageView simplificationIcon;
    public TextView simplificationText;
    public ImageView easyFaultIcon;
    public TextView easyFaultText;
    public TextView progressText;


    public OrderPracticeLayout(@NonNull Context context) {
        this(context, null);
    }

    public OrderPracticeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderPracticeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation runs in the three-argument constructor, which the other two delegate to, so
        // views and listeners exist before any caller can use the layout.
        inflateView(context);
    }

    public final void inflateView(Context context) {
        this.context = context;
        // Inflated with a null root and then added with MATCH_PARENT params, so the inflated
        // root's own layout params are not used.
        View view = View.inflate(context, R.layout.layout_order_practive_view, null);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // findViews must run before setClickListeners, since the listeners are attached to the
        // fields it fills.
        findViews();
        setClickListeners();
    }

    public final void setClickListeners() {
        speedUpIcon.setOnClickListener(this);
        speedUpText.setOnClickListener(this);
        specialPracticeIcon.setOnClickListener(this);
        specialPracticeText.setOnClickListener(this);
        simplificationIcon.setOnClickListener(this);
        simplificationText.setOnClickListener(this);
        easyFaultIcon.setOnClickListener(this);
        easyFaultText.setOnClickListener(this);
        // All nine views share this listener, and onClick tells them apart by id, with each icon
        // and its text mapped to the same case.
        progressBar.setOnClickListener(this);
    }

    public final void findViews() {
        progressBar = findViewById(R.id.order_practice_circle_progress_bar);
        speedUpIcon = findViewById(R.id.iv_speed_up_course);
        speedUpText = findViewById(R.id.tv_speed_up_course);
        specialPracticeIcon = findViewById(R.id.iv_special_practice);
        specialPracticeText = findViewById(R.id.tv_special_practice);
        simplificationIcon = findViewById(R.id.iv_simplification_five_hundred);
        simplificationText = findViewById(R.id.tv_simplification_five_hundred);
        easyFaultIcon = findViewById(R.id.iv_easy_fault);
        easyFaultText = findViewById(R.id.tv_easy_fault);
        progressText = findViewById(R.id.tv_order_practice_progress);
        // Glide ties this animated GIF load to the view's lifecycle.
        GlideApp.with(this)
                .asGif()
                .load(R.drawable.ic_speed_up_anim)
                .into(speedUpIcon);
    }

    /**
     * Drops one trailing 市 from a city name, so "北京市" becomes "北京"; input that AppUtils.isBlank
     * rejects gives an empty string.
     */
    public static String stripCitySuffix(String name) {
        if (!AppUtils.isBlank(name)) {
            return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        }
        return "";
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil reports as too close to the previous one are dropped, so a
        // double tap cannot open two screens.
        if (FastClickUtil.isFastClick()) return;
        // Read once per tap and captured by the anonymous listeners below, so a later stage change
        // does not alter which stage a pending purchase opens.
        final int stageId = AppPreferences.getStageId();
        switch (v.getId()) {
            case R.id.iv_simplification_five_hundred:
            case R.id.tv_simplification_five_hundred:
                boolean simplification = AppPreferences.isSimplificationUse(stageId, AppPreferences.getNormalizedCarType());
                // Set before branching, so the subject is recorded even when the purchase screen
                // opens first.
                AppConfig.defaultSubject = FlutterRoutes.SUBJECT_SIMPLIFICATION_EXAM;
                if (simplification) {
                    openSimplificationExam(stageId);
                } else {
                    // The returned operation id goes to the pay screen. When OperationManager
                    // fires the listener, the simplified exam opens through
                    // onSimplificationOperationDone.
                    long operationId = OperationManager.getInstance().addSimplificationFiveHundredOperation(stageId, new OperationManager.OnOperationListener() {
                        @Override
                        public void callBack() {
                            onSimplificationOperationDone(OrderPracticeLayout.this, stageId);
                        }
                    });
                    EventReporter.getInstance().sendEvent("Custom_Simple_Five_Hundred_Exam" + stageId);
                    // lastRoute is a shared global; here it is also passed as the pay screen's
                    // route, and the speed-up path overwrites it with "20".
                    AppConfig.lastRoute="04,0404";


                    ExamProductPayActivity.start(
                            context, stageId, AppConfig.lastRoute, AppPreferences.getSimplificationProductId(stageId),
                            false, operationId, "首页");
                }
                break;
            case R.id.iv_special_practice:
            case R.id.tv_special_practice:
                AppConfig.defaultSubject = FlutterRoutes.SPECIAL_EXERCISES;
                // True means an update event was posted, so onClick returns before the analytics
                // event and the navigation.
                if (checkExamUpdate(stageId)) return;
                EventReporter.getInstance().sendEvent("Custom_Special_Exercises" + stageId);
                FlutterHelp.gotoFlutter(context, FlutterRoutes.SPECIAL_EXERCISES);
                break;
            case R.id.iv_easy_fault:
            case R.id.tv_easy_fault:
                final FlutterRoutes route = FlutterRoutes.EXAM300_EASY_WRONG_PAGE;
                AppConfig.defaultSubject = FlutterRoutes.EXAM300_EASY_WRONG_PAGE;
                if (checkExamUpdate(stageId)) return;
                EventReporter.getInstance().sendEvent("Custom_Easy_Fault" + stageId);
                // Car types that VehicleTypeUtil recognises get the easy-wrong page and the others
                // get today's wrong questions, matching the label chosen in updateProgress.
                if (VehicleTypeUtil.isKnownVehicleCode(AppPreferences.getNormalizedCarType())) {
                    FlutterHelp.gotoFlutter(context,route);
                } else {
                    FlutterHelp.gotoFlutter(context, FlutterRoutes.TODAY_WRONG_PAGE);
                }
                break;
            case R.id.iv_speed_up_course:
            case R.id.tv_speed_up_course:
                // False by default, so the purchase screen opens unless setSource opted in.
                if (directSpeedUp) {
                    openSpeedUpCourse(stageId);
                } else {

                    long operationId = OperationManager.getInstance().addSpeedUpCourseOperation(stageId, new OperationManager.OnOperationListener() {
                        @Override
                        public void callBack() {
                            onSpeedUpOperationDone(OrderPracticeLayout.this, stageId);
                        }
                    });
                    AppConfig.lastRoute="20";
                    EventReporter.getInstance().sendEvent("Custom_Speed_Up_Course" + stageId);
                    // Only the exact string "C1,C2,C3", together with stage 1 read again from
                    // preferences, selects NewExamProductPayActivity; every other combination uses
                    // ExamProductPayActivity.
                    if ("C1,C2,C3".equals(AppPreferences.getNormalizedCarType()) && 1 == AppPreferences.getStageId()) {
                        NewExamProductPayActivity.start(
                                context, stageId, sourceCode, sourceTag,
                                false, operationId, "首页");

                    } else {
                        ExamProductPayActivity.start(
                                context, stageId, sourceCode, sourceTag,
                                false, operationId, "首页");
                    }
                }
                break;
            case R.id.order_practice_circle_progress_bar:
                final FlutterRoutes route1 = FlutterRoutes.SUBJECT_PRACTICE_EXAM;

                AppConfig.defaultSubject = FlutterRoutes.SUBJECT_PRACTICE_EXAM;
                if (checkExamUpdate(stageId)) return;
                EventReporter.getInstance().sendEvent("Custom_Order_Practice_Click" + stageId);
                // getContext() returns the same constructor argument that is stored in the context
                // field.
                FlutterHelp.gotoFlutter(getContext(), route1);
                break;
        }
    }

    /**
     * Stage 1 shows chapter counts, stage 4 shows exam counts, and any other stage leaves the bar
     * untouched. A non-positive total sets the maximum to 100, so a total of "0" with "0" finished
     * shows 0 of 100 and the text "0/0". The stored strings go through Integer.parseInt, so they
     * must be numeric.
     */
    public void updateProgress(int stageId) {
        final String carCode = AppPreferences.getNormalizedCarType();
        final String chapterTotal = AppPreferences.getSubjectTotalNum1(carCode);
        final String examTotal = AppPreferences.getSubjectTotalNum4(carCode);
        final String finishChapter = AppPreferences.getSubjectFinishNum1(carCode);
        final String finishExam = AppPreferences.getSubjectFinishNum4(carCode);
        if (stageId == 1) {
            if (Integer.parseInt(chapterTotal) <= 0) {
                progressBar.setMaxValue(100);
            } else {
                progressBar.setMaxValue(Integer.parseInt(chapterTotal));
            }
            progressBar.setValue(Integer.parseInt(finishChapter));
            progressText.setText(String.format("%s/%s", finishChapter, chapterTotal));
        } else if (stageId == 4) {
            if (Integer.parseInt(examTotal) <= 0) {
                progressBar.setMaxValue(100);
            } else {
                progressBar.setMaxValue(Integer.parseInt(examTotal));
            }
            progressBar.setValue(Integer.parseInt(finishExam));
            progressText.setText(String.format("%s/%s", finishExam, examTotal));
        }

        // These labels depend only on car type, so they are refreshed for every stage.
        if ("C1,C2,C3".equals(carCode)) {
            simplificationText.setText("精简500题");
        } else {
            simplificationText.setText("精简题库");
        }

        if (VehicleTypeUtil.isKnownVehicleCode(AppPreferences.getNormalizedCarType())) {
            easyFaultText.setText("易错题");
        } else {
            easyFaultText.setText("今日错题");

        }
    }

    /**
     * Must be called before the speed-up entry is tapped for the source, tag and direct flag to
     * take effect.
     */
    public void setSource(String source, boolean directSpeedUp, String tag) {
        this.sourceCode = source;
        this.directSpeedUp = directSpeedUp;
        this.sourceTag = tag;
    }

    /**
     * Only drops this field's reference; the ImageView stays in the hierarchy with its click
     * listener.
     */
    public void clearSpeedUpIcon() {
        this.speedUpIcon=null;
    }

    /**
     * The anonymous listeners call these, so a completed purchase passes through the same
     * checkExamUpdate gate as a direct tap.
     */
    public static void onSpeedUpOperationDone(OrderPracticeLayout layout, int stageId) {
        layout.openSpeedUpCourse(stageId);
    }

    public static void onSimplificationOperationDone(OrderPracticeLayout layout, int stageId) {
        layout.openSimplificationExam(stageId);
    }

    public final void openSpeedUpCourse(int stageId) {
        // Set before the update check, so the speed-up page is the recorded subject even when an
        // update event is posted instead.
        AppConfig.defaultSubject = FlutterRoutes.SPEED_UP_EXAM_PAGE;
        if (checkExamUpdate(stageId)) return;
        Intent intent = new Intent(context, SpeedUpCourseActivity.class);
        context.startActivity(intent);
    }

    /**
     * Sets no defaultSubject itself; the simplification tap sets it before calling here or
     * registering the purchase listener.
     */
    public final void openSimplificationExam(int stageId) {
        if (checkExamUpdate(stageId)) return;
        FlutterHelp.gotoFlutter(getContext(), FlutterRoutes.SUBJECT_SIMPLIFICATION_EXAM);
    }

    /**
     * Shows the cached city label plus 考题 when MMKVUtils reports a local question set for that
     * city code and stage. Labels longer than 8 characters are cut to 8 before the 市 suffix is
     * stripped, so "北京市" gives "北京考题". Every other case shows 专项练习.
     */
    public void updateSpecialPracticeText(int stageId) {
        SortModelBean cacheBean = AppPreferences.getCachedCity(getContext());
        if (MMKVUtils.getLocalIsQuestion(cacheBean.getCode(), stageId)) {

            if (cacheBean.getLabel() != null) {
                if (cacheBean.getLabel().length() <= 8) {
                    specialPracticeText.setText(stripCitySuffix(cacheBean.getLabel()) + "考题");
                } else {
                    specialPracticeText.setText(stripCitySuffix(cacheBean.getLabel().substring(0, 8)) + "考题");
                }
            } else {
                specialPracticeText.setText("专项练习");
            }

        } else {
            specialPracticeText.setText("专项练习");
        }
    }

    // 本地题库不存在、需要强制更新，或有尚未提示的更新时，发送更新事件并返回 true
    public final boolean checkExamUpdate(int stageId) {
        // The local version is keyed by the raw car type, while the server version and the dialog
        // flag use the normalized one.
        long localZipVersion = AppPreferences.getPracticeZipVersion(AppPreferences.getCarType());
        boolean force_update = (boolean) SpUtils.get(context, "exam_force_update", false);
        long serverZipVersion = MMKVUtils.getInstance().decodeLong("mmkv_exam_zip_version_" + AppPreferences.getNormalizedCarType());
        boolean isFirst = (boolean) SpUtils.get(context, "is_need_update_exam", false);
        // Navigation continues only when a local bank exists, no forced update is flagged, and
        // either the dialog for the current server version was already shown or
        // is_need_update_exam is false. A local version of 0 therefore always posts the event.
        if (!(localZipVersion > 0 && !force_update && (MMKVUtils.getInstance().decodeBoolean("mmkv_exam_is_show_dialog_" + serverZipVersion) || !isFirst))) {
            EventBus.getDefault().post(new ExamUpdateEvent(stageId));
            return true;
        }

        return false;


    }
}
