/*
 * Runs one subject tab of an exam-practice home screen: it sizes and wires its child practice
 * widgets, reloads them on pull-to-refresh or when the tab becomes visible, and writes per-subject
 * purchase and usage flags from the server into app preferences. A programmatic load goes
 * requestData, then the refresh listener onRefresh, then loadData, which fans out to the child
 * widgets, the pay-status request and the app-function request. The pay-status request chains into
 * the referral (old-with-new) request whenever a user id is known, so the speed-up fields it set
 * are ready to bind into the newer-activity widget. Question-bank updates go through updateZip,
 * which parses a cached update description or falls back to fetching one, and shows the update
 * dialog only when the offered version is newer than the local one. EventBus subscriptions,
 * registered in initView, trigger count refreshes, reloads and update checks on the main thread.
 */
package com.qx.student.fragment;

import app.api.AccountBiz;
import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.net.ApiRequests;

import app.config.AppConfig;
import app.data2.EventReporter;
import app.dialog2.GuideDialog;
import app.dialog2.PracticeUpdateDialog;
import app.util.AndroidUtil;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.ScreenUtils;
import app.util.VehicleTypeUtil;
import app.route.FlutterRoutes;
import stats.SpUtils;
import event.OldWithNewGuideEvent;
import event.LocalQuestionResultEvent;

import cn.lansatec.libproject.net.ApacheHttpUtil;
import cn.lansatec.libproject.util.FastClickUtil;

import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.R;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.student.ExamScoreActivity;
import com.qx.student.activity.student.GuidDefinitionActivity;
import com.qx.student.activity.student.ModuleDefinitionActivity;
import com.qx.student.activity.student.PromoterWebViewActivity;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamAppFunBean;
import com.qx.student.bean.OldWithNewBean;
import com.qx.student.bean.PracticeUpdateZipBean;
import com.qx.student.bean.SpeedUpBean;
import com.qx.student.utils.DriverCarTypeUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.FunCodeUtils;
import com.qx.student.utils.JumpUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.TimeUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.event.ExamRefreshEvent;
import com.qx.student.utils.event.ExamTotalCountEvent;
import com.qx.student.utils.event.ExamUpdateEvent;
import com.qx.student.utils.event.RefreshExamZipDataEvent;
import com.qx.student.widget.BeforePracticeCramLayout;
import com.qx.student.widget.DriveExamInfoLayout;
import com.qx.student.widget.MockExamLayout;
import com.qx.student.widget.NewerActivityLayout;
import com.qx.student.widget.OrderPracticeLayout;
import com.qx.student.widget.StudyTaskLayout;
import com.qx.student.widget.VideoCourseLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Handles clicks on its own views and the SmartRefreshLayout refresh callback; mPosition, context,
 * findViewById and the request-dialog helpers are inherited from BaseSubjectFragment, since this
 * class does not declare them.
 */
public class ExamSubjectOneFourFragment extends BaseSubjectFragment implements View.OnClickListener, OnRefreshListener {

    private OrderPracticeLayout orderPracticeLayout;
    private ImageView ivExamScoreQuery, ivExamAppointment, ivPostScore;
    private ImageView ivUpdateClose;
    private TextView tvWarn, tvUpdateNow;
    private LinearLayout llExamGuide;
    private MockExamLayout mockExamLayout;
    private NewerActivityLayout newerActivityLayout;
    private DriveExamInfoLayout driveExamInfoLayout;
    private ConstraintLayout clUpdate;
    private StudyTaskLayout studyTaskLayout;
    private VideoCourseLayout videoCourseLayout;
    private BeforePracticeCramLayout llPracticeCram;
    private SmartRefreshLayout refreshLayout;
    /**
     * Normalized car type; read once in initView and re-read at the start of every loadData.
     */
    private String mCarType;
    /**
     * Last function list parsed by the app-function request in loadData.
     */
    private ArrayList<ExamAppFunBean> objList;
    /**
     * isRequestBanner is false only between requestData and the onRefresh it triggers, so a
     * programmatic refresh skips the zip-data event and the banner request, while a manual pull
     * keeps it true.
     */
    private boolean isFirst = true, isRequestBanner = true;
    private boolean isCampCanUse;

