/*
 * Shows a simulator sign-in screen for the logged-in student, built from a LoginSimulatorBean
 * passed in the launching Intent. refreshData reads the bean's stusignmode and picks which panels
 * appear: modes 1 and 3 show a subject two/three choice (mode 3 adds the buy-time panel), while
 * mode 2 shows the booked-course list and training progress. Confirming calls the sign-in API with
 * an exam code from the chosen subject or the selected booked course, posts a LoginSuccessEvent on
 * success and finishes. Buying time runs popup choice, order creation, payment request and the
 * Alipay order string, and the PayResultListener callbacks then close the popup and refresh
 * remaining minutes from the view model. Fields such as mPayType, isSignSubject2,
 * mAppointmentExamCode and mGssid carry the user's choices from the click handlers into these
 * requests.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.activity.model.LoginSimulatorViewModel;
import com.qx.student.bean.AppointmentCourseBean;
import com.qx.student.bean.LoginSimulatorBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.PayOrderIdBean;
import com.qx.student.bean.PayTimeResultBean;
import com.qx.student.bean.StudentBuyTimeBean;
import com.qx.student.utils.DataUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.pay.PayResultListener;
import com.qx.student.utils.pay.PayUtils;
import com.qx.student.widget.StudyTimePayPopup;

import app.net.ApiRequests;

import java.util.ArrayList;
import java.util.List;

import app.adapter.AppointmentCourseAdapter;

import org.greenrobot.eventbus.EventBus;

import app.util.AppPreferences;

import androidx.annotation.NonNull;

import event.LoginSuccessEvent;

/**
 * The activity is also the listener handed to PayUtils, so Alipay outcomes come back to
 * onPaySuccess and onPayError here.
 */
public class LoginSimulator4GActivity extends BaseActivity implements View.OnClickListener, PayResultListener {

    private RecyclerView mRecyclerView;
    private AppointmentCourseAdapter mAdapter;
    /**
     * Booked courses. onCreate replaces this with the bean's orderlist after the course adapter is
     * built, and the item listener reads the field at click time, so it indexes whichever list is
     * current.
     */
    private List<AppointmentCourseBean> mList = new ArrayList<>();

    /**
     * Training progress rows shown in mode 2; refreshData replaces this with the bean's trainlist
     * when that list is not empty.
     */
    private List<LoginSimulatorBean.TrainInfo> mTrainList = new ArrayList<>();
    private BaseQuickAdapter mTrainAdapter;


    private TextView mPlaceNameTv; // 模拟场地
    private TextView mTrainingModeTv; //培训模式
    private LinearLayout mStudyTimeTwoLl; // 科目二剩余时间ll
    private TextView mStudyTimeTwoTv; //科目二剩余时间text
    private LinearLayout mStudyTimeThreeLl; //科目三
    private TextView mStudyTimeThreeTv;
    private TextView mProcessTwoTv; // 科目二学时 进度
    private TextView mProcessThreeTv; // 科目三学时 进度
    private TextView mPayTwoTv; //科目二支付
    private TextView mPayThreeTv;
    private ImageView mSelectorTwoIv;
    private ImageView mSelectorThreeIv;

    private LinearLayout mSimulatorSubjectTwoLl; //模拟登陆科目二
    private LinearLayout mSubjectThreeLl;  //模拟登陆科目三

    private LinearLayout mAppointmentCourseLl;
    private RecyclerView mTrainRecyclerview;
    private Button mLoginBtn;
    private Button mCancelBtn;
    private LinearLayout mPayLl;
    private LinearLayout mSignLl;

    private TitleBar mTitleBar;
    private LoginSimulatorBean mSimulatorBean;
    private LoginSimulatorViewModel mViewModel;


    /**
     * True means subject two is chosen in sign-in modes; loginSimulator turns it into exam code
     * "2" or "3", and checkCourse is its only writer.
     */
    private boolean isSignSubject2 = true;
    /**
     * Set by the pay click before the popup opens, so getUnitPrice and createOrder price the
     * subject whose pay text was tapped.
     */
    private int mPayType = PAY_SUBJECT_2; //支付时间类型 2为科目二，3为科目三
    private StudyTimePayPopup mPopwindow;
    /**
     * Copy of stusignmode taken in refreshData; it stays 0 without a bean, but logonOrAppointment
     * returns before reading it in that case.
     */
    private int mMode;
    /**
     * Exam code and gssid of the booked course to sign into in mode 2; refreshData defaults them
     * to the first course and item selection changes them.
     */
    private String mAppointmentExamCode = "";
    private String mGssid = "";

