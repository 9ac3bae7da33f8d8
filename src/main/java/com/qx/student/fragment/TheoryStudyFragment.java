/*
 * Shows one theory subject's study hours, a progress ring and its training-log list, and drives
 * the entry points for sequential practice, mock exams, the speed-up course, the timed test and
 * online lessons. Subject data comes from the fragment arguments in initData and is refreshed from
 * cached main info when a RefreshTheoryFragmentEvent arrives. Several StudentApi requests (exam
 * entrance, three getAppFunctions variants, accelerate pay status) write flags into fields,
 * AppPreferences and MMKV, then call showExam or updateHdxtView to set which entries are visible.
 * Practice-type clicks share one gate: a local question bank version above 0 with neither update
 * flag set opens the page, otherwise updateZip asks the server for a newer bank. The EventBus
 * registration in onCreate is paired with the unregister in onDestroy.
 */
package com.qx.student.fragment;

import app.api.StudentApi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.net.ApiRequests;

import com.rendatro.bean.Base;
import com.rendatro.bean.Classrecords;
import com.rendatro.bean.NewUrlDetailBean;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.Studentstudytimedetailvos;
import com.rendatro.bean.TrainLogBean;
import com.rendatro.bean.UserInfoBean;
import com.rendatro.ui.component.ListViewForScrollView;
import com.qx.student.R;
import com.qx.student.activity.student.SpeedUpCourseActivity;
import com.qx.student.activity.student.TheoryStudyActivity;
import com.qx.student.activity.student.TheoryTrainLogActivity;
import com.qx.student.activity.student.product.ExamProductPayActivity;
import com.qx.student.activity.student.product.NewExamProductPayActivity;
import com.qx.student.adapter.TrainLogListAdapter;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.ExamAppFunBean;
import com.qx.student.bean.ExamEntranceBean;
import com.qx.student.bean.PracticeUpdateZipBean;
import com.qx.student.bean.SpeedUpBean;
import com.qx.student.dialog.CustomActivityDialog;
import com.qx.student.fragment.lazy.LazyFragment;
import com.qx.student.utils.DataUtils;
import com.qx.student.utils.FastClickUtil;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.JumpUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.MMKVUtils;
import com.qx.student.utils.MobClickAgentUtil;
import com.qx.student.utils.OperationManager;
import com.qx.student.utils.QTimerUtil;
import com.qx.student.utils.RequestUtils;
import com.qx.student.utils.SubjectItemHelper;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.event.CarTypeRefreshEvent;
import com.qx.student.utils.event.ExamTotalCountEvent;
import com.qx.student.utils.event.RefreshTheoryFragmentEvent;
import com.qx.student.widget.circleprogress.CirclePotProgress;

import java.util.ArrayList;
import java.util.List;

import app.config.AppConfig;
import app.config.AppUtil;
import app.config.RequestBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import app.util.VehicleTypeUtil;
import app.util.DebugLog;
import app.util.AppPreferences;
import app.util.AppUtils;

import app.dialog2.CarTypeChangeDialog;
import app.dialog2.PracticeUpdateDialog;

import androidx.annotation.NonNull;

import app.data2.EventReporter;

import stats.SpUtils;

import top.limuyang2.shadowlayoutlib.ShadowConstraintLayout;

import app.route.FlutterRoutes;

public class TheoryStudyFragment extends LazyFragment implements View.OnClickListener {