    /**
     * Passes the subject position in the arguments bundle under KEY_POSITION, which Android keeps
     * across fragment recreation, instead of through a constructor.
     */
    public static ExamSubjectOneFourFragment newInstance(int position) {

        Bundle args = new Bundle();
        args.putInt("KEY_POSITION", position);
        ExamSubjectOneFourFragment fragment = new ExamSubjectOneFourFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();
        refreshLayout = findViewById(R.id.subject_one_four_refresh_layout);
        mCarType = AppPreferences.getNormalizedCarType();
        orderPracticeLayout = findViewById(R.id.order_practice_layout);
        llExamGuide = findViewById(R.id.ll_exam_guide);
        ivExamScoreQuery = findViewById(R.id.iv_exam_score_query_subject_one);
        ivExamAppointment = findViewById(R.id.iv_exam_score_appointment_subject_one);
        mockExamLayout = findViewById(R.id.mock_exam_layout);
        studyTaskLayout = findViewById(R.id.study_task_layout);
        newerActivityLayout = findViewById(R.id.new_activity_layout);
        videoCourseLayout = findViewById(R.id.video_course_layout);
        clUpdate = findViewById(R.id.cl_exam_zip_update);
        tvWarn = findViewById(R.id.tv_exam_zip_warn);
        tvUpdateNow = findViewById(R.id.tv_exam_zip_update);
        ivUpdateClose = findViewById(R.id.iv_exam_zip_update_close);
        llPracticeCram = findViewById(R.id.before_practice_cram_layout);
        ivPostScore = findViewById(R.id.iv_post_exam_score_subject_one);
        driveExamInfoLayout = findViewById(R.id.exam_info_layout);
        // The post-score image spans the screen minus 16dp on each side, with height scaled by
        // 159/687; for example a 1080px screen where 32dp is 96px gives width 984 and height
        // 984*159/687 = 227 after integer division.
        int marginPx = AndroidUtil.dpToPx(context, 16);
        int width = ScreenUtils.getScreenWidth(context) - AndroidUtil.dpToPx(context, 32);
        int height = width * 159 / 687;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        layoutParams.setMargins(marginPx, marginPx, marginPx, 0);
        ivPostScore.setLayoutParams(layoutParams);

        // The appointment and score-query images sit side by side, each taking half of the screen
        // minus 42dp (10dp*2+22); if 42dp is 126px on a 1080px screen, each is (1080-126)/2 = 477
        // wide and 477*161/333 = 230 tall.
        int marginX = 10;
        int width1 = (ScreenUtils.getScreenWidth(context) - AndroidUtil.dpToPx(context, marginX * 2 + 22)) / 2;
        int height1 = width1 * 161 / 333;
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(width1, height1);
        // Only the left image of the pair gets a right margin, which forms the gap between the
        // two.
        layoutParams1.setMargins(0, 0, AndroidUtil.dpToPx(context, marginX), 0);
        ivExamAppointment.setLayoutParams(layoutParams1);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(width1, height1);
        layoutParams2.setMargins(0, 0, 0, 0);
        ivExamScoreQuery.setLayoutParams(layoutParams2);

        // initMData needs every view looked up above, so it must run after the findViewById calls.
        initMData();
        // This registration is paired with the unregister calls in onDestroyView and onDestroy.
        EventBus.getDefault().register(this);
    }