    /**
     * Bundle key shared by start and initData, so the bean written by one is read by the other.
     */
    private static final String KEY_LOGIN_BEAN = "LOGIN_BEAN";
    private static final int PAY_SUBJECT_2 = 2;
    private static final int PAY_SUBJECT_3 = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_simulator);

        // initView must run first because initData binds mTitleBar and initAdapter attaches to the
        // recycler views that it looks up.
        initView();

        initData();

        initAdapter();

        // The order list is swapped in after the course adapter was built; refreshData hands it to
        // the adapter with setList in mode 2.
        if(mSimulatorBean != null && mSimulatorBean.orderlist != null){
            mList = mSimulatorBean.orderlist;
        }

        // Runs last because it fills views and adapters that the calls above created.
        refreshData();

    }

    @Override
    public void onDestroy() {
        // Closes the pay popup, if it was built, before the activity is destroyed.
        if(mPopwindow != null){
            mPopwindow.dismiss3();
        }
        super.onDestroy();
    }

    private void requestData(){
    }

    private void initData() {
        mTitleBar.bindActivity(this);
        // Without extras the bean stays null; refreshData, logonOrAppointment, createOrder and the
        // pay clicks then return early or skip their work.
        if(getIntent() != null && getIntent().getExtras() != null){
            mSimulatorBean  = getIntent().getExtras().getParcelable(KEY_LOGIN_BEAN);
        }
        // Scoped to this activity; used only in onPaySuccess to fetch bought time.
        mViewModel = new ViewModelProvider(this).get(LoginSimulatorViewModel.class);
    }

    private void initAdapter() {
        mAdapter = new AppointmentCourseAdapter(R.layout.item_appointment_course, mList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Shown by the adapter whenever it holds no courses.
        mAdapter.setEmptyView(R.layout.layout_course_empty);

        mAdapter.setItemSelectedListener(new AppointmentCourseAdapter.ItemSelectedListener() {
            @Override
            public void onItemSelected(View view, int position) {
                // position indexes the mList field as it is at click time.
                AppointmentCourseBean item = mList.get(position);
                if(item != null){
                    mAppointmentExamCode = item.examcode;
                    mGssid = item.gssid;
                }
            }
        });

        // Each training row shows a subject title and a progress line built from the row's hours.
        mTrainAdapter = new BaseQuickAdapter<LoginSimulatorBean.TrainInfo, BaseViewHolder>(
                R.layout.item_appointment_subject,
                mTrainList) {
            @Override
            public void convert(@NonNull BaseViewHolder holder, LoginSimulatorBean.TrainInfo item) {

                TextView nameTv = holder.getView(R.id.subject_name);
                // The title defaults to subject two and changes only for examcode "3", so any
                // other code is shown as subject two.
                nameTv.setText("科目二模拟");
                if("2".equals(item.examcode)) {
                }else if("3".equals(item.examcode)){
                    nameTv.setText("科目三模拟");
                }
                // The study_time_process format string receives totalhours first and ratedhours
                // second.
                holder.setText(R.id.subject_study_time_tv,
                        String.format(getResources().getString(R.string.study_time_process),item.totalhours,item.ratedhours));

            }
        };
        mTrainRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mTrainRecyclerview.setAdapter(mTrainAdapter);


    }


    private void initView() {


        mRecyclerView = findViewById(R.id.appointment_course_rv);
        mTitleBar = findViewById(R.id.login_simulator_title_bar);
        mTrainingModeTv = findViewById(R.id.login_simulator_training_mode_tv);
        mPlaceNameTv = findViewById(R.id.simulator_place_name_tv);

        mStudyTimeTwoLl = findViewById(R.id.subject_two_study_time_ll);
        mStudyTimeTwoTv = findViewById(R.id.subject_two_study_time_tv);
        mPayTwoTv = findViewById(R.id.subject_two_pay_tv);

        mStudyTimeThreeLl = findViewById(R.id.subject_three_study_time_ll);
        mStudyTimeThreeTv = findViewById(R.id.subject_three_study_time_tv);
        mPayThreeTv = findViewById(R.id.subject_three_pay_tv);

        mSimulatorSubjectTwoLl = findViewById(R.id.simulator_subject_two_ll);
        mSubjectThreeLl = findViewById(R.id.simulator_subject_three_ll);

        mProcessTwoTv = findViewById(R.id.login_simulator_subject_process_two_tv);
        mProcessThreeTv = findViewById(R.id.login_simulator_subject_process_three_tv);
        mSelectorTwoIv = findViewById(R.id.simulator_process_selector_two_iv);
        mSelectorThreeIv = findViewById(R.id.simulator_process_selector_three_iv);

        mAppointmentCourseLl = findViewById(R.id.appointment_course_ll);
        mLoginBtn = findViewById(R.id.make_sure_login);
        mCancelBtn = findViewById(R.id.cancel_login);
        mPayLl = findViewById(R.id.simulator_pay_ll);
        mSignLl = findViewById(R.id.simulation_sign_ll);
        mTrainRecyclerview = findViewById(R.id.train_recyclerview);


        // All clicks go to onClick, which dispatches by view id.
        mPayTwoTv.setOnClickListener(this);
        mPayThreeTv.setOnClickListener(this);
        mSimulatorSubjectTwoLl.setOnClickListener(this);
        mSubjectThreeLl.setOnClickListener(this);


        mSimulatorSubjectTwoLl.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        // The popup is built here, before any pay click can happen; onClick still checks it for
        // null.
        initPop();
    }

    private void initPop() {
        mPopwindow = new StudyTimePayPopup(this);
        mPopwindow.setOnPayClickListener(new StudyTimePayPopup.OnPayClickListener() {
            @Override
            public void onClickPay(int position) {
                // The value chosen in the popup becomes the time quantity of the order.
                createOrder(position);
            }
        });
    }

    /**
     * Launcher that packs the bean as a Parcelable under KEY_LOGIN_BEAN for initData to read back.
     */
    public static void start(Context context, LoginSimulatorBean simulatorBean) {
        Intent intent = new Intent(context, LoginSimulator4GActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_LOGIN_BEAN, simulatorBean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void refreshData() {
        if (mSimulatorBean == null) {
            return;
        }
        mTrainingModeTv.setText(mSimulatorBean.getModeStr());
        mPlaceNameTv.setText(mSimulatorBean.schoolname);
        // Starts with the confirm text and cancel shown; mode 2 may switch to the booking text
        // below.
        showLoginBtn(true);

        mMode = mSimulatorBean.stusignmode;
        // Mode 1 shows only the subject choice with its progress.
        if (1 == mSimulatorBean.stusignmode) {
            mSignLl.setVisibility(View.VISIBLE);
            mPayLl.setVisibility(View.GONE);
            mAppointmentCourseLl.setVisibility(View.GONE);
            mTrainRecyclerview.setVisibility(View.GONE);
            setSignData();
        } else if (3 == mSimulatorBean.stusignmode) {
            mSignLl.setVisibility(View.VISIBLE);
            mPayLl.setVisibility(View.VISIBLE);
            mAppointmentCourseLl.setVisibility(View.GONE);
            mTrainRecyclerview.setVisibility(View.GONE);
            refreshPayLayout();
            setSignData();

        } else if (2 == mSimulatorBean.stusignmode) {
            mSignLl.setVisibility(View.GONE);
            mPayLl.setVisibility(View.GONE);
            mAppointmentCourseLl.setVisibility(View.VISIBLE);

            if(ListUtils.isEmpty(mSimulatorBean.trainlist)){
                mTrainRecyclerview.setVisibility(View.GONE);
            }else{
                mTrainRecyclerview.setVisibility(View.VISIBLE);
                mTrainList = mSimulatorBean.trainlist;
                mTrainAdapter.setList(mTrainList);
            }

            // With courses, the first is preselected so confirm has an exam code without a tap;
            // with none, cancel is hidden and the button turns into the booking entry.
            if(ListUtils.isNotEmpty(mList)){
                mAppointmentExamCode = mList.get(0).examcode;
                mGssid = mList.get(0).gssid;
                mAdapter.setList(mList);
                showLoginBtn(true);
            }else{
                showLoginBtn(false);
            }
        }
    }

    private void refreshPayLayout() {
        // Example: remainsimutime02 of 30 shows as "30分钟".
        mStudyTimeTwoTv.setText(mSimulatorBean.remainsimutime02 + "分钟");
        mStudyTimeThreeTv.setText(mSimulatorBean.remainsimutime03 + "分钟");
    }

    /**
     * 设置签到页面的数据
     */
    private void setSignData() {
        // Resets the choice to subject two every time sign data is filled.
        checkCourse(true);
        List<LoginSimulatorBean.TrainInfo> trainList = mSimulatorBean.trainlist;
        if(ListUtils.isNotEmpty(trainList)){
            for (LoginSimulatorBean.TrainInfo info : trainList) {
                // Progress rows are matched by examcode; codes other than "2" and "3" are ignored,
                // and a missing subject leaves its text as laid out.
                if("2".equals(info.examcode)) {
                    mProcessTwoTv.setText(String.format(getResources().getString(R.string.study_time_process),info.totalhours,info.ratedhours));
                }else if("3".equals(info.examcode)){
                    mProcessThreeTv.setText(String.format(getResources().getString(R.string.study_time_process),info.totalhours,info.ratedhours));
                }
            }
        }

    }

    private void showLoginBtn(boolean show) {
        // The two states match logonOrAppointment: booking text means a tap opens the booking
        // screen.
        mCancelBtn.setVisibility(show ? View.VISIBLE : View.GONE);
        mLoginBtn.setText(show ? getResources().getString(R.string.make_sure_login)
                : getResources().getString(R.string.booking_course));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_login) {
            cancelLogin();
        } else if (v.getId() == R.id.simulator_subject_two_ll) {
            checkCourse(true);
        } else if (v.getId() == R.id.simulator_subject_three_ll) {
            checkCourse(false);
        } else if (v.getId() == R.id.make_sure_login) {
            logonOrAppointment();
        } else if (v.getId() == R.id.subject_two_pay_tv) {
            // mPayType is set before the popup opens so a later order uses this subject's price;
            // bindData's flag is true for subject two.
            mPayType = PAY_SUBJECT_2;
            if (mPopwindow != null && mSimulatorBean != null) {
                mPopwindow.bindData(mSimulatorBean, true);
                mPopwindow.show(v);
            }
        } else if (v.getId() == R.id.subject_three_pay_tv) {
            mPayType = PAY_SUBJECT_3;
            if (mPopwindow != null && mSimulatorBean != null) {
                mPopwindow.bindData(mSimulatorBean, false);
                mPopwindow.show(v);
            }
        }
    }

    /**
     * 预约模拟登录 签到模拟登录
     */
    private void logonOrAppointment() {
        if(mSimulatorBean == null){
            return;
        }
        // Mode 2 with no booked courses opens the booking screen and closes this one; with courses
        // it signs into the selected one.
        if(mMode == 2){
            if(ListUtils.isEmpty(mList)){
                startActivity(new Intent(LoginSimulator4GActivity.this,SimulationAppointmentActivity.class));
                finish();
            }else {
                loginSimulator();
            }
        }else if(mMode == 3 || mMode == 1){
            loginSimulator();
        }
    }

    /**
     * 点击登录
     */
    private void loginSimulator() {

        // Student info comes from preferences; its sid is sent as a string.
        StudentBean studentInfo = AppPreferences.getStudentInfo(this);
        String gssid = "";
        String examCode = "";
        // Example: mode 3 with subject three chosen sends examCode "3" and an empty gssid, while
        // mode 2 sends the selected course's code and gssid.
        if (mMode == 2) {
            examCode = mAppointmentExamCode;
            gssid = mGssid;
        }else{
            examCode = "2";
            if (!isSignSubject2) {
                examCode = "3";
            }
        }

        StudentApi.appSignIn(studentInfo.getSid() + "", gssid, DataUtils.getIdNum(this), examCode, mMode + "",
                new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void callback(NetBaseBean result) {

                        // On success subscribers are told through EventBus before the screen
                        // finishes; on failure the server's message is shown and the screen stays.
                        if (result.isSuccess()) {
                            ToastUtils.showStatusView("登录成功", true);
                            EventBus.getDefault().post(new LoginSuccessEvent());
                            finish();
                        } else {
                            ToastUtils.show(result.getMsg());
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    /**
     * 取消登录
     */
    private void cancelLogin() {
        // Cancelling only shows a toast and finishes; no request is sent.
        ToastUtils.showCenter("取消登录");
        finish();
    }


    /**
     * 选择课程
     */
    private void checkCourse(boolean isSubject2) {
        // The two selector icons are kept mutually exclusive.
        isSignSubject2 = isSubject2;
        if (isSubject2) {
            mSelectorTwoIv.setSelected(true);
            mSelectorThreeIv.setSelected(false);
        } else {
            mSelectorTwoIv.setSelected(false);
            mSelectorThreeIv.setSelected(true);
        }
    }

    private String getUnitPrice() {
        // Any value other than PAY_SUBJECT_2 selects the subject-three price.
        if (mPayType == PAY_SUBJECT_2) {
            return mSimulatorBean.simubuyprice02;
        } else {
            return mSimulatorBean.simubuyprice03;
        }
    }

    /**
     * 创建订单
     * @param time 支付时间
     */
    private void createOrder(int time) {
        if(mSimulatorBean == null){
            return;
        }
        //获取学生用户信息
        StudentBean studentInfo = AppPreferences.getStudentInfo(this);

        // The price is a string, so a non-numeric value makes parseDouble throw before any request
        // is sent.
        double unitPrice = Double.parseDouble(getUnitPrice());
        String schoolCode = mSimulatorBean.schoolcode;

        // Example: a unit price of "2.5" and a time of 60 send unit price 2.5 and total 150.0; the
        // arguments are id number, school code, subject, 3, unit price, time, total and sid.
        StudentApi.submitSimulatedTimeOrder(studentInfo.getIdNumber(),
                schoolCode,
                mPayType,
                3,
                unitPrice,
                time,
                unitPrice * time,
                studentInfo.getSid()+"",
                new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void callback(NetBaseBean result) {
                        if (result.isSuccess()) {
                            try {
                                // Only the first returned order id is paid; a parse failure is
                                // caught and printed, so no payment starts and the screen stays
                                // open.
                                List<PayOrderIdBean> list = result.getArrayData(PayOrderIdBean.class);
                                if (ListUtils.isNotEmpty(list)) {
                                    payOrder(studentInfo.getSid(), list.get(0).orderid);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else {
                            ToastUtils.show(result.getMsg());
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    private void payOrder(long sId, String orderId) {
        // The payment method is fixed to "alipay"; the returned order string goes to PayUtils with
        // this activity as the result listener.
        StudentApi.submitTimePay(orderId, "alipay", sId + "", new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void callback(NetBaseBean result) {
                if (result.isSuccess()) {
                    try {
                        List<PayTimeResultBean> list = result.getArrayData(PayTimeResultBean.class);
                        if (list != null && list.size() > 0) {
                            PayUtils.getInstance(LoginSimulator4GActivity.this).payAliByOrderString(list.get(0).getOrderString(), LoginSimulator4GActivity.this);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(result.getMsg());
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onPaySuccess() {
        // Closes the popup first, then refreshes remaining time.
        if (mPopwindow != null) {
            mPopwindow.dismiss3();
        }

        // Observes the view model's study-time data and writes each subject's remaining minutes by
        // examcode, ignoring an empty or null list.
        mViewModel.getStudyTime().observe(this, new Observer<List<StudentBuyTimeBean>>() {
            @Override
            public void onChanged(List<StudentBuyTimeBean> list) {
                if (ListUtils.isEmpty(list)) {
                    return;
                }
                for (StudentBuyTimeBean buyTimeBean : list) {
                    if ("2".equals(buyTimeBean.examcode)) {
                        mStudyTimeTwoTv.setText(buyTimeBean.remaintime + "分钟");
                    }else if ("3".equals(buyTimeBean.examcode)){
                        mStudyTimeThreeTv.setText(buyTimeBean.remaintime + "分钟");
                    }
                }
            }
        });

    }

    @Override
    public void onPayError() {
        // Payment failure only closes the popup; remaining time is left as shown.
        if (mPopwindow != null) {
            mPopwindow.dismiss3();
        }
    }

    @Override
    public void onPayLoading() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the pay popup whenever the activity resumes, including on return from another
        // screen.
        if(mPopwindow != null){
            mPopwindow.dismiss3();
        }
    }
}
