/*
 * Lets a student check in to a simulator practice session described by a LoginSimulatorBean passed
 * in through start(). onCreate binds views, reads the bean from the intent, builds the
 * booked-course and study-progress lists, then refreshData lays out one of three sign-in modes
 * held in mMode. In mode 0 the student only picks subject 2 or 3, mode 2 adds remaining paid
 * minutes with buy buttons, and mode 1 shows booked courses instead. The confirm button may first
 * warn that the chosen subject's hours are already met, then either opens the booking page or
 * sends the check-in request. Buying minutes runs popup, createOrder, payOrder, PayUtils, and the
 * PayResultListener callbacks close the popup and refresh the minutes.
 */
package com.qx.student.activity.student;

import app.adapter.AppointmentCourseAdapter;
import androidx.annotation.NonNull;
import app.api.QrCodeBiz;
import app.api.StudentApi;
import app.dialog.MessageDialog;
import app.net.ApiRequests;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.IdCardUtils;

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
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.LoginSimulatorBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.PayOrderIdBean;
import com.qx.student.bean.PayTimeResultBean;
import com.qx.student.bean.StudentBuyTimeBean;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.FlutterHelp;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.pay.PayResultListener;
import com.qx.student.utils.pay.PayUtils;
import com.qx.student.widget.StudyTimePayPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.route.FlutterRoutes;

import event.LoginSuccessEvent;

/**
 * 模拟练习登录界面（签到）
 */
public class LoginSimulatorActivity extends BaseActivity implements View.OnClickListener, PayResultListener {

    /**
     * View fields are all bound in initView, which onCreate calls first, so no other method may
     * touch them earlier.
     */
    private TitleBar mTitleBar;
    private TextView mTrainingModeTv;
    private TextView mPlaceNameTv;
    private LinearLayout mStudyTimeTwoLl;
    private TextView mStudyTimeTwoTv;
    private TextView mPayTwoTv;
    private LinearLayout mStudyTimeThreeLl;
    private TextView mStudyTimeThreeTv;
    private TextView mPayThreeTv;
    private LinearLayout mSubjectThreeLl;
    private LinearLayout mSimulatorSubjectTwoLl;
    private RecyclerView mRecyclerView;
    private LinearLayout mAppointmentCourseLl;
    private Button mLoginBtn;
    private Button mCancelBtn;
    /**
     * Read from the intent extras in initData; stays null when the activity is started without
     * extras, and then refreshData, createOrder and logonOrAppointment return without doing
     * anything.
     */
    private LoginSimulatorBean mSimulatorBean;
    private LinearLayout mPayLl;
    private LinearLayout mSignLl;
    private TextView mProcessTwoTv;
    private TextView mProcessThreeTv;
    private ImageView mSelectorTwoIv;
    private ImageView mSelectorThreeIv;
    private AppointmentCourseAdapter mAdapter;
    /**
     * Booked courses; onCreate replaces this list with the bean's orderlist when that is not null,
     * before refreshData passes it to the adapter.
     */
    private List<AppointmentCourseBean> mList = new ArrayList<>();

    private boolean isSignSubject2 = true;//选择签到的是否是科目二，默认是科目二，true是科目二，false是科目三
    /**
     * The two done flags are set only by setSignData, which runs in modes 0 and 2; in mode 1 they
     * stay false, so the already-met warning never appears there.
     */
    private boolean isSignSubject2Done = false;//科目二的学时是否达标，默认是不达标，false
    private boolean isSignSubject3Done = false;//科目三的学时是否达标，默认是不达标，false

    private StudyTimePayPopup mPopwindow;
    private RecyclerView mTrainRecyclerview;
    private BaseQuickAdapter mTrainAdapter;

    /**
     * Shared by start(), which writes the bean under this key, and initData, which reads it back.
     */
    private static final String KEY_LOGIN_BEAN = "LOGIN_BEAN";
    /**
     * Besides choosing the unit price, the value is sent as the subject argument of the time
     * order.
     */
    private static final int PAY_SUBJECT_2 = 2;
    private static final int PAY_SUBJECT_3 = 3;

    //支付科目，2是科目二，3是科目三
    private int mPayType = PAY_SUBJECT_2;
    /**
     * Created in initData with this activity as owner; only onPaySuccess reads from it.
     */
    private LoginSimulatorViewModel mViewModel;
    private List<LoginSimulatorBean.TrainInfo> mTrainList = new ArrayList<>();
    /**
     * Exam code and gssid of the selected booked course; refreshData presets them from the first
     * course and a row tap overwrites them, and loginSimulator reads them only when mMode is 1.
     */
    private String mAppointmentExamCode = "";
    private String mGssid = "";
    /**
     * Copied from the bean's stusignmode in refreshData: 0 is sign-in without payment, 1 is
     * booked-course mode, 2 is sign-in with paid minutes.
     */
    private int mMode;