    /**
     * Attaches this fragment as click and refresh listener and hands the subject position to the
     * child widgets so each one loads data for the same subject.
     */
    private void initMData() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; there is no paging on this screen.
        refreshLayout.setEnableLoadMore(false);
        ivExamScoreQuery.setOnClickListener(this);
        ivExamAppointment.setOnClickListener(this);
        newerActivityLayout.setPosition(mPosition);
        llPracticeCram.setExamType(mPosition);
        driveExamInfoLayout.initSubjectPosition(mPosition);
        tvUpdateNow.setOnClickListener(this);
        ivUpdateClose.setOnClickListener(this);
        ivPostScore.setOnClickListener(this);
        if (videoCourseLayout != null){
            videoCourseLayout.applyBackground(true);
        }
    }

    /**
     * Runs on the main thread because it touches views; any ExamTotalCountEvent refreshes the
     * counts, whatever the subject.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUpdateCount(ExamTotalCountEvent event) {
        updateExamDataCount();
    }


    /**
     * 练习人数、题目总数、通过率更新
     */
    public void updateExamDataCount() {
        //题目总数、累计使用APP人数更新
        if (orderPracticeLayout != null)
            orderPracticeLayout.updateProgress(mPosition);
        if (mockExamLayout != null)
            mockExamLayout.refreshView(mPosition);
        if (newerActivityLayout != null)
            newerActivityLayout.refreshPassRate();

        //是否需要更新题库
        boolean needUpdate = (boolean) SpUtils.get(context, "is_need_update_exam", false);
        // The close button stores true under this key, and nothing in this class sets it back, so
        // once closed the update banner stays hidden even while the need-update flag is set.
        boolean isClose = MMKVUtils.getInstance().decodeBoolean("is_update_zip_close");
        if (needUpdate && !isClose) {
            clUpdate.setVisibility(View.VISIBLE);
        } else {
            clUpdate.setVisibility(View.GONE);
        }
        // Reformats the stored update date from the TimeUtils year-month-day format into its
        // Chinese month-day format for the warning text.
        String updateTime = MMKVUtils.getInstance().decodeString("exam_update_time");
        String monthDate = TimeUtils.getStringByFormat(TimeUtils.getDateByFormat(updateTime, TimeUtils.dateFormatYMD), TimeUtils.dateFormatYMofChinese);
        tvWarn.setText(monthDate + "题库有更新");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Counts and the update banner are refreshed every time the fragment resumes, not only on
        // data loads.
        updateExamDataCount();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id; only the views given this listener in initMData reach
        // here.
        switch (v.getId()) {
            case R.id.iv_exam_score_query_subject_one:
                // Opens the shared web-view activity with a title and URL in the extras, then
                // reports the analytics event.
                Intent intent = new Intent(context, PromoterWebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "考试成绩查询");
                bundle.putString("webSite", AppConfig.examResultQueryUrl);
                intent.putExtras(bundle);
                context.startActivity(intent);
                //上报统计
                EventReporter.getInstance().sendEvent("Custom_Test_Score_Query");
                break;
            case R.id.iv_exam_score_appointment_subject_one:
                //上报统计
                EventReporter.getInstance().sendEvent("Custom_Test_Appointment");
                Intent intent1 = new Intent(context, PromoterWebViewActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("title", "约考操作流程");
                bundle1.putString("webSite", AppConfig.subjectOrderExamUrl);
                intent1.putExtras(bundle1);
                context.startActivity(intent1);
                break;
            case R.id.tv_exam_zip_update:
                updateZip(mPosition);
                break;
            case R.id.iv_exam_zip_update_close:
                // Hides the banner at once and persists the choice so later updateExamDataCount
                // calls keep it hidden.
                clUpdate.setVisibility(View.GONE);
                MMKVUtils.getInstance().encode("is_update_zip_close", true);
                break;
            case R.id.iv_post_exam_score_subject_one:
                // Without a logged-in user this handler does nothing further.
                if (!LoginUtils.isUserLogin(context)) {
                    return;
                }
                Intent intent2 = new Intent(context, PromoterWebViewActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("title", "我的成绩单");
                // The score-sheet URL is built from the base URL plus user id, driver car type and
                // school name as query parameters.
                HashMap<String, String> params = new HashMap<>();
                params.put("promoterId", AppPreferences.getUserInfo().getUserId());
                params.put("carType", DriverCarTypeUtil.getDriverCartType());
                params.put("schoolName", DriverCarTypeUtil.getSchoolName(context));
                bundle2.putString("webSite", ApacheHttpUtil.generateUrl(AppConfig.examScoreSheetUrl, params));
                intent2.putExtras(bundle2);
                context.startActivity(intent2);
                break;
        }
    }

    /**
     * Routes to the score screen or to login: with a platform set, the 5G path needs user info and
     * then student info (otherwise the Flutter student-auth route), the 4G path needs a token, and
     * every other case opens LoginActivity.
     */
    private void gotoLoginOrExam() {
        if (JumpUtils.isPlatFromNotEmpty()) {//有对应权限
            if (JumpUtils.isTo5GPage()) {//跳转5G页
                if (AppPreferences.getUserInfo() == null) {//去登录
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    if (AppPreferences.getStuInfo() == null) {
                        FlutterHelp.gotoFlutter(getActivity(), FlutterRoutes.STUDENT_AUTH);
                    } else {
                        Intent intent = new Intent(context, ExamScoreActivity.class);
                        context.startActivity(intent);
                    }
                }
            } else if (JumpUtils.isTo4GPage()) {//跳转4G页
                if (AppPreferences.getToken(getActivity()) == null) {//去登录
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {//跳转4G页
                    Intent intent = new Intent(context, ExamScoreActivity.class);
                    context.startActivity(intent);
                }
            } else {//无对应权限，去登录
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                startActivity(intent);
            }
        } else {//去登录
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
        }


    }

    /**
     * Prefers the update description cached under zip_bean_data; a blank cache or a parse that
     * yields null falls back to getZipData, which asks the server.
     */
    public void updateZip(int mPosition) {
        // This stored version is used only to build the dialog-shown key below, not for the
        // comparison.
        long version = MMKVUtils.getInstance().decodeLong("mmkv_exam_zip_version_" + AppPreferences.getNormalizedCarType());
        // Local practice-bank version for the current car type; the offered version must be
        // strictly greater for the dialog to appear.
        long v = AppPreferences.getPracticeZipVersion(AppPreferences.getCarType());
        String data = (String) SpUtils.get(context, "zip_bean_data", "");
        if (AppUtils.isNotBlank(data)) {
            // Wrapping the cached string in a BaseRespense lets the same getObj parsing used for
            // network responses read it.
            BaseRespense response = new BaseRespense();
            response.setData(data);
            try {
                PracticeUpdateZipBean practiceUpdateZipBean = response.getObj(PracticeUpdateZipBean.class);
                if (practiceUpdateZipBean == null) {
                    getZipData(mPosition);
                    return;
                }
                // A null or not-newer offered version means nothing to install, so only the
                // in-progress toast is shown.
                if (practiceUpdateZipBean.getVersion() != null && practiceUpdateZipBean.getVersion() > v) {
                    // On decline the callback still opens the exam page only when a local bank
                    // exists and the update is optional; for example v=0, or forceUpdate=true,
                    // leaves the user where they are, while v=3 with an optional update navigates.
                    PracticeUpdateDialog practiceUpdateDialog = new PracticeUpdateDialog(getActivity(), mPosition, practiceUpdateZipBean, false, isUpdate -> {
                        if (isUpdate) {
                            FunCodeUtils.clickExamGoToPage(context);
                        } else {
                            if (v > 0 && !practiceUpdateZipBean.getForceUpdate()) {
                                FunCodeUtils.clickExamGoToPage(context);
                            }

                        }
                    });
                    // The shown flag is written before the dialog is displayed, keyed by the
                    // stored MMKV version.
                    MMKVUtils.getInstance().encode("mmkv_exam_is_show_dialog_" + version, true);
                    practiceUpdateDialog.showIfActive();
                } else {
                    ToastUtils.show("题库更新中");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {

            getZipData(mPosition);
        }

    }

    /**
     * 获取当前版本json
     *
     * @param position
     */
    private void getZipData(int position) {
        // The request dialog is dismissed in both onError and callback, so it never stays up after
        // the request ends.
        reqDialogShow();
        StudentApi.getQuestionZipWithVersion(new ApiRequests.ResultCallback<BaseRespense>() {

            @Override
            public void onError() {
                ToastUtils.show("题库更新中");
                reqDialogDismiss();
            }

            @Override
            public void callback(BaseRespense response) {
                reqDialogDismiss();
                if (response.isSuccess()) {
                    try {
                        PracticeUpdateZipBean practiceUpdateZipBean = response.getObj(PracticeUpdateZipBean.class);
                        if (practiceUpdateZipBean != null) {

                            String carType = AppPreferences.getCarType();
                            long v = AppPreferences.getPracticeZipVersion(carType);
                            // An update flag of 0 means no update; this returns silently before
                            // the force flag or the dialog are touched.
                            if (practiceUpdateZipBean.getUpdateFlag() == 0) {
                                return;
                            }
                            // Only sets the force flag; nothing in this class clears it.
                            if (practiceUpdateZipBean.getForceUpdate()) {
                                SpUtils.put(context, "exam_force_update", true);
                            }
                            // Update flag 2 for a car type containing C1 clears the saved
                            // need-update marker before the version check.
                            if(practiceUpdateZipBean.getUpdateFlag() == 2 && (carType.contains("C1"))){
                                AppPreferences.saveInLayExamZipNeedUpdate(false);
                            }
                            if (practiceUpdateZipBean.getVersion() != null && practiceUpdateZipBean.getVersion() > v) {
                                PracticeUpdateDialog practiceUpdateDialog = new PracticeUpdateDialog(getActivity(), position, practiceUpdateZipBean, false, isUpdate -> {
                                    if (isUpdate) {
                                        FunCodeUtils.clickExamGoToPage(context);
                                    } else {
                                        if (v > 0 && !practiceUpdateZipBean.getForceUpdate()) {
                                            FunCodeUtils.clickExamGoToPage(context);
                                        }

                                    }
                                });
                                // Unlike updateZip, the shown-dialog key here uses the offered
                                // version.
                                MMKVUtils.getInstance().encode("mmkv_exam_is_show_dialog_" + practiceUpdateZipBean.getVersion(), true);
                                practiceUpdateDialog.showIfActive();

                            } else {
                                ToastUtils.show("题库更新中");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // An unsuccessful response gets the same in-progress toast as a network error.
                    ToastUtils.show("题库更新中");
                }
            }
        });
    }


    @Override
    public int getLayoutRes() {
        return R.layout.exam_subject_one_four_fragment;
    }

    /**
     * Speed-up state written by the pay-status callback and read later by getOldWithNew when it
     * binds the newer-activity widget.
     */
    private boolean isUse = false;
    private String speedUpProductId = "";
    private String speedUpFunCode = "";

    /**
     * Becoming visible always reloads banner, float window and data; a hidden tab reloads only
     * when its subject is flagged as needing a refresh.
     */
    @Override
    public void onVisible(boolean isVisible) {
        super.onVisible(isVisible);
        if (isVisible) {
            requestBanner();
            requestFloatWindow();
            requestData();
        } else {
            if (AppPreferences.isSubjectNeedRefresh(mPosition)) {
                requestData();
                requestBanner();
            }
        }
    }

    /**
     * Turns the server's function list into persisted flags; static so it can run with any list,
     * position and car type.
     */
    public static void updateStatus(List<ExamAppFunBean> objList, int mPosition, String carType, Context context) {
        //精准买点
        AppPreferences.saveMockSecretUse(mPosition, false);
        //实战演练
        AppPreferences.saveActualCombatIsUse(mPosition, false, carType);
        //真题密押
        AppPreferences.saveSubjectMockRealSecretUse(mPosition, false, carType);
        //精简版
        AppPreferences.saveSimplificationUseFlag(false, mPosition, carType);
        //真实模拟
        SpUtils.put(context, "actual_combat_five_is_use", false);

        //智能题库
        AppPreferences.saveSubjectMockCleverUse(mPosition, false);


        // Only the first product of each function is read; later products are ignored.
        for (int i = 0; i < objList.size(); i++) {
            // Functions with a null or empty product list are skipped, leaving their flags at the
            // reset value.
            if (ListUtils.isEmpty(objList.get(i).getProductVOS())) {
                continue;
            }
            String appFunctionCodeArray = objList.get(i).getAppFunctionCodeArray();
            // Matches on the comma-joined function code string exactly; codes not listed fall to
            // default and change nothing.
            switch (appFunctionCodeArray) {
                // This code only records a product id, and only when it is non-null; it has no use
                // flag.
                case "02":
                    // click 考前模拟
                    if (objList.get(i).getProductVOS().get(0).getProductId() != null)
                        AppPreferences.saveSubjectMockProductId(objList.get(i).getProductVOS().get(0).getProductId(), mPosition);
                    break;
                case "02,0201":
                    AppPreferences.saveMockSecretUse(mPosition, objList.get(i).getProductVOS().get(0).isUse());
                    AppPreferences.saveMockSecretPaid(mPosition, objList.get(i).getProductVOS().get(0).isPaid());
                    AppPreferences.saveMockSecretProductId(mPosition, objList.get(i).getProductVOS().get(0).getProductId());
                    break;
                case "02,0202":
                    // 真题密押
                    AppPreferences.saveSubjectMockRealSecretUse(mPosition, objList.get(i).getProductVOS().get(0).isUse(), carType);
                    AppPreferences.saveMockRealSecretPaid(mPosition, objList.get(i).getProductVOS().get(0).isPaid());
                    AppPreferences.saveMockRealSecretProductId(mPosition, objList.get(i).getProductVOS().get(0).getProductId());
                    break;
                case "04,0402":
                    // 实战演练
                    SpUtils.put(context, "actual_combat_five_is_use", objList.get(i).getProductVOS().get(0).isUse());
                    SpUtils.put(context, "actual_combat_five_productId", objList.get(i).getProductVOS().get(0).getProductId());
                    AppPreferences.saveActualCombatIsUse(mPosition, objList.get(i).getProductVOS().get(0).isUse(), carType);
                    AppPreferences.saveActualCombatIsPay(mPosition, objList.get(i).getProductVOS().get(0).isPaid());
                    AppPreferences.saveActualCombatProductId(mPosition, objList.get(i).getProductVOS().get(0).getProductId());
                    break;
                case "04,0404":
                    // 题库简化
                    AppPreferences.saveSimplificationUseFlag(objList.get(i).getProductVOS().get(0).isUse(), mPosition, carType);
                    AppPreferences.saveSimplificationProductId(objList.get(i).getProductVOS().get(0).getProductId(), mPosition);
                    break;
                case "15":
                    // 智能错题本
                    if (objList.get(i).getProductVOS().get(0).getProductId() != null)
                        AppPreferences.saveSubjectMockCleverProductId(mPosition, objList.get(i).getProductVOS().get(0).getProductId());
                    // Codes 15 and 12 write the same clever-use flag, so the later entry in the
                    // list wins; for example 15 with use=true followed by 12 with use=false leaves
                    // it false.
                    AppPreferences.saveSubjectMockCleverUse(mPosition, objList.get(i).getProductVOS().get(0).isUse());
                    break;
                case "12":
                    // 智能刷题
                    if (objList.get(i).getProductVOS().get(0).getProductId() != null)
                        AppPreferences.saveSxtProductId(mPosition, objList.get(i).getProductVOS().get(0).getProductId());
                    AppPreferences.saveSubjectMockCleverUse(mPosition, objList.get(i).getProductVOS().get(0).isUse());
                    break;
                case "07":
                    // 考前训练营
                    AppPreferences.saveCampIsBuy(objList.get(i).getProductVOS().get(0).isUse());
                    AppPreferences.saveCampProductId(mPosition, objList.get(i).getProductVOS().get(0).getProductId());
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Shows the exam guide unless the car type is a special code, then asks the server whether the
     * speed-up class is paid and pushes the result into the practice layout and preferences.
     */
    public void getPayStatus(int mPosition) {

        String mCarType = AppPreferences.getNormalizedCarType();
        if (VehicleTypeUtil.isSpecialCode(mCarType)) {
            llExamGuide.setVisibility(View.GONE);
        } else {
            llExamGuide.setVisibility(View.VISIBLE);
        }
        SortModelBean cityData = AppPreferences.getCachedCity(getContext());
        // Without a cached city code nothing is requested and the speed-up flag keeps its old
        // value, since the reset below is skipped.
        if (cityData.getCode() == null || cityData.getCode().isEmpty()) {
            return;
        }
        UserInfoBean userInfo = AppPreferences.getUserInfo();
        // Resets the flag before the request so an error or unparsable reply leaves it false.
        AppPreferences.saveSubjectSpeedUpClassUse(false, mPosition, mCarType);
        // The first argument is the city code's first two characters followed by four zeros; for
        // example city code 310115 sends 310000 and 310115.
        StudentApi.getAcceleratePayStatus(cityData.getCode().substring(0, 2) + "0000", cityData.getCode(), mPosition, mCarType, userInfo != null ? userInfo.getUserId() : "", new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                // Even on a network error the referral data is still fetched when a user id is
                // known.
                if (userInfo != null && userInfo.getUserId() != null) {
                    getOldWithNew(userInfo.getUserId());
                }
            }

            @Override
            public void callback(BaseRespense response) {
                if (!response.isSuccess()) {
                    if (userInfo != null && userInfo.getUserId() != null) {
                        getOldWithNew(userInfo.getUserId());
                    }
                    return;
                }
                try {
                    SpeedUpBean speedUpBean = response.getObj(SpeedUpBean.class);
                    if (speedUpBean != null) {
                        // These fields are set before getOldWithNew runs below, so bindSpeedUpData
                        // receives this response's values.
                        speedUpFunCode = speedUpBean.getAppFunction();
                        isUse = speedUpBean.getPaid();
                        speedUpProductId = speedUpBean.getProductId();
                        if (orderPracticeLayout != null) {
                            orderPracticeLayout.setSource(speedUpFunCode, isUse, speedUpProductId);
                        }
                        AppPreferences.saveSubjectSpeedUpClassUse(isUse, mPosition, mCarType);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs after parsing, including when parsing threw, so the referral request
                // follows every successful response.
                if (userInfo != null && userInfo.getUserId() != null) {
                    getOldWithNew(userInfo.getUserId());
                }
            }
        });

    }

    /**
     * Called for a manual pull and for the refresh that requestData starts; the flag tells them
     * apart and is restored to true afterwards.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        if (isRequestBanner) {
            EventBus.getDefault().post(new RefreshExamZipDataEvent());
            // Skips the banner request when FastClickUtil reports a repeat within its 5000 ms
            // window, throttling rapid pulls.
            if (!FastClickUtil.isFastClick(5000)) {
                requestBanner();
            }
        }
        requestFloatWindow();
        loadData();
        isRequestBanner = true;

    }

    /**
     * Clears the banner flag first so the refresh started here does not repeat the banner request
     * onVisible already made.
     */
    @Override
    public void requestData() {
        isRequestBanner = false;
        refreshLayout.autoRefresh();
    }

    /**
     * Both callbacks are empty, so the response has no effect here.
     */
    private void getVideoCourse() {
        String carType = AppPreferences.getNormalizedCarType();
        SortModelBean cityData = AppPreferences.getCachedCity(getContext());
        if (cityData.getCode() != null && !cityData.getCode().isEmpty()) {
            StudentApi.getRecommendCourse(cityData.getCode().substring(0, 2) + "0000", cityData.getCode(), mPosition, carType, new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void callback(BaseRespense response) {
                }

                @Override
                public void onError() {
                }
            });
        }
    }

    /**
     * Re-reads the car type, starts every child widget's load and the app-function request, and
     * ends the refresh animation when the request finishes.
     */
    private void loadData() {
        mCarType = AppPreferences.getNormalizedCarType();
        SortModelBean cityData = AppPreferences.getCachedCity(getContext());
        // With no cached city, the refresh started by autoRefresh is finished here.
        if (cityData.getCode() == null || cityData.getCode().isEmpty()) {
            showToast("请重新选择城市");
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            return;
        }

        if (orderPracticeLayout != null) {
            // The pay-status request, and the referral request it chains to, only run when the
            // practice layout exists.
            getPayStatus(mPosition);
            //分类练习，高频点题，表格版专项练习显示倒计时
            orderPracticeLayout.updateSpecialPracticeText(mPosition);
        }
        if (studyTaskLayout != null) {
            studyTaskLayout.loadStudyTasks(mPosition);
        }
        if (videoCourseLayout != null) {
            videoCourseLayout.loadCourses();
        }
        if (driveExamInfoLayout != null) {
            driveExamInfoLayout.requestData();
        }
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        // The before-exam product id is cleared before every request, whether or not the request
        // succeeds.
        AppPreferences.saveBeforeExamProductId("");
        StudentApi.getAppFunctions(cityData.getCode().substring(0, 2) + "0000", cityData.getCode(), mPosition, mCarType, userInfoBean != null ? userInfoBean.getUserId() : "", "", new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                // On error the refresh is ended and three product ids are cleared, but the use
                // flags are left as they were.
                reqDialogDismiss();
                if (refreshLayout.getState() == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh();
                } else if (refreshLayout.getState() == RefreshState.Loading) {
                    refreshLayout.finishLoadMore();
                }
                //精准买点
                AppPreferences.saveMockSecretProductId(mPosition, "");
                //实战演练
                AppPreferences.saveActualCombatProductId(mPosition, "");
                //真题密押

                AppPreferences.saveMockRealSecretProductId(mPosition, "");
            }

            @Override
            public void callback(BaseRespense response) {
                // The refresh animation is ended before anything is parsed, so it stops even when
                // the response fails.
                if (refreshLayout.getState() == RefreshState.Refreshing) {
                    refreshLayout.finishRefresh();
                } else if (refreshLayout.getState() == RefreshState.Loading) {
                    refreshLayout.finishLoadMore();
                }
                initRefreshView();
                //精准买点
                AppPreferences.saveMockSecretProductId(mPosition, "");
                //实战演练
                AppPreferences.saveActualCombatProductId(mPosition, "");
                //真题密押
                AppPreferences.saveMockRealSecretProductId(mPosition, "");
                if (!response.isSuccess()) {
                    return;
                }
                try {
                    // The need-refresh flag is cleared once the list has parsed, so a parse
                    // failure is retried.
                    objList = response.getObjList(ExamAppFunBean.class);
                    AppPreferences.saveSubjectNeedRefresh(false, mPosition);
                    // An empty list skips updateStatus, so the use flags from the previous load
                    // remain.
                    if (ListUtils.isNotEmpty(objList)) {
                        // This local shadows the field and re-reads the car type at response time.
                        String mCarType = AppPreferences.getNormalizedCarType();
                        updateStatus(objList, mPosition, mCarType, context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });

    }

    private void initRefreshView() {
    }

    /**
     * Clears the speed-up icon on the practice layout and drops the EventBus subscription.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        orderPracticeLayout.clearSpeedUpIcon();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取老带新，老带新订单是弹提示框，没订单是隐藏老带新跳诶面
     */
    private void getOldWithNew(String userId) {
        // Fetches the referral details and picks at most one guide to show: free-500 not yet
        // attended, then display flag, then attended; afterwards the newer-activity widget is
        // bound.
        AccountBiz.getOldWithNewDetail(userId, AppPreferences.getUserCenterUsername(), new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void callback(BaseRespense response) {
                if (response.isSuccess()) {
                    if (AppUtils.isNotBlank(response.getData())) {
                        // Caches the raw response data for other readers whenever it is non-blank,
                        // before parsing.
                        MMKVUtils.getInstance().encode("old_with_new_data", response.getData());
                    }
                    try {
                        OldWithNewBean oldWithNewBean = response.getObj(OldWithNewBean.class);
                        // No referral data hides the newer-activity widget and skips the binding.
                        if (oldWithNewBean == null) {
                            if (newerActivityLayout != null) {
                                newerActivityLayout.setVisibility(View.GONE);
                            }
                            return;
                        }
                        if (oldWithNewBean.isFreeFiveHundredQue() && !oldWithNewBean.getAttend()) {
                            // This guide opens at most once per user-center username, because the
                            // key includes the username.
                            if (!MMKVUtils.getInstance().decodeBoolean(AppPreferences.getUserCenterUsername() + "_vip_500_guide_is_show")) {
                                MMKVUtils.getInstance().encode(AppPreferences.getUserCenterUsername() + "_vip_500_guide_is_show", true);
                                //跳转尊享vip详情
                                GuidDefinitionActivity.start(context, 0);
                            }
                        } else if (oldWithNewBean.isDisplay()) {
                            // With the display flag set, the guide dialog appears on every such
                            // response; no shown flag is stored.
                            new GuideDialog(getActivity()).show();
                        } else {
                            if (oldWithNewBean.getAttend()) {//参加活动了
                                // This key has no username, so the activity description opens at
                                // most once on the device for any user.
                                if (!MMKVUtils.getInstance().decodeBoolean("old_with_new_guide_is_show")) {
                                    MMKVUtils.getInstance().encode("old_with_new_guide_is_show", true);
                                    //跳转活动说明页
                                    ModuleDefinitionActivity.start(context, 1);
                                }
                            }
                        }
                        // Uses the speed-up fields set by getPayStatus together with this referral
                        // data.
                        if (newerActivityLayout != null) {
                            newerActivityLayout.bindSpeedUpData(speedUpFunCode, isUse, speedUpProductId, oldWithNewBean);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }

            // Errors are ignored; the widget keeps its previous state.
            @Override
            public void onError() {

            }
        });
    }


    /**
     * 更新老带新信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveRefreshOldWithNew(OldWithNewGuideEvent updateUserOldWithNew) {

        // Refetches only when a logged-in user with an id is present.
        UserInfoBean userInfoBean = AppPreferences.getUserInfo();
        if (userInfoBean != null && userInfoBean.getUserId() != null) {
            getOldWithNew(userInfoBean.getUserId());
        }
    }

    /**
     * 监听更新页重新获取题库
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveExamUpdateEvent(ExamUpdateEvent examUpdateEvent) {
        // Events for other subject positions are ignored, so only the matching tab runs the update
        // check.
        if (mPosition == examUpdateEvent.mPosition) {
            updateZip(examUpdateEvent.mPosition);
        }
    }

    /**
     * Only the special-practice text of the practice layout is refreshed for this event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveQueryLocalQuestionEvent(LocalQuestionResultEvent examQueryLocalQuestionEvent) {
        //分类练习，高频点题，表格版专项练习显示倒计时
        orderPracticeLayout.updateSpecialPracticeText(mPosition);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveExamRefreshData(ExamRefreshEvent examRefreshEvent) {
        // Calls loadData directly, without autoRefresh, so no refresh animation starts and the
        // finish calls in its callbacks have nothing to end.
        loadData();
    }
}