    private static final String TAG = TheoryStudyFragment.class.getCanonicalName();
    /**
     * Argument keys: initData reads both, so the fragment needs KEY_SUBJECT as well as
     * KEY_POSITION before initView runs.
     */
    public static final String KEY_POSITION = "KEY_POSITION";
    public static final String KEY_SUBJECT = "KEY_SUBJECT";
    private ListViewForScrollView mTrainLogListView;
    private View mTvStartTest, mLayMore, mLayEmpty, mListTitle;
    private View mVline;
    private CirclePotProgress mCircelProgress;
    private TextView mTodayTime, mNeedTime, mTvStartVideo;
    /**
     * Subject id kept as a string; "1" and "4" unlock the exam entries through isOneAndFour, and
     * many handlers pass it to Integer.parseInt, so it has to be numeric.
     */
    private String stageId;
    private Studentstudytimedetailvos mSubjectInfo;
    /**
     * Backing list handed to mAdapter; updateView clears and refills this same instance so the
     * adapter sees the new rows after notifyDataSetChanged.
     */
    private List<TrainLogBean> data;
    private TrainLogListAdapter mAdapter;
    /**
     * Index into the cached main info's study-time list, used by onRefreshEvent to pick this
     * fragment's subject again.
     */
    private int mPostion;
    /**
     * Fixed once per instance in onCreate; it chooses StuInfoBean or StudentBean as the car-type
     * source and chooses between theoryOrder and the web page in goITeach.
     */
    private boolean isNew = false;
    /**
     * Mirrors the first product's use flag from getAppFun; false on every non-success outcome of
     * that request.
     */
    private boolean mHasPaid = false;
    /**
     * Stays empty until getAppFun reports a product; the rl_start_test click passes it to the pay
     * page only when it is not blank.
     */
    private String hdxtProductId = "";
    /**
     * Both set from getExamEntrance and forced false for stages other than 1 and 4.
     */
    private boolean isShowHdxt = false;
    private boolean isShowSxt = false;
    private RelativeLayout llStartTestTimer;
    private Base base;
    private TextView tvWarnDesc;
    private StuInfoBean stuInfo;
    private LinearLayout llStartVideo;
    /**
     * Function list from the latest getAppFuns response, consumed right away by updateStatus.
     */
    private ArrayList<ExamAppFunBean> objList;
    /**
     * Function code and product id of the speed-up class from getPayStatus, passed to the pay
     * activity when that class has not been paid.
     */
    private String speedUpFunCode = "";
    private String speedUpProductId = "";
    /**
     * Paid flag of the speed-up class; false until getPayStatus answers, so an early click goes to
     * the pay page.
     */
    private boolean isUse = false;
    /**
     * Recomputed from preferences at the start of every click; together with version they form the
     * gate that either opens a page or calls updateZip.
     */
    public boolean isUpdate;
    public long version;
    public boolean isForceUpdate;
    private int currMode;
    /**
     * Timed-test purchase state from getSXTAppFuns: 1 for used, 2 for not used, and the initial 0
     * when no product has arrived; 0 hides the timer and speed-course entries and makes
     * loadTestFun show a toast.
     */
    private int bHasBuySxt;
    private TextView tvStartVideoDesc;
    private SortModelBean cityBean;
    /**
     * goITeach stores each status code here so the next call can drop the pairs 3 then 2 and 8
     * then 7; it is reset to 0 after such a drop.
     */
    public int lastStatusCode = 0; //最近一次网课跳转的状态码，0为初始状态
    private LinearLayout comprehensiveLl;
    private TextView tvSequential;
    private TextView tvMock;
    private ShadowConstraintLayout speedCourseLayout;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_theory_study;
    }

    /**
     * isNew is read by judgeCarType, trainCarType, carTypeIsShowExam, loadITeach and goITeach, so
     * it is computed once here rather than on each use.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isNew = JumpUtils.isGotoLlpxSpecial(getContext());
        EventBus.getDefault().register(this);
    }

    /**
     * Re-reads this subject from the cached main info at mPostion; the index must still be valid
     * in that cached list. Only the hours, ring and log list are redrawn, no request is made.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(@NonNull RefreshTheoryFragmentEvent event) {
        mSubjectInfo = AppPreferences.getTheoryMainInfo().getStudentstudytimedetailvos().get(mPostion);
        updateView();
    }

    /**
     * Re-applies the persisted exam-shown flag for this stage; when it is true, showExam reloads
     * the finished and total counts from preferences, which is how new totals reach the labels.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUpdateCount(ExamTotalCountEvent event) {
        Boolean aBoolean = (Boolean) SpUtils.get(
            null, "theory_exam_show" + stageId, false);
        showExam(aBoolean);
    }

    @Override
    public void initView() {
        // Binds views and routes the clickable ones to this fragment's onClick, then fills them
        // through initData, which writes into these views and therefore runs last.
        mTrainLogListView = (ListViewForScrollView) findViewById(R.id.lv_train_log);
        mLayMore = findViewById(R.id.lay_more);
        llStartTestTimer = (RelativeLayout) findViewById(R.id.ll_start_test_timer);
        mTvStartTest = findViewById(R.id.rl_start_test);
        mTvStartTest.setOnClickListener(this);
        llStartTestTimer.setOnClickListener(this);
        mCircelProgress = (CirclePotProgress) findViewById(R.id.circle_progress_bar);
        mTodayTime = (TextView) findViewById(R.id.tv_today_time);
        mNeedTime = (TextView) findViewById(R.id.tv_need_time);
        mTvStartVideo = (TextView) findViewById(R.id.tv_start_video);
        mLayMore.setOnClickListener(this);
        mVline = findViewById(R.id.v_line);
        mLayEmpty = findViewById(R.id.lay_empty);
        mListTitle = findViewById(R.id.lay_list_title);

        ShadowConstraintLayout mockScl = (ShadowConstraintLayout) findViewById(R.id.scl_mock_examination);
        ShadowConstraintLayout sequentialScl = (ShadowConstraintLayout) findViewById(R.id.scl_sequential_practice);
        speedCourseLayout = (ShadowConstraintLayout) findViewById(R.id.scl_speed_course);
        comprehensiveLl = (LinearLayout) findViewById(R.id.comprehensive_ll);
        tvSequential = (TextView) findViewById(R.id.tv_sequential_practice);
        tvMock = (TextView) findViewById(R.id.tv_mock_examination);
        tvStartVideoDesc = (TextView) findViewById(R.id.tv_start_video_desc);
        tvWarnDesc = (TextView) findViewById(R.id.tv_theory_warn_desc);
        tvWarnDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mCircelProgress.setOnClickListener(this);
        mockScl.setOnClickListener(this);
        sequentialScl.setOnClickListener(this);
        llStartVideo = (LinearLayout) findViewById(R.id.ll_start_video);
        llStartVideo.setOnClickListener(this);
        speedCourseLayout.setOnClickListener(this);
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getAppFun();
        getAppFuns();
        getSXTAppFuns();

        // Shows the last persisted exam state at once, before getExamEntrance or the lookups
        // answer.
        Boolean aBoolean = (Boolean) SpUtils.get(
            null, "theory_exam_show" + stageId, false);
        showExam(aBoolean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String face = intent.getExtras().getString("face");
            if (face != null) {
                QTimerUtil.base64 = AppUtils.fileToBase64(face);
                QTimerUtil.obsKey = "";
                QTimerUtil.getInstance().faceCheck(QTimerUtil.base64, false);
            }
        }
    }

    private void initData() {
        // Position and subject come from the arguments; stageId is taken from the subject and used
        // by every later request.
        mPostion = getArguments().getInt(KEY_POSITION);
        mSubjectInfo = (Studentstudytimedetailvos) getArguments().getSerializable(KEY_SUBJECT);
        stageId = mSubjectInfo.getStageid();
        mTodayTime.setText(String.valueOf(mSubjectInfo.getTodaytime()));//今日学时
        mNeedTime.setText(String.valueOf(mSubjectInfo.getNeedtime()));//还需学时
        // A total of 0 becomes a maximum of 1 so the ring never gets a zero maximum; for example
        // total 0 with 0 studied draws an empty ring on 0 of 1.
        mCircelProgress.setMaxValue(mSubjectInfo.getTotaltime() == 0 ? 1 : mSubjectInfo.getTotaltime());//总学时
        mCircelProgress.setValue(mSubjectInfo.getStudytime());//已完成学时
        data = new ArrayList<>();
        List<Classrecords> classrecords = mSubjectInfo.getClassrecords();//训练日志
        // Despite its name, empty is true when the record list has items; that branch builds one
        // TrainLogBean per record and shows the list header, divider and more-link, the other
        // branch shows only the empty layout.
        boolean empty = ListUtils.isNotEmpty(classrecords);
        if (empty) {
            for (Classrecords classrecord : classrecords) {
                // Each record's total time is turned into a string for the adapter row.
                data.add(new TrainLogBean(classrecord.getStarttime(), classrecord.getTotaltime() + "", classrecord.getStatusdesc(), classrecord.getTraincode()));
            }
            mLayMore.setVisibility(View.VISIBLE);//查看更多训练日志
            mLayEmpty.setVisibility(View.GONE);//空布局
            mListTitle.setVisibility(View.VISIBLE);//列表标题
            mVline.setVisibility(View.VISIBLE);//分割线
        } else {
            mLayMore.setVisibility(View.GONE);//查看更多训练日志
            mLayEmpty.setVisibility(View.VISIBLE);//空布局
            mListTitle.setVisibility(View.GONE);//列表标题
            mVline.setVisibility(View.GONE);//分割线
        }
        // Stores the stage as an int for other screens; a non-numeric stageId throws
        // NumberFormatException here.
        AppPreferences.saveStageId(Integer.parseInt(stageId));
        mAdapter = new TrainLogListAdapter(getContext(), data, R.layout.item_train_log);
        mTrainLogListView.setAdapter(mAdapter);
        // getExamEntrance applies the cached exam flag synchronously before its request, and
        // getPayStatus resets the cached speed-up flag for this stage before asking the server.
        getExamEntrance();
        getPayStatus(Integer.parseInt(stageId)); //加速班状态
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("\u6e29\u99a8\u63d0\u793a\uff1a\u8bf7\u52ff\u5728\u5b9e\u64cd/\u8bfe\u5802/\u6a21\u62df\u7b7e\u5230\u57f9\u8bad\u72b6\u6001\u4e0b\u540c\u65f6\u8fdb\u884c[\u7406\u8bba\u89c6\u9891\u5b66\u4e60]\uff0c\u4ee5\u9632\u5b66\u65f6\u65e0\u6548\uff01");
        // Bolds characters 0 to 5 of the notice; SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at
        // the span's end take the bold style too.
        ssb.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvWarnDesc.setText(ssb);

        base = AppPreferences.getBaseParams();//获取保存在本地的基础数据
        stuInfo = AppPreferences.getStuInfo();
        cityBean = AppPreferences.getCachedCity(null);
        // Runs after getExamEntrance's synchronous showExam, so it can override it: a stage of "2"
        // with a cached true flag is first made visible by showExam and then hidden here; the
        // network answer may change it again.
        if (!(isOneAndFour())||!carTypeIsShowExam()) {
            comprehensiveLl.setVisibility(View.GONE);
        } else {
            comprehensiveLl.setVisibility(View.VISIBLE);
        }
    }

    public static TheoryStudyFragment newInstance(int postion) {
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, postion);
        TheoryStudyFragment fragment = new TheoryStudyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passes the subject as Serializable, so the bean must stay Serializable for the argument
     * bundle.
     */
    public static TheoryStudyFragment newInstance(int postion, Studentstudytimedetailvos obj) {
        Bundle args = new Bundle();
        args.putInt(KEY_POSITION, postion);
        args.putSerializable(KEY_SUBJECT, obj);
        TheoryStudyFragment fragment = new TheoryStudyFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Repeats initData's display steps for a new mSubjectInfo but reuses data and mAdapter;
     * stageId, pay state and entry visibility are left unchanged.
     */
    public void updateView() {
        mTodayTime.setText(String.valueOf(mSubjectInfo.getTodaytime()));//今日学时
        mNeedTime.setText(String.valueOf(mSubjectInfo.getNeedtime()));//还需学时
        mCircelProgress.setMaxValue(mSubjectInfo.getTotaltime() == 0 ? 1 : mSubjectInfo.getTotaltime());//总学时
        mCircelProgress.setValue(mSubjectInfo.getStudytime());//已完成学时
        data.clear();
        List<Classrecords> classrecords = mSubjectInfo.getClassrecords();//训练日志
        boolean empty = ListUtils.isNotEmpty(classrecords);
        if (empty) {
            for (Classrecords classrecord : classrecords) {
                data.add(new TrainLogBean(classrecord.getStarttime(), classrecord.getTotaltime() + "", classrecord.getStatusdesc(), classrecord.getTraincode()));
            }
            mLayMore.setVisibility(View.VISIBLE);//查看更多训练日志
            mLayEmpty.setVisibility(View.GONE);//空布局
            mListTitle.setVisibility(View.VISIBLE);//列表标题
            mVline.setVisibility(View.VISIBLE);//分割线
        } else {
            mLayMore.setVisibility(View.GONE);//查看更多训练日志
            mLayEmpty.setVisibility(View.VISIBLE);//空布局
            mListTitle.setVisibility(View.GONE);//列表标题
            mVline.setVisibility(View.GONE);//分割线
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // Every click re-reads the bank version for the cached car type and both update flags; a
        // version of 0 or either flag set sends practice-type clicks to updateZip instead of the
        // page.
        version = AppPreferences.getPracticeZipVersion(AppPreferences.getCarType());
        isUpdate = (boolean)SpUtils.get(this.context,"is_need_update_exam",false);
        isForceUpdate = (boolean)SpUtils.get(this.context,"exam_force_update",false);
        switch (v.getId()) {
            case R.id.lay_more:
            case R.id.circle_progress_bar:
                // Each branch ignores a click that comes within 500 ms of the previous one.
                if(FastClickUtil.isFastClick(500)) {
                    return;
                }
                TheoryTrainLogActivity.start(getContext(), mSubjectInfo.getStageid(), isNew, mSubjectInfo);
                break;
            case R.id.rl_start_test:
                if(FastClickUtil.isFastClick(500)) {
                    return;
                }
                // Sets the target activity before opening the pay page for function code "19", the
                // same code getAppFun queries; the product id is passed only once getAppFun has
                // supplied one.
                AppConfig.targetActivity = TheoryStudyActivity.class;
                if (AppUtils.isNotBlank(hdxtProductId)) {
                    AppConfig.isPlaying = true;
                    ExamProductPayActivity.start(getContext(), Integer.parseInt(stageId), "19", true, hdxtProductId, "\u4e92\u52a8\u5b66\u5802");
                } else {
                    ExamProductPayActivity.start(getContext(), Integer.parseInt(stageId), "19", true, "", "\u4e92\u52a8\u5b66\u5802");
                }
                break;
            case R.id.ll_start_test_timer://跳到测试正式环境
                if(FastClickUtil.isFastClick(500)) {
                    return;
                }
                AppPreferences.saveStageId(Integer.parseInt(this.stageId));
                // If the cached car type differs from the student's own and one was found, the
                // cached type is replaced: zip_bean_data is cleared, refresh events are posted,
                // and version and update flags are re-read for the new type before the gate below;
                // pay status and functions are requested again.
                if(!judgeCarType() && studentTrainCarType != null) {
                    SpUtils.put(this.context, "zip_bean_data", "");
                    AppPreferences.saveCarTypeSetting(studentTrainCarType);
                    int currentCarTypeIndex = VehicleTypeUtil.getCarTypeIndex(studentTrainCarType);
                    RequestUtils.requestPithyFormula();
                    EventBus.getDefault().post(new CarTypeRefreshEvent(currentCarTypeIndex));
                    EventBus.getDefault().post(new ExamTotalCountEvent());
                    version = AppPreferences.getPracticeZipVersion(AppPreferences.getCarType());
                    isUpdate = (boolean) SpUtils.get(context, "is_need_update_exam", false);
                    isForceUpdate = (boolean) SpUtils.get(context, "exam_force_update", false);
                    getPayStatus(Integer.parseInt(this.stageId));
                    getAppFuns();
                }
                // With a usable local bank the timed test starts; otherwise updateZip runs with
                // isSxt true, so closing its download dialog does not open online lessons.
                if(version > 0 && !isForceUpdate && !isUpdate) {
                    AppConfig.isPlaying = false;
                    loadTestFun();
                }else{
                    updateZip(Integer.parseInt(this.stageId),AppPreferences.getNormalizedCarType(),true);
                }
                break;
            case R.id.scl_mock_examination:
                if(FastClickUtil.isFastClick(500)) {
                    return;
                }
                AppPreferences.saveStageId(Integer.parseInt(stageId));
                AppConfig.isFromPush = true;
                // On a car-type mismatch the intended page is remembered in
                // AppConfig.defaultSubject and the change dialog opens; the gate is not checked
                // until the types match.
                if(!judgeCarType()) {
                    AppConfig.defaultSubject = FlutterRoutes.SUBJECT_MOCK_EXAM;
                    onDialogShow();
                    return;
                }
                if(version > 0 && !isForceUpdate && !isUpdate) {//本地题库有版本且无需更新，进入模拟考试;否则去更新题库
                    // The mock product id is the one updateStatus stores for function "02";
                    // without it the pay page for that function opens instead of the exam.
                    if(AppUtils.isNotBlank(AppPreferences.getSubjectMockProductId(Integer.parseInt(stageId)))) {
                        EventReporter.getInstance().sendEvent("Custom_SequentialExercises"); //模拟考试统计
                        FlutterHelp.gotoFlutter(getContext(), FlutterRoutes.SUBJECT_MOCK_EXAM);
                    } else { //没有模拟考试商品id时进入支付页
                        ExamProductPayActivity.start(context, Integer.parseInt(stageId), "02", "", false, "\u7406\u8bba\u57f9\u8bad\u6a21\u62df\u8003\u8bd5");
                    }
                } else {
                    AppConfig.defaultSubject = FlutterRoutes.SUBJECT_MOCK_EXAM;
                    updateZip(Integer.parseInt(stageId),AppPreferences.getNormalizedCarType(),false);
                }
                break;
            case R.id.scl_sequential_practice:
                if(FastClickUtil.isFastClick(500)) {
                    return;
                }
                AppPreferences.saveStageId(Integer.parseInt(stageId));
                // Same mismatch and bank-version handling as the mock exam, without the product-id
                // check.
                if(!judgeCarType()) {
                    AppConfig.defaultSubject = FlutterRoutes.SUBJECT_PRACTICE_EXAM;
                    onDialogShow();
                    return;
                }
                if(version > 0 && !isForceUpdate && !isUpdate) {//本地题库有版本且无需更新，进行顺序练习;否则去更新题库
                    EventReporter.getInstance().sendEvent("Custom_PracticeExams"); //顺序练习统计
                    FlutterHelp.gotoFlutter(getContext(), FlutterRoutes.SUBJECT_PRACTICE_EXAM);
                } else {//去更新题库
                    AppConfig.defaultSubject = FlutterRoutes.SUBJECT_PRACTICE_EXAM;
                    updateZip(Integer.parseInt(stageId),AppPreferences.getNormalizedCarType(),false);
                }
                break;
            case R.id.scl_speed_course:
                //速成套餐
                if(FastClickUtil.isFastClick(500)) {
                    return;
                }
                AppPreferences.saveStageId(Integer.parseInt(stageId));
                if (!judgeCarType()) {
                    AppConfig.defaultSubject = FlutterRoutes.SUBJECT_PRACTICE_EXAM;
                    onDialogShow();
                    return;
                }
                // Paid classes go straight to toSpeedUpCourse; otherwise an operation is
                // registered with OperationManager and its id is passed to the pay page.
                if (isUse) {
                    toSpeedUpCourse(Integer.parseInt(stageId), version, isForceUpdate, isUpdate);
                } else {
                    long id = OperationManager.getInstance().addSpeedUpCourseOperation(Integer.parseInt(stageId), new OperationManager.OnOperationListener() {
                        @Override
                        public void callBack() {
                            // The callback reads the version and update fields when it runs, not
                            // when it was registered, so a later click can change what it sees.
                            toSpeedUpCourse(Integer.parseInt(stageId), version, isForceUpdate, isUpdate);
                        }
                    });

                    AppConfig.lastRoute = "20";
                    EventReporter.getInstance().sendEvent("Custom_Speed_Up_Course" + stageId);
                    // getStageId was saved from stageId just above, so this picks
                    // NewExamProductPayActivity only for stage 1 when the normalized car type is
                    // "C1,C2,C3".
                    if("C1,C2,C3".equals(AppPreferences.getNormalizedCarType()) && 1 == AppPreferences.getStageId()) {
                        NewExamProductPayActivity.start(context, Integer.parseInt(stageId), speedUpFunCode, speedUpProductId, false, id, "\u7406\u8bba\u57f9\u8bad");
                    } else {
                        ExamProductPayActivity.start(context, Integer.parseInt(stageId), speedUpFunCode, speedUpProductId, false, id, "\u7406\u8bba\u57f9\u8bad");
                    }

                }
                break;
            case R.id.ll_start_video:
                if(FastClickUtil.isFastClick(500)) {
                    return;
                }
                // Sets the playing flag and the online-study route before loadITeach, which may
                // end in a dialog instead of navigating.
                AppConfig.isPlaying = true;
                AppConfig.defaultSubject = FlutterRoutes.ONLINE_STUDY;
                //跳转到网课
                loadITeach();
                break;
        }
    }

    //统一加载网课方法
    private void loadITeach() {
        // Finds the student's car type (isNew: StuInfo train type; otherwise jpDriverType, or the
        // mapped driverType when that is blank) and switches the cached car type to it first, so
        // the bank version below belongs to that type.
        int stageId = Integer.parseInt(mSubjectInfo.getStageid());
        AppPreferences.saveStageId(stageId);
        String carType;
        if (isNew) {
            carType = AppPreferences.getStuInfo().getTraintype();
        } else {
            StudentBean studentBean = AppPreferences.getStudentInfo(null);
            if(AppUtils.isBlank(studentBean.getJpDriverType())) {
                carType = DataUtils.getDriverType(studentBean.getDriverType());
            } else {
                carType = studentBean.getJpDriverType();
            }
        }

        if(!carType.equals(AppPreferences.getCarType())){
            //直接缓存carType并发送“驾驶类型刷新通知”更新页面UI
            AppPreferences.saveCarTypeSetting(carType);
            int currentCarTypeIndex = VehicleTypeUtil.getCarTypeIndex(carType);
            RequestUtils.requestPithyFormula();
            EventBus.getDefault().post(new CarTypeRefreshEvent(currentCarTypeIndex));
        }

        long version = AppPreferences.getPracticeZipVersion(carType);
        // Without the used flag from getAppFun the bank is not checked and goITeach runs with code
        // 12; otherwise a missing bank (version 0) is offered for download and an existing one is
        // compared with the server version.
        if(AppPreferences.isHdxtUse()) {
            //本地没有题库，先提示下载
            if(version == 0) {
                CustomActivityDialog.showWithCancelAndSure(context, "", "\u4ee5\u540e\u518d\u8bf4", "\u73b0\u5728\u4e0b\u8f7d", "\u9898\u5e93\u672a\u4e0b\u8f7d\u3010\u4e92\u52a8\u5b66\u5802\u3011\u529f\u80fd\u5c06\u4e0d\u53ef\u7528\uff0c\u662f\u5426\u4e0b\u8f7d\u9898\u5e93\uff1f", new CustomActivityDialog.DialogCallback() {
                    @Override
                    public void onCancel() {
                        // Codes passed to goITeach tell the outcome; on this no-bank path the
                        // first flag is true only after a download finished (code 1).
                        goITeach(false, false, 5);
                    }

                    @Override
                    public void onSure() {
                        reqDialogShow();
                        StudentApi.getQuestionZipWithVersion(new ApiRequests.ResultCallback<BaseRespense>() {
                            @Override
                            public void onError() {
                                reqDialogDismiss();
                                goITeach(false, false, 14);
                            }
                            @Override
                            public void callback(BaseRespense respense) {
                                reqDialogDismiss();
                                if(respense.isSuccess()) {
                                    try {
                                        PracticeUpdateZipBean zipBean = respense.getObj(PracticeUpdateZipBean.class);
                                        if(zipBean != null) {
                                            AppPreferences.saveCarTypeSetting(carType);
                                            // The car type is saved again before the download
                                            // dialog; its callback's true branch gives code 1 with
                                            // the first flag set, the false branch gives code 2.
                                            PracticeUpdateDialog dialog = new PracticeUpdateDialog(getActivity(), stageId, zipBean, false, download -> {
                                                if (download) {
                                                    goITeach(true, false, 1);
                                                } else {
                                                    goITeach(false, false, 2);
                                                }
                                            });
                                            dialog.showIfActive();
                                            // Marks this server version's dialog as shown in MMKV,
                                            // keyed by the version number.
                                            MMKVUtils.getInstance().encode("mmkv_exam_is_show_dialog_" + zipBean.getVersion(), true);
                                        } else {
                                            goITeach(false, false, 4);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        goITeach(false, false, 4);
                                    }
                                } else {
                                    goITeach(false, false, 4);
                                }
                            }
                        });
                    }
                });
            } else {
                //从服务端获取最新题库版本，再与本地对比是否需要更新
                reqDialogShow();
                    StudentApi.getQuestionZipWithVersion(new ApiRequests.ResultCallback<BaseRespense>() {
                        @Override
                        public void onError() {
                            reqDialogDismiss();
                            // On this path a local bank exists, so network failure (13), a
                            // declined update (9), an up-to-date bank (10) and an unsuccessful
                            // response (11) all pass true as the first flag.
                            goITeach(true, false, 13); //get zip code fail
                        }
                        @Override
                        public void callback(BaseRespense respense) {
                            reqDialogDismiss();
                            if(respense.isSuccess()) {
                                try {
                                    PracticeUpdateZipBean zipBean = respense.getObj(PracticeUpdateZipBean.class);
                                    if (zipBean != null) {
                                        long question_zip_version = AppPreferences.getPracticeZipVersion(carType);
                                        // Prompts only for a strictly newer server version: server
                                        // 12 over local 10 prompts, 10 over 10 skips to code 10; a
                                        // null server version also counts as no update.
                                        if (zipBean.getVersion() != null && zipBean.getVersion() > question_zip_version) {
                                            // Persisting the flag makes onClick's gate route
                                            // practice clicks to updateZip until a later check
                                            // writes false.
                                            SpUtils.put(context, "is_need_update_exam",true);
                                            CustomActivityDialog.showWithCancelAndSure(context, "", "\u4ee5\u540e\u518d\u8bf4", "\u7acb\u5373\u66f4\u65b0", "\u9898\u5e93\u6709\u66f4\u65b0\uff0c\u662f\u5426\u66f4\u65b0\u9898\u5e93\uff1f", new CustomActivityDialog.DialogCallback() {
                                                @Override
                                                public void onCancel() {
                                                    goITeach(true, false, 9);
                                                }

                                                @Override
                                                public void onSure() {
                                                    AppPreferences.saveCarTypeSetting(carType);
                                                    PracticeUpdateDialog dialog = new PracticeUpdateDialog(getActivity(), stageId, zipBean, false, download -> {
                                                        if (download) {
                                                            // Code 6 is the only outcome in this method that
                                                            // passes true as the second flag, saved as the
                                                            // update-success state for the stage.
                                                            goITeach(true, true, 6);
                                                        } else {
                                                            goITeach(true, false, 7);
                                                        }
                                                    });
                                                    MMKVUtils.getInstance().encode("mmkv_exam_is_show_dialog_" + zipBean.getVersion(), true);
                                                    dialog.showIfActive();
                                                }
                                            });
                                        } else {
                                            SpUtils.put(context, "is_need_update_exam",false);
                                            goITeach(true, false, 10);
                                        }
                                    } else {
                                        goITeach(false, false, 4);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    goITeach(false, false, 4);
                                }
                            } else {
                                goITeach(true, false, 11);
                            }
                        }
                    });
            }
        } else {
            goITeach(false, false, 12);
        }
    }

    //统一网课跳转
    private void goITeach(boolean isBaseRestart, boolean isSuccess, int statusCode) {
        //下载取消后紧接着的下载失败回调不再跳转
        if ((lastStatusCode == 3 && statusCode == 2) || (lastStatusCode == 8 && statusCode == 7)) {
            // A failure callback right after a cancel (3 then 2, or 8 then 7) is dropped and the
            // sequence reset, so one dismissal does not navigate.
            lastStatusCode = 0;
            return;
        }
        // Saves both flags per stage for the lesson page, then opens theoryOrder for isNew
        // students or the web page from the cached NewUrlDetailBean with a fresh timestamp and a
        // sign built from that timestamp.
        Log.d("goITeach", "statusCode=" + statusCode);

        int stageId = Integer.parseInt(mSubjectInfo.getStageid());
        AppPreferences.saveHdxtIsZip(isBaseRestart, stageId);
        AppPreferences.saveHdxtIsZipUpdate(isSuccess, stageId);
        if (isNew) {
            new SubjectItemHelper().init(getContext()).theoryOrder();
        } else {
            AppConfig.isShowingDialog = true;
            NewUrlDetailBean bean = AppPreferences.getNewUrlDetail();
            String mTimestamp = String.valueOf(System.currentTimeMillis());
            String mSign = RequestBuilder.buildSign("", "", String.valueOf(mTimestamp));
            new SubjectItemHelper().init(getContext()).startWebAc(bean.getLabel(), setUrl(bean.getUrl(), mTimestamp, mSign), bean.getCode(), false, true);
        }
        // Recorded after navigating so the next call can detect the cancel-then-fail pairs above.
        lastStatusCode = statusCode;
    }

    private String setUrl(String url, String mTimestamp, String mSign) {
        // Appends with "&", so the stored url must already contain a query string; for url U, app
        // version V, timestamp T and sign S the result is U&version=V&ts=T&sign=S.
        return String.format("%s&version=%s&ts=%s&sign=%s", url, AppUtil.getAppVersion(), mTimestamp, mSign);
    }

    private void loadTestFun() {
        // Only isNew students have today's hours passed to the test page through MMKV.
        if(isNew) {
            MMKVUtils.getInstance().encode("testTimerTodayTime", mSubjectInfo.getTodaytime());//把今日学时传到二试页
        }
        MobClickAgentUtil.addMobEvent("Custom_UM_Sxt_Btn_" + mSubjectInfo.getStageid(), "android", context);
        AppPreferences.saveStageId(Integer.parseInt(mSubjectInfo.getStageid()));
        // Branches on the state set by getSXTAppFuns: 1 starts QTimerUtil's sign-in flow with this
        // fragment and subject, 2 opens the Flutter test-timer page, 0 only shows a toast.
        if(bHasBuySxt == 1) { //买
            QTimerUtil.getInstance().with(this.getContext()).setFragment(this).subject(mSubjectInfo).type(QTimerUtil.SignType.SIGIN).newPlatform(isNew).start();
        } else if(bHasBuySxt == 2) { //未购买
            //此处跳转flutter，测试页面
            FlutterHelp.gotoFlutter(this.getContext(), FlutterRoutes.THEORY_TEST_TIMER);
        } else { //未上架
            ToastUtils.show("\u672a\u4e0a\u67b6\uff0c\u6682\u505c\u8bd5\u7528");
        }
    }

    /**
     * True only when the cached normalized car type equals the student's normalized train type;
     * missing student info returns false. It also stores the raw type in studentTrainCarType for
     * onDialogShow and the timer-button sync.
     */
    private boolean judgeCarType() {
        if (isNew) {
            stuInfo = AppPreferences.getStuInfo();
            if (stuInfo != null && stuInfo.getTraintype() != null) {
                String current = VehicleTypeUtil.normalizeCode(stuInfo.getTraintype());
                studentTrainCarType = stuInfo.getTraintype();
                return AppPreferences.getNormalizedCarType().equals(current);
            } else {
                return false;
            }
        } else {
            StudentBean studentBean = AppPreferences.getStudentInfo(context);
            if (studentBean != null && AppUtils.isNotBlank(studentBean.getJpDriverType())) {
                String current = VehicleTypeUtil.normalizeCode(studentBean.getJpDriverType());
                studentTrainCarType = studentBean.getJpDriverType();
                return AppPreferences.getNormalizedCarType().equals(current);
            } else {
                return false;
            }
        }
    }

    /**
     * Returns the student's normalized car type, or "" when none is known; getSXTAppFuns sends
     * this instead of the cached type. Only the isNew branch updates studentTrainCarType.
     */
    private String trainCarType() {
        String current = "";
        if (isNew) {
            stuInfo = AppPreferences.getStuInfo();
            if (stuInfo != null && stuInfo.getTraintype() != null) {
                current = VehicleTypeUtil.normalizeCode(stuInfo.getTraintype());
                studentTrainCarType = stuInfo.getTraintype();
            }
        } else {
            StudentBean studentBean = AppPreferences.getStudentInfo(context);
            if (studentBean != null && AppUtils.isNotBlank(studentBean.getJpDriverType())) {
                current = VehicleTypeUtil.normalizeCode(studentBean.getJpDriverType());
            }
        }
        return current;
    }

    /**
     * Raw student car type captured by judgeCarType or trainCarType; null until one of them finds
     * a type.
     */
    private String studentTrainCarType;

    private void onDialogShow() {
        // Offers the student's own car type; after a change only the speed-up pay status is
        // fetched again, and the user has to click the entry again.
        CarTypeChangeDialog carTypeChangeDialog = new CarTypeChangeDialog(getActivity(), studentTrainCarType);
        carTypeChangeDialog.setCarTypeChangeListener(new CarTypeChangeDialog.OnCarTypeChangeListener() {
            @Override
            public void onCarTypeChange() {
                getPayStatus(Integer.parseInt(stageId));
            }
        });
        carTypeChangeDialog.showDialog();
    }

    private void getExamEntrance() {
        // Shows the persisted flag first, then the request decides; showExam writes its argument
        // back, so the next cached read matches the latest answer.
        Boolean aBoolean = (Boolean) SpUtils.get(
            null, "theory_exam_show" + stageId, false);
        showExam(aBoolean);

        StudentApi.getExamEntrance(getContext(), new ApiRequests.ResultCallback<BaseRespense>() {
            @SuppressLint("SetTextI18n")
            @Override
            public void callback(BaseRespense respense) {
                if (!respense.isSuccess()) return;
                try {
                    ExamEntranceBean obj = respense.getObj(ExamEntranceBean.class);
                    if (obj != null) {
                        Integer examEntrance = obj.getExamEntrance();
                        // The exam block needs entrance 1 together with stage 1 or 4 and a non-bus
                        // car type; a null entrance counts as hidden.
                        showExam(examEntrance != null && examEntrance == 1 && isOneAndFour() && carTypeIsShowExam()); //为了保证入口的准确度：判断当前驾照类型，id是不是1或者4
                        if(obj.getClassEntrance() != null) {
                            isShowHdxt = obj.getClassEntrance() == 1 && isOneAndFour();//为了保证入口的准确度：判断id是不是1或者4
                            updateHdxtView();
                        }
                        if(obj.getRealQuestionEntrance() != null) {
                            //为了保证入口的准确度：判断id是不是1或者4
                            isShowSxt = obj.getRealQuestionEntrance() == 1 && isOneAndFour();
                            updateHdxtView();
                        }
                        // Only a value of 1 writes true; null or any other value writes false.
                        if(obj.getQuickLearnNoValidEntrance() != null && obj.getQuickLearnNoValidEntrance() == 1) {
                            MMKVUtils.getInstance().encode("city_is_show_verify_code", true);
                        } else {
                            MMKVUtils.getInstance().encode("city_is_show_verify_code", false);
                        }
                         // Written even when the response had no real-question field, using the
                         // current isShowSxt.
                         MMKVUtils.getInstance().encode("realQuestionEntrance", isShowSxt ? "1" : "0");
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
     * Sets the speed-up route first; if the bank needs downloading the route is replaced by
     * practice and updateZip runs without opening the course.
     */
    private void toSpeedUpCourse(int stageId, long version, boolean isForceUpdate, boolean isUpdate) {
        AppConfig.defaultSubject = FlutterRoutes.SPEED_UP_EXAM_PAGE;
        if (version > 0 && !isForceUpdate && !isUpdate) {
            Intent intent = new Intent(context, SpeedUpCourseActivity.class);
            startActivity(intent);
        } else {
            AppConfig.defaultSubject = FlutterRoutes.SUBJECT_PRACTICE_EXAM;
            updateZip(stageId, AppPreferences.getNormalizedCarType(), false);
        }
    }

    /**
     * 获取加速班的支付状态
     */
    public void getPayStatus(int stageId) {
        // Returns before any request when the cached city has no code; the code needs at least two
        // characters because the province code is its first two followed by "0000", for example
        // 123456 becomes 120000.
        String carType = AppPreferences.getNormalizedCarType();
        SortModelBean bean = AppPreferences.getCachedCity(getContext());
        if (bean.getCode() == null || bean.getCode().isEmpty()) {
            return;
        }
        UserInfoBean mUserInfoBean = AppPreferences.getUserInfo();
        // The stored speed-up flag is reset to false before the request, so a failed or
        // unsuccessful answer leaves it false; only a successful answer writes the server's paid
        // value. The callback parameter data hides the data field.
        AppPreferences.saveSubjectSpeedUpClassUse(false, stageId, carType);
        StudentApi.getAcceleratePayStatus(bean.getCode().substring(0, 2) + "0000", bean.getCode(), stageId, carType,
            mUserInfoBean != null ? mUserInfoBean.getUserId() : "", new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void callback(BaseRespense data) {
                    if (!data.isSuccess()) return;
                    try {
                        SpeedUpBean obj = data.getObj(SpeedUpBean.class);
                        if (obj != null) {
                            speedUpFunCode = obj.getAppFunction();
                            isUse = obj.getPaid();
                            speedUpProductId = obj.getProductId();
                            AppPreferences.saveSubjectSpeedUpClassUse(isUse, stageId, carType);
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

    public void updateZip(int stageId, String carType, final boolean isSxt){
        // Always asks the server; only a strictly newer version than the local bank of the cached
        // normalized car type opens the download dialog, and every other outcome, including
        // errors, shows the same toast.
        StudentApi.getQuestionZipWithVersion(new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
                ToastUtils.show("\u9898\u5e93\u66f4\u65b0\u4e2d");
            }
            @Override
            public void callback(BaseRespense respense) {
                if(respense.isSuccess()) {
                    try {
                        PracticeUpdateZipBean zipBean = respense.getObj(PracticeUpdateZipBean.class);
                        if (zipBean != null) {
                            long question_zip_version = AppPreferences.getPracticeZipVersion(AppPreferences.getNormalizedCarType());
                            if (zipBean.getVersion() != null && zipBean.getVersion() > question_zip_version) {
                                new PracticeUpdateDialog(getActivity(), stageId, zipBean, false, download -> {
                                    // For the timed-test path the dialog result is ignored; other
                                    // callers continue to online lessons with code 1 or 2.
                                    if(isSxt) return;
                                    if (download) {
                                        goITeach(true, false, 1);
                                    } else {
                                        goITeach(false, false, 2);
                                    }
                                }).showIfActive();
                                MMKVUtils.getInstance().encode("mmkv_exam_is_show_dialog_" + zipBean.getVersion(), true);
                            } else {
                                ToastUtils.show("\u9898\u5e93\u66f4\u65b0\u4e2d");
                            }
                        } else {
                            ToastUtils.show("\u9898\u5e93\u66f4\u65b0\u4e2d");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.show("\u9898\u5e93\u66f4\u65b0\u4e2d");
                    }
                }else{
                    ToastUtils.show("\u9898\u5e93\u66f4\u65b0\u4e2d");
                }
            }
        });
    }

    private void getSXTAppFuns(){
        // Unlike getAppFuns this sends the student's own normalized car type from trainCarType
        // with function code "12".
        SortModelBean bean = AppPreferences.getCachedCity(context);
        if (bean.getCode() == null || bean.getCode().isEmpty()) {
            ToastUtils.show("\u8bf7\u91cd\u65b0\u9009\u62e9\u57ce\u5e02");
            return;
        }
        String carType = trainCarType();
        UserInfoBean mUserInfoBean = AppPreferences.getUserInfo();
        StudentApi.getAppFunctions(bean.getCode().substring(0, 2) + "0000", bean.getCode(), Integer.parseInt(stageId),
            carType, mUserInfoBean != null ? mUserInfoBean.getUserId() : "", "12", new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void callback(BaseRespense respense) {
                    if (!respense.isSuccess()) return;
                    try {
                        ArrayList objList = respense.getObjList(ExamAppFunBean.class);
                        // Only the first function's first product counts; an empty list or an
                        // empty product list returns and leaves bHasBuySxt unchanged.
                        if (!ListUtils.isNotEmpty(objList) || !ListUtils.isNotEmpty(((ExamAppFunBean) objList.get(0)).getProductVOS())) {
                            return;
                        }

                        if(((ExamAppFunBean) objList.get(0)).getProductVOS().get(0).getProductId() != null) {
                            AppPreferences.saveSxtProductId(Integer.parseInt(stageId), ((ExamAppFunBean) objList.get(0)).getProductVOS().get(0).getProductId());
                        }

                        //使用true，返回是用过，使用false，返回未用过
                        boolean isUse = ((ExamAppFunBean) objList.get(0)).getProductVOS().get(0).isUse();
                        // Used gives 1 and not used gives 2, which loadTestFun and updateHdxtView
                        // read.
                        bHasBuySxt = isUse ? 1 : 2;
                        AppPreferences.saveSxtIsUse(Integer.parseInt(stageId), isUse);
                        updateHdxtView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onError() {}
            });
    }

    private void getAppFuns() {
        // Sends no function code and the cached normalized car type; the city code needs at least
        // two characters for the province prefix.
        SortModelBean bean = AppPreferences.getCachedCity(context);
        if (bean.getCode() == null || bean.getCode().isEmpty()) {
            ToastUtils.show("\u8bf7\u91cd\u65b0\u9009\u62e9\u57ce\u5e02");
            return;
        }
        String carType = AppPreferences.getNormalizedCarType();
        UserInfoBean mUserInfoBean = AppPreferences.getUserInfo();
        StudentApi.getAppFunctions(bean.getCode().substring(0, 2) + "0000", bean.getCode(), Integer.parseInt(stageId),
            carType, mUserInfoBean != null ? mUserInfoBean.getUserId() : "", "", new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void callback(BaseRespense data) {
                    //先清空缓存的商品id
                    AppPreferences.saveMockSecretProductId(Integer.parseInt(stageId), "");
                    AppPreferences.saveActualCombatProductId(Integer.parseInt(stageId), "");
                    AppPreferences.saveMockRealSecretProductId(Integer.parseInt(stageId), "");
                    if (!data.isSuccess()) return;
                    try {
                        objList = data.getObjList(ExamAppFunBean.class);
                        updateStatus();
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
     * Works only for stages 1 and 4 and matches each function's code string exactly, so "02",
     * "02,0201" and "02,0202" are separate cases; each case reads only the first product and
     * functions without products are skipped.
     */
    private void updateStatus() {
        String currentCarType = AppPreferences.getNormalizedCarType();
        if (isOneAndFour()) {
            int subjectId = Integer.parseInt(stageId);
            for (int i = 0; i < objList.size(); i++) {
                if (ListUtils.isEmpty(objList.get(i).getProductVOS())) {
                    continue;
                }
                switch (objList.get(i).getAppFunctionCodeArray()) {
                    //本科的模拟考试
                    case "02":
                        if (objList.get(i).getProductVOS().get(0).getProductId() != null) {
                            AppPreferences.saveSubjectMockProductId(objList.get(i).getProductVOS().get(0).getProductId(), subjectId);
                        }
                        break;
                    //本科的模拟计时考试
                    case "02,0201":
                        boolean isUse1 = objList.get(i).getProductVOS().get(0).isUse();
                        boolean isPay1 = objList.get(i).getProductVOS().get(0).isPaid();
                        AppPreferences.saveMockSecretUse(subjectId, isUse1);
                        AppPreferences.saveMockSecretPaid(subjectId, isPay1);
                        AppPreferences.saveMockSecretProductId(subjectId, objList.get(i).getProductVOS().get(0).getProductId());
                        break;
                    //本科的模拟真题密卷
                    case "02,0202":
                        boolean isUse5 = objList.get(i).getProductVOS().get(0).isUse();
                        boolean isPay5 = objList.get(i).getProductVOS().get(0).isPaid();
                        AppPreferences.saveSubjectMockRealSecretUse(subjectId, isUse5, currentCarType);
                        AppPreferences.saveMockRealSecretPaid(subjectId, isPay5);
                        AppPreferences.saveMockRealSecretProductId(subjectId, objList.get(i).getProductVOS().get(0).getProductId());
                        break;
                    //本科的实战演练
                    case "04,0402":
                        boolean isUse2 = objList.get(i).getProductVOS().get(0).isUse();
                        boolean isPay2 = objList.get(i).getProductVOS().get(0).isPaid();
                        AppPreferences.saveActualCombatIsUse(subjectId, isUse2, currentCarType);
                        AppPreferences.saveActualCombatIsPay(subjectId, isPay2);
                        AppPreferences.saveActualCombatProductId(subjectId, objList.get(i).getProductVOS().get(0).getProductId());
                        break;
                    default:
                        break;
                }
            }
            updateHdxtView();
        }
    }

    /**
     * Compares strings, so a null or non-matching stageId returns false.
     */
    public boolean isOneAndFour(){
        return "1".equals(stageId) || "4".equals(stageId);
    }

    private void getAppFun() {
        SortModelBean bean = AppPreferences.getCachedCity(context);
        if (bean.getCode() == null || bean.getCode().isEmpty()) {
            ToastUtils.show("\u8bf7\u91cd\u65b0\u9009\u62e9\u57ce\u5e02");
            return;
        }
        UserInfoBean mUserInfoBean = AppPreferences.getUserInfo();
        // Any stage other than "4" is sent as 1, and the car type is fixed to "C1,C2,C3", so the
        // "19" function lookup does not follow the cached car type.
        String stageIdStr = !"4".equals(stageId)? "1" : "4";
        reqDialogShow();
        StudentApi.getAppFunctions(bean.getCode().substring(0, 2) + "0000", bean.getCode(), Integer.parseInt(stageIdStr),
            "C1,C2,C3", mUserInfoBean != null ? mUserInfoBean.getUserId() : "", "19", new ApiRequests.ResultCallback<BaseRespense>() {
                @Override
                public void callback(BaseRespense respense) {
                    reqDialogDismiss();
                    Log.d(TAG, "data.getCode() = " + respense.getCode());
                    // Code 200 with items marks the entry shown and, when products exist, saves
                    // the first one's use flag and id; 200 with an empty list or any code other
                    // than 200 and 500 clears show and use.
                    if(respense.getCode() == 200) {
                        try {
                            ArrayList<ExamAppFunBean> objList = respense.getObjList(ExamAppFunBean.class);
                            if (ListUtils.isNotEmpty(objList)) {
                                AppPreferences.saveHdxtIsShow(true);
                                ExamAppFunBean item = objList.get(0);
                                if (ListUtils.isNotEmpty(item.getProductVOS())) {
                                    boolean use = item.getProductVOS().get(0).isUse(); //使用true，返回是用过，使用false，返回未用过
                                    hdxtProductId = item.getProductVOS().get(0).getProductId();
                                    Log.d(TAG, "isUse = " + use);
                                    AppPreferences.saveHdxtIsUse(use);
                                    mHasPaid = use;
                                    updateHdxtView();
                                }
                            } else {
                                AppPreferences.saveHdxtIsShow(false);
                                AppPreferences.saveHdxtIsUse(false);
                                mHasPaid = false;
                                updateHdxtView();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if(respense.getCode() == 500) {
                        // For code 500 only an empty list clears show and use; a non-empty list
                        // changes nothing.
                        try {
                            ArrayList<ExamAppFunBean> objList = respense.getObjList(ExamAppFunBean.class);
                            if (ListUtils.isEmpty(objList)) {
                                Log.d(TAG, "data code = 500 \u5e76\u4e3a\u7a7a");
                                AppPreferences.saveHdxtIsShow(false);
                                AppPreferences.saveHdxtIsUse(false);
                                mHasPaid = false;
                                updateHdxtView();
                            }
                        } catch(JSONException e) {
                            e.printStackTrace();
                        }
                    } else { //不显示
                        AppPreferences.saveHdxtIsShow(false);
                        AppPreferences.saveHdxtIsUse(false);
                        mHasPaid = false;
                        updateHdxtView();
                    }
                }

                @Override
                public void onError() {
                    reqDialogDismiss();
                }
            });
    }

    //调试用：依次切换入口开通与购买状态
    private void testMode() {
        if(currMode == 0) {
            isShowSxt = false;
            bHasBuySxt = 2;
            AppPreferences.saveSxtIsUse(Integer.parseInt(stageId), false);
            ToastUtils.show("\u672a\u5f00\u901a\uff0c\u672a\u8d2d\u4e70");
            updateHdxtView();
            currMode++;
        } else if(currMode == 1) {
            isShowSxt = true;
            bHasBuySxt = 2;
            AppPreferences.saveSxtIsUse(Integer.parseInt(stageId), false);
            ToastUtils.show("\u5df2\u5f00\u901a\uff0c\u672a\u8d2d\u4e70");
            updateHdxtView();
            currMode++;
        } else if(currMode == 2) {
            isShowSxt = false;
            bHasBuySxt = 1;
            AppPreferences.saveSxtIsUse(Integer.parseInt(stageId), true);
            ToastUtils.show("\u672a\u5f00\u901a\uff0c\u5df2\u8d2d\u4e70");
            updateHdxtView();
            currMode++;
        } else if(currMode == 3) {
            isShowSxt = true;
            bHasBuySxt = 1;
            AppPreferences.saveSxtIsUse(Integer.parseInt(stageId), true);
            ToastUtils.show("\u5df2\u5f00\u901a\uff0c\u5df2\u8d2d\u4e70");
            updateHdxtView();
            currMode++;
        } else if(currMode == 4) {
            isShowSxt = true;
            bHasBuySxt = 0;
            AppPreferences.saveSxtIsUse(Integer.parseInt(stageId), false);
            ToastUtils.show("\u5df2\u5f00\u901a\uff0c\u672a\u4e0a\u67b6\uff0c\u672a\u8d2d\u4e70");
            updateHdxtView();
            currMode++;
        } else if(currMode == 5) {
            isShowSxt = false;
            bHasBuySxt = 0;
            AppPreferences.saveSxtIsUse(Integer.parseInt(stageId), false);
            ToastUtils.show("\u672a\u5f00\u901a\uff0c\u672a\u4e0a\u67b6\uff0c\u672a\u8d2d\u4e70");
            updateHdxtView();
            currMode++;
        } else if(currMode == 6) {
            isShowSxt = false;
            bHasBuySxt = 0;
            mHasPaid = true;
            isShowHdxt = false;
            AppPreferences.saveSxtIsUse(Integer.parseInt(stageId), false);
            ToastUtils.show("\u4e92\u52a8\u5b66\u5802\u5173\u95ed\uff0c\u5df2\u8d2d\u4e70");
            updateHdxtView();
            currMode++;
        } else if(currMode == 7) {
            isShowSxt = false;
            bHasBuySxt = 0;
            mHasPaid = true;
            isShowHdxt = true;
            AppPreferences.saveSxtIsUse(Integer.parseInt(stageId), false);
            ToastUtils.show("\u4e92\u52a8\u5b66\u5802\u5f00\u901a\uff0c\u5df2\u8d2d\u4e70");
            updateHdxtView();
            currMode++;
        } else if(currMode == 8) {
            isShowSxt = false;
            bHasBuySxt = 0;
            mHasPaid = false;
            isShowHdxt = false;
            AppPreferences.saveSxtIsUse(Integer.parseInt(stageId), false);
            ToastUtils.show("\u4e92\u52a8\u5b66\u5802\u672a\u5f00\u901a\uff0c\u672a\u8d2d\u4e70");
            updateHdxtView();
            currMode = 0;
        }
        MMKVUtils.getInstance().encode("realQuestionEntrance", isShowSxt ? "1" : "0");
    }

    /**
     * The parameter named isNew hides the field inside this method, so this branch follows the
     * argument, not the student type. It persists the flag, then fills practice progress as
     * finished/total and the mock score for stage 1 or 4; another stage keeps its old texts but
     * still shows the block.
     */
    private void showExam(boolean isNew) {
        if(isNew) {
            SpUtils.put(null,"theory_exam_show" + stageId,true);
            String carType = AppPreferences.getNormalizedCarType();
            String totalNum1 = AppPreferences.getSubjectTotalNum1(carType); //科目一总题量
            String totalNum2 = AppPreferences.getSubjectFinishNum1(carType); //科目一完成题量
            String totalNum4 = AppPreferences.getSubjectTotalNum4(carType); //科目四总题量
            String totalNum5 = AppPreferences.getSubjectFinishNum4(carType); //科目四完成题量
            String score1 = AppPreferences.getSubjectMockScore1(carType); //科目一模拟考试得分
            String score4 = AppPreferences.getSubjectMockScore4(carType); //科目四模拟考试得分

            //顺序练习显示完成/总题量，模拟考试显示得分
            if("1".equals(stageId)) {
                tvSequential.setText(totalNum2 + "/" + totalNum1);
                tvMock.setText(score1 + "\u5206");
            } else if("4".equals(stageId)) {
                tvSequential.setText(totalNum5 + "/" + totalNum4);
                tvMock.setText(score4 + "\u5206");
            }
            comprehensiveLl.setVisibility(View.VISIBLE);
        } else {
            SpUtils.put(null,"theory_exam_show" + stageId, false);
            comprehensiveLl.setVisibility(View.GONE);
        }
    }

    /**
     * Repaints the timed-test and speed-course entries from bHasBuySxt, isShowSxt, the stage and
     * the car type.
     */
    private void updateHdxtView() {
        //互动学堂入口
        if(mHasPaid && isOneAndFour()) {
            tvStartVideoDesc.setVisibility(View.GONE);
            mTvStartTest.setVisibility(View.GONE);
        } else if(isShowHdxt && isOneAndFour()) {
            tvStartVideoDesc.setVisibility(View.GONE);
            mTvStartTest.setVisibility(View.GONE);
        } else {
            tvStartVideoDesc.setVisibility(View.GONE);
            mTvStartTest.setVisibility(View.GONE);
        }

        //显示二试练题
        if((isOneAndFour())&&carTypeIsShowExam()){
            DebugLog.debug(TAG, "bHasBuySxt:" + bHasBuySxt);
            // Only stages 1 and 4 with a non-bus car type can show these entries: state 0 hides
            // both, 1 shows both, 2 shows the timer only when isShowSxt is true and always hides
            // the speed course.
            if(bHasBuySxt == 0) { //什么都不显示
                llStartTestTimer.setVisibility(View.GONE);
                speedCourseLayout.setVisibility(View.GONE);
            } else if(bHasBuySxt ==  1) { //购买
                llStartTestTimer.setVisibility(View.VISIBLE);
                tvStartVideoDesc.setVisibility(View.GONE);
                speedCourseLayout.setVisibility(View.VISIBLE);
            } else if(bHasBuySxt == 2){ //未购买
                if (isShowSxt) {
                    llStartTestTimer.setVisibility(View.VISIBLE);
                    tvStartVideoDesc.setVisibility(View.GONE);
                }else{
                    llStartTestTimer.setVisibility(View.GONE);
                }
                speedCourseLayout.setVisibility(View.GONE);
            }
        }else{
            speedCourseLayout.setVisibility(View.GONE);
            llStartTestTimer.setVisibility(View.GONE);
        }
    }
    //学员驾驶类型不是公交车类型时才显示考试入口
    private boolean carTypeIsShowExam(){
        // Also refreshes stuInfo; returns true when student info or the car type is missing, and
        // false only when a known type normalizes to a bus type.
        if(isNew) {
            stuInfo = AppPreferences.getStuInfo();
            return !(stuInfo != null && stuInfo.getTraintype() != null &&
                VehicleTypeUtil.isBus(VehicleTypeUtil.normalizeCode(stuInfo.getTraintype())));
        } else {
            StudentBean studentBean = AppPreferences.getStudentInfo(context);
            return !(studentBean != null && AppUtils.isNotBlank(studentBean.getJpDriverType()) && VehicleTypeUtil.isBus(VehicleTypeUtil.normalizeCode(studentBean.getJpDriverType())));
        }
    }
}