    /**
     * 取消登录
     */
    private void cancelLogin() {
        // Closes the screen without sending any request.
        ToastUtils.showCenter("取消登录");
        finish();
    }

    /**
     * 选择科目
     *
     * @param isSubjectTwo 是否是科目二，true是科目二，false是科目三
     */
    private void checkCourse(boolean isSubjectTwo) {
        // The flag and the two selector images are updated together, so the highlighted subject is
        // always the one loginSimulator sends in modes 0 and 2.
        isSignSubject2 = isSubjectTwo;
        if (isSubjectTwo) {
            mSelectorTwoIv.setSelected(true);
            mSelectorThreeIv.setSelected(false);
        } else {
            mSelectorTwoIv.setSelected(false);
            mSelectorThreeIv.setSelected(true);
        }
    }

    /**
     * 创建订单
     *
     * @param buyTime 购买时长
     */
    private void createOrder(int buyTime) {
        // Without the bean there is no school code or price to order with.
        if (mSimulatorBean == null) {
            return;
        }
        StudentBean student = AppPreferences.getStudentInfo(this);
        // The price comes from the subject whose pay button was tapped last; e.g. a price of 0.5
        // with 60 bought minutes sends a total of 30.0.
        double unitPrice = Double.parseDouble(getUnitPrice());
        // Arguments in order: ID number, school code, subject 2 or 3, the constant 3, unit price,
        // minutes, total amount and the student id as a string.
        StudentApi.submitSimulatedTimeOrder(student.getIdNumber(), mSimulatorBean.schoolcode,
                mPayType, 3, unitPrice, buyTime, unitPrice * buyTime, student.getSid() + "",
                new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void callback(NetBaseBean result) {
                        // A failed order shows the server message and no payment is started.
                        if (!result.isSuccess()) {
                            ToastUtils.show(result.getMsg());
                            return;
                        }
                        try {
                            // Only the first returned order id is paid; an empty list ends the
                            // flow silently, and a parse exception is printed and swallowed.
                            List<PayOrderIdBean> payOrderIdBeans = result.getArrayData(PayOrderIdBean.class);
                            if (ListUtils.isNotEmpty(payOrderIdBeans)) {
                                payOrder(student.getSid(), payOrderIdBeans.get(0).orderid);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 获取单价
     */
    private String getUnitPrice() {
        // Any mPayType other than 2 falls through to the subject-3 price; the caller has already
        // checked that mSimulatorBean is not null.
        if (mPayType == PAY_SUBJECT_2) {
            return mSimulatorBean.simubuyprice02;
        } else {
            return mSimulatorBean.simubuyprice03;
        }
    }

    private void initAdapter() {
        // The adapter starts on the initial empty list; refreshData later hands it the booked
        // courses with setList.
        mAdapter = new AppointmentCourseAdapter(R.layout.item_appointment_course, mList);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter.setEmptyView(R.layout.layout_course_empty);
        mAdapter.setItemSelectedListener(new AppointmentCourseAdapter.ItemSelectedListener() {
            @Override
            public void onItemSelected(View view, int position) {
                // Reads mList by row position, so it relies on refreshData having given the
                // adapter this same list.
                AppointmentCourseBean bean = mList.get(position);
                if (bean != null) {
                    mAppointmentExamCode = bean.examcode;
                    mGssid = bean.gssid;
                }
            }
        });
        // Read-only rows showing study-hour progress per subject, used in mode 1.
        mTrainAdapter = new BaseQuickAdapter<LoginSimulatorBean.TrainInfo, BaseViewHolder>(R.layout.item_appointment_subject, mTrainList) {
            @Override
            public void convert(@NonNull BaseViewHolder helper, LoginSimulatorBean.TrainInfo item) {
                TextView tvName = helper.getView(R.id.subject_name);
                // The label defaults to subject 2 and only an examcode of "3" switches it, so any
                // other code is shown as subject 2.
                String examcode2 = "2";
                tvName.setText("科目二模拟");
                if (!examcode2.equals(item.examcode)) {
                    String examcode3 = "3";
                    if (examcode3.equals(item.examcode)) {
                        tvName.setText("科目三模拟");
                    }
                }
                // The progress string is formatted with totalhours first and ratedhours second.
                helper.setText(R.id.subject_study_time_tv,
                        String.format(getResources().getString(R.string.study_time_process), item.totalhours, item.ratedhours));

            }
        };
        mTrainRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        mTrainRecyclerview.setAdapter(mTrainAdapter);
    }

    private void initData() {
        mTitleBar.bindActivity(this);
        // Both checks are needed because getExtras() returns null when no bundle was attached.
        if (getIntent() != null && getIntent().getExtras() != null) {
            mSimulatorBean = getIntent().getExtras().getParcelable(KEY_LOGIN_BEAN);
        }
        // Scoped to this activity, so the ViewModel survives configuration changes together with
        // the screen.
        mViewModel = new ViewModelProvider(this).get(LoginSimulatorViewModel.class);
    }

    private void initPop() {
        mPopwindow = new StudyTimePayPopup(this);
        // The popup only reports the chosen minutes; mPayType has already been set by the pay
        // button that opened it.
        mPopwindow.setOnPayClickListener(new StudyTimePayPopup.OnPayClickListener() {
            @Override
            public void onClickPay(int buyTime) {
                createOrder(buyTime);
            }
        });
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

        // Every clickable view is routed to the id switch in onClick.
        mPayTwoTv.setOnClickListener(this);
        mPayThreeTv.setOnClickListener(this);
        mSimulatorSubjectTwoLl.setOnClickListener(this);
        mSubjectThreeLl.setOnClickListener(this);
        mSimulatorSubjectTwoLl.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);

        // The popup is built here so it exists before any pay button can be tapped.
        initPop();
    }

    /**
     * 签到
     */
    private void loginSimulator() {
        // In mode 1 the subject and gssid come from the selected booked course; otherwise the
        // subject is "2" or "3" from the selection and gssid stays empty.
        String subject = "";
        String gssid = "";
        if (mMode == 1) {
            subject = mAppointmentExamCode;
            gssid = mGssid;
        } else {
            subject = isSignSubject2 ? "2" : "3";
        }
        // The mode is sent as its string form along with the bean's equschoolid; the bean is
        // non-null because the only caller, logonOrAppointment, checks it.
        QrCodeBiz.signInByExam(subject, String.valueOf(mMode), gssid, mSimulatorBean.equschoolid, new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(BaseRespense result) {
                //登录成功后关闭页面
                if (result.isSuccess()) {
                    // On success a LoginSuccessEvent is posted on the default EventBus so its
                    // subscribers can react, and the screen closes.
                    ToastUtils.showStatusView("登录成功", true);
                    EventBus.getDefault().post(new LoginSuccessEvent());
                    finish();
                } else {
                    // On failure the server message is shown and the screen stays open for another
                    // try.
                    ToastUtils.show(result.getMessage());
                }
            }
        });
    }

    /**
     * 签到或者预约课程
     */
    private void logonOrAppointment() {
        // Guards the bean, which loginSimulator dereferences.
        if (mSimulatorBean == null) {
            return;
        }
        // In mode 1 an empty course list matches the booking label that refreshData set on the
        // button, so confirm opens the Flutter booking route and closes this screen; any mode
        // other than 0, 1 or 2 does nothing.
        if (mMode == 1) {
            //如果预约课程为空则跳转到预约课程页面
            if (ListUtils.isEmpty(mList)) {
                FlutterHelp.gotoFlutter(this, FlutterRoutes.MOCK_APPOINTMENT);
                finish();
            } else {//签到
                loginSimulator();
            }
        } else if (mMode == 2 || mMode == 0) {
            //支付模式、不支付模式签到
            loginSimulator();
        }
    }

    /**
     * 支付订单
     *
     * @param sid     学员id
     * @param orderid 订单id
     */
    private void payOrder(long sid, String orderid) {
        // The pay channel is fixed to "alipay" and the student id is sent as a string.
        StudentApi.submitTimePay(orderid, "alipay", "" + sid, new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(NetBaseBean result) {
                // A failed payment request shows the message and never reaches PayUtils.
                if (!result.isSuccess()) {
                    ToastUtils.show(result.getMsg());
                    return;
                }
                try {
                    // The first result's order string goes to PayUtils with this activity as
                    // listener, so the outcome comes back through onPaySuccess or onPayError.
                    List<PayTimeResultBean> payTimeResultBeans = result.getArrayData(PayTimeResultBean.class);
                    if (payTimeResultBeans != null && payTimeResultBeans.size() > 0) {
                        PayUtils.getInstance(LoginSimulatorActivity.this).payAliByOrderString(payTimeResultBeans.get(0).getOrderString(), LoginSimulatorActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void refreshData() {
        if (mSimulatorBean == null) {
            return;
        }
        // The mode text comes from the bean's getModeStr and the place name from schoolname.
        mTrainingModeTv.setText(mSimulatorBean.getModeStr());
        mPlaceNameTv.setText(mSimulatorBean.schoolname);
        //设置缺省状态按钮
        showLoginBtn(true);
        // Read after the default button state is set, so mode 1 can still switch the button to
        // booking.
        mMode = mSimulatorBean.stusignmode;
        //不支付模式
        if (mMode == 0) {
            // Without payment only the subject choice is shown.
            mSignLl.setVisibility(View.VISIBLE);
            mPayLl.setVisibility(View.GONE);
            mAppointmentCourseLl.setVisibility(View.GONE);
            mTrainRecyclerview.setVisibility(View.GONE);
            setSignData();
        } else if (mMode == 2) {
            //支付签到模式
            mSignLl.setVisibility(View.VISIBLE);
            // Pay mode shows the subject choice plus the remaining-minutes row.
            mPayLl.setVisibility(View.VISIBLE);
            mAppointmentCourseLl.setVisibility(View.GONE);
            mTrainRecyclerview.setVisibility(View.GONE);
            refreshPayLayout();
            setSignData();
        } else if (mMode == 1) {
            //预约课程模式
            mSignLl.setVisibility(View.GONE);
            mPayLl.setVisibility(View.GONE);
            mAppointmentCourseLl.setVisibility(View.VISIBLE);
            // A missing or empty train list hides the progress list instead of showing an empty
            // one.
            if (ListUtils.isEmpty(mSimulatorBean.trainlist)) {
                mTrainRecyclerview.setVisibility(View.GONE);
            } else {
                mTrainRecyclerview.setVisibility(View.VISIBLE);
                // The field now points at the bean's list, which is also handed to the adapter.
                mTrainList = mSimulatorBean.trainlist;
                mTrainAdapter.setList(mTrainList);
            }
            // The first course is preselected so confirm works without a tap; e.g. with courses A
            // and B, A's examcode and gssid are sent.
            if (ListUtils.isNotEmpty(mList)) {
                mAppointmentExamCode = mList.get(0).examcode;
                mGssid = mList.get(0).gssid;
                mAdapter.setList(mList);
                showLoginBtn(true);
            } else {
                // No booked courses hides the cancel button and relabels confirm as booking.
                showLoginBtn(false);
            }
        }
    }

    private void refreshPayLayout() {
        // Shows the minutes from the bean with a minutes suffix; onPaySuccess later overwrites
        // these texts with fresh values.
        mStudyTimeTwoTv.setText(mSimulatorBean.remainsimutime02 + "分钟");
        mStudyTimeThreeTv.setText(mSimulatorBean.remainsimutime03 + "分钟");
    }

    private void requestData() {

    }

    /**
     * For each train entry with code "2" or "3" the progress text is set, and the done flags are
     * computed only when both hour values are non-blank and numeric.
     */
    private void setSignData() {
        List<LoginSimulatorBean.TrainInfo> trainlist = mSimulatorBean.trainlist;
        if (ListUtils.isNotEmpty(trainlist)) {
            for (LoginSimulatorBean.TrainInfo info : trainlist) {
                if ("2".equals(info.examcode)) {
                    mProcessTwoTv.setText(String.format(getResources().getString(R.string.study_time_process), info.totalhours, info.ratedhours));
                    if (AppUtils.isNotBlank(info.totalhours)
                            && AppUtils.isNotBlank(info.ratedhours)
                            && IdCardUtils.isNumber(info.totalhours)
                            && IdCardUtils.isNumber(info.ratedhours)) {
                        // Subject 2 stays selected only while its hours fall short; e.g. total 10
                        // against rated 16 selects subject 2 and leaves it not done, while 16
                        // against 16 selects subject 3 and marks subject 2 done.
                        boolean subjectTwo = Integer.parseInt(info.totalhours) < Integer.parseInt(info.ratedhours);
                        checkCourse(subjectTwo);
                        isSignSubject2Done = !(Integer.parseInt(info.totalhours) < Integer.parseInt(info.ratedhours));
                    }
                } else if ("3".equals(info.examcode)) {
                    mProcessThreeTv.setText(String.format(getResources().getString(R.string.study_time_process), info.totalhours, info.ratedhours));
                    if (AppUtils.isNotBlank(info.totalhours)
                            && AppUtils.isNotBlank(info.ratedhours)
                            && IdCardUtils.isNumber(info.totalhours)
                            && IdCardUtils.isNumber(info.ratedhours)) {
                        // The subject-3 result only sets its done flag and never changes the
                        // selection.
                        isSignSubject3Done = !(Integer.parseInt(info.totalhours) < Integer.parseInt(info.ratedhours));
                    }
                }
            }
        }
    }

    /**
     * 设置登录按钮的状态
     *
     * @param appointmentOrLogin true登录按钮，false是预约按钮
     */
    private void showLoginBtn(boolean appointmentOrLogin) {
        // True shows the cancel button and the confirm label; false hides cancel and shows the
        // booking label.
        mCancelBtn.setVisibility(appointmentOrLogin ? View.VISIBLE : View.GONE);
        mLoginBtn.setText(appointmentOrLogin ? getResources().getString(R.string.make_sure_login) : getResources().getString(R.string.booking_course));
    }

    public static void start(Context context, LoginSimulatorBean bean) {
        // The bean travels as a Parcelable under KEY_LOGIN_BEAN, which initData reads back.
        Intent intent = new Intent(context, LoginSimulatorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_LOGIN_BEAN, bean);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Each case handles one of the views given this listener in initView.
        switch (view.getId()) {
            case R.id.simulator_subject_two_ll:
                checkCourse(true);
                break;
            case R.id.simulator_subject_three_ll:
                checkCourse(false);
                break;
            case R.id.cancel_login:
                cancelLogin();
                break;
            case R.id.make_sure_login:
                // Warns only when the selected subject is already done; continue proceeds as
                // normal and cancel leaves the screen unchanged.
                if ((isSignSubject2 && isSignSubject2Done) || (!isSignSubject2 && isSignSubject3Done)) {
                    //学时已达标，提示是否继续
                    DialogUtils.showAlertDialogWithBtn(this, "该科目模拟学时已达标，是否需要继续参加培训！", "取消", "继续", new MessageDialog.ActionListener() {
                        @Override
                        public void onSureClick(View view) {
                            logonOrAppointment();
                        }

                        @Override
                        public void onCancelClick(View view) {

                        }
                    });
                } else {
                    logonOrAppointment();
                }
                break;
            case R.id.subject_two_pay_tv:
                // mPayType must be set before the popup opens so the order uses this subject and
                // price; bindData gets true for subject 2 and false for subject 3.
                mPayType = PAY_SUBJECT_2;
                if (mPopwindow != null && mSimulatorBean != null) {
                    mPopwindow.bindData(mSimulatorBean, true);
                    mPopwindow.show(view);
                }
                break;
            case R.id.subject_three_pay_tv:
                mPayType = PAY_SUBJECT_3;
                if (mPopwindow != null && mSimulatorBean != null) {
                    mPopwindow.bindData(mSimulatorBean, false);
                    mPopwindow.show(view);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: initData needs the title bar from initView, initAdapter needs the list
        // views, and mList must be swapped in before refreshData so mode 1 sees the booked
        // courses.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_simulator);
        initView();
        initData();
        initAdapter();
        if (mSimulatorBean != null) {
            List<AppointmentCourseBean> orderlist = mSimulatorBean.orderlist;
            if (orderlist != null) {
                mList = orderlist;
            }
        }
        refreshData();
    }

    @Override
    public void onDestroy() {
        // The popup is dismissed before the activity is torn down.
        if (mPopwindow != null) {
            mPopwindow.dismiss3();
        }
        super.onDestroy();

    }

    @Override
    public void onPayError() {
        if (mPopwindow != null) {
            mPopwindow.dismiss3();
        }
    }

    @Override
    public void onPayLoading() {

    }

    @Override
    public void onPaySuccess() {
        // Closing the popup first keeps it from covering the refreshed minutes.
        if (mPopwindow != null) {
            mPopwindow.dismiss3();
        }
        // The observer follows this activity's lifecycle; a null or empty list leaves both minute
        // texts unchanged, and each entry updates the subject matching its examcode.
        mViewModel.getStudyTime().observe(this, new Observer<List<StudentBuyTimeBean>>() {
            @Override
            public void onChanged(List<StudentBuyTimeBean> buyTimeBeans) {
                if (ListUtils.isEmpty(buyTimeBeans)) {
                    return;
                }
                for (StudentBuyTimeBean bean : buyTimeBeans) {
                    if ("2".equals(bean.examcode)) {
                        mStudyTimeTwoTv.setText(bean.remaintime + "分钟");
                    } else if ("3".equals(bean.examcode)) {
                        mStudyTimeThreeTv.setText(bean.remaintime + "分钟");
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The popup is dismissed on every resume, including the return from the payment screen.
        if (mPopwindow != null) {
            mPopwindow.dismiss3();
        }
    }
}
