/*
 * Lets a student book practice slots with one coach and then either place the order directly or
 * continue to payment. The coach comes from a serialized "coachBean" extra or is fetched by a
 * "cId" extra. For a logged-in user the school's booking limits are loaded before the date tabs
 * are built; otherwise the tabs are built at once. One CoachPlanFragment per day calls back into
 * addPlan and removePlan, which keep easyList, leaveHour and the totals in step. The confirm
 * button then chooses a booking route from isPay, the school's pay mode, the saved city code and
 * the order-pay flag.
 */
package com.qx.student.activity.student;

import app.adapter.MainPagerAdapter;
import app.api.PayBiz;
import app.api.PlaceOrderBiz;
import app.api.StudentContractBiz;
import app.api.StudentInfoBiz;
import app.config.AppConfig;
import app.dialog.MessageDialog;
import app.net.ApiRequests.ResultCallback;
import app.config.AppDimens;
import app.util.AndroidUtil;
import app.util.AppPreferences;
import app.util.AppUtils;
import app.util.DateUtil;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.rendatro.bean.ApplyHourBean;
import com.rendatro.bean.ClassTypeBean;
import com.rendatro.bean.CoachBean;
import com.rendatro.bean.CoachDetailsBean;
import com.rendatro.bean.ControlBean;
import com.rendatro.bean.HealthBean;
import com.rendatro.bean.OrderBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.StudentCouponBean;
import com.rendatro.ui.component.ScrollTabBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.AppointmentCheckBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.fragment.BaseFragment;
import com.qx.student.fragment.CoachPlanFragment;
import com.qx.student.utils.ListUtils;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;

/**
 * Screen state lives in fields shared by the network callbacks, the click handler and the fragment
 * callbacks. coachBean must be set before getAppayHour, addPlan, createHuZhouOrder or the dial
 * action run.
 */
public class AppointmentActivity extends BaseActivity implements View.OnClickListener {
    private CoachBean coachBean;

    private ScrollTabBar scrollTab;
    private ImageView starLevel;
    private ImageView cancel;
    private TextView name;
    private TextView address;
    private TextView choiceTime;
    private TextView choiceTimeH;
    private TextView choiceTimeF;
    private TextView choicePrice;
    private TextView confirm;
    private ViewPager viewPager;
    private LinearLayout coachPhone;
    private TextView phone;
    private TextView tips;
    private TextView tv_health_code;

    /**
     * -100 means the school limits are not loaded yet, and addPlan and removePlan then skip hour
     * accounting. Once loaded, it holds the hours the student may still add.
     */
    private int leaveHour = -100;
    /**
     * Plans the student has picked across all day tabs, in the order they were added. onClick,
     * setChoice and createHuZhouOrder read it.
     */
    private List<OrderBean> easyList;
    /**
     * Raw class types copied from AppConfig. classlist keeps only the entries whose isOpen is "1".
     */
    private ArrayList<ClassTypeBean> menuList;
    /**
     * School config returned by getAppayHour. It stays null until that call succeeds, so fragments
     * built before then receive null.
     */
    private ApplyHourBean applyHourBean;

    private int classType = -1;  //预约车型
    private ArrayList<ClassTypeBean> classlist;
    private int healthStatus; //健康状态
    /**
     * "2" always books after a confirm dialog. "1" lets the school pay mode decide between a
     * direct booking and the payment screen.
     */
    private String isPay = "1"; //预约车型下一步

    /**
     * Coupon saved in preferences. Its class type can preselect classType, and its stage is
     * updated from the school config.
     */
    private StudentCouponBean studentCouponBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        // context is used inside the anonymous network callbacks to start activities and read
        // preferences.
        context = this;

        init();
    }

    private void init() {
        // Views must be bound and the lists created before initData runs, because initData and its
        // callbacks write to both.
        initView();
        initData();
        getHealth();
    }

    private void initView() {
        scrollTab = (ScrollTabBar) findViewById(R.id.appointment_tab);
        starLevel = (ImageView) findViewById(R.id.appointment_star_level);
        cancel = (ImageView) findViewById(R.id.appointment_cancel);
        viewPager = (ViewPager) findViewById(R.id.appointment_viewpager);
        name = (TextView) findViewById(R.id.appointment_name);
        address = (TextView) findViewById(R.id.appointment_address);
        choiceTime = (TextView) findViewById(R.id.appointment_choice_time);
        choiceTimeH = (TextView) findViewById(R.id.appointment_choice_head);
        choiceTimeF = (TextView) findViewById(R.id.appointment_choice_foot);
        choicePrice = (TextView) findViewById(R.id.appointment_total_price);
        confirm = (TextView) findViewById(R.id.appointment_confirm);
        coachPhone = (LinearLayout) findViewById(R.id.appointment_coach_phone);
        phone = (TextView) findViewById(R.id.appointment_phone);
        tips = (TextView) findViewById(R.id.appointment_tips);
        tv_health_code = (TextView) findViewById(R.id.tv_health_code);

        easyList = new ArrayList<>();
        menuList = new ArrayList<>();
        classlist = new ArrayList<>();
        mFragments = new ArrayList<>();
    }

    private void initData() {
        // Read before getCoachData runs, because that callback compares the coupon's class type
        // with the coach's.
        studentCouponBean = AppPreferences.getCoupon(this);

        // The open class list must be filled before setClassType or the coach callback looks up
        // isPay in it.
        getClassList();
        // Runs independently of the coach flow and only stores the order-pay flag that onClick
        // reads later.
        checkAppointment();
        if (getIntent().getSerializableExtra("coachBean") != null) {
            coachBean = (CoachBean) getIntent().getSerializableExtra("coachBean");
            String userAccount = coachBean.getUserAccout();
            String phoneStr = null;
            setCoachData();
            if (!AppUtils.isBlank(userAccount))
                phoneStr = userAccount.substring(0, 3) + "****" + userAccount.substring(7, userAccount.length());
            // A logged-in user gets limits first, and setScrollTab then runs in the getAppayHour
            // callback so fragments receive applyHourBean. A user who is not logged in gets tabs
            // now, with applyHourBean still null, and sees the masked number.
            if (AppPreferences.getToken(this) != null) {
                getAppayHour();
                phone.setText(userAccount);
            } else {
                setScrollTab();
                phone.setText(phoneStr);
            }
            // In the logged-out branch the tabs are already built above, so their fragments carry
            // the classType and isPay values that were held before this call.
            setClassType();
        }
        else if (getIntent().getExtras().getString("cId") != null) {
            getCoachData();
        }

        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        coachPhone.setOnClickListener(this);
        tv_health_code.setOnClickListener(this);
    }

    private void checkAppointment(){
        // With no saved student no request is made, and the stored order-pay flag keeps its
        // previous value.
        StudentBean student = AppPreferences.getStudentInfo(this);
        if (student == null)
            return;

        PlaceOrderBiz.checkAppointment(student.getSid(), student.getIdNumber(), student.getStage(), new ResultCallback<NetBaseBean>() {
            @Override
            public void onError() { }

            @Override
            public void callback(NetBaseBean data) {
                if (!data.isSuccess())
                    return;

                try {
                    ArrayList<AppointmentCheckBean> checkBeans = data.getArrayData(AppointmentCheckBean.class);
                    if (ListUtils.isNotEmpty(checkBeans)){
                        // Only the first entry's flag is kept. onClick compares it with "0" to
                        // decide whether the order is created in place.
                        AppPreferences.saveOrderPayFlag(checkBeans.get(0).getOrderpayflag());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 根据 menuList 添加可以预约的车型
     */
    private void getClassList() {
        // Missing city or config leaves classlist empty and classType at -1, so no open type can
        // match later.
        if (AppConfig.cityName == null) {
            classType = -1;
            return;
        } else if (AppConfig.appConfig == null) {
            classType = -1;
            return;
        } else if (AppConfig.appConfig.getMenuList() == null) {
            classType = -1;
            return;
        } else {
            // addAll appends, so this relies on being called once per activity instance from
            // initData.
            menuList.addAll(AppConfig.appConfig.getMenuList());
            if (menuList != null && menuList.size() > 0) {
                classlist.clear();
                for (int i = 0; i < menuList.size(); i++) {
                    if (menuList.get(i).getIsOpen().equals("1")) {
                        classlist.add(menuList.get(i));
                    }
                }
            }
        }
    }

    /**
     * 调用接口获取 coachBean
     */
    private void getCoachData() {
        // The course detail query returns the coach for the id passed in the "cId" extra.
        new StudentInfoBiz().queryCourseDetail(getIntent().getExtras().getString("cId"), new ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                showToast(getString(R.string.net_error));
            }

            @Override
            public void callback(NetBaseBean data) {
                if (data.isSuccess()) {
                    try {
                        // The response is parsed as CoachDetailsBean and stored in the CoachBean
                        // field. A null result shows a warning whose confirm button closes the
                        // screen.
                        coachBean = data.getObjectData(CoachDetailsBean.class);
                        if (coachBean == null) {
                            reqDialogDismiss();
                            setWainDialog(getString(R.string.coach_no_commencement));
                            warningDialog.setListener(new MessageDialog.ActionListener() {
                                @Override
                                public void onSureClick(View v) {
                                    warningDialog.dismiss();
                                    finish();
                                }

                                @Override
                                public void onCancelClick(View v) {

                                }
                            });
                        } else {
                            String phone = coachBean.getUserAccout();
                            // The coupon's class type is chosen only when the coach's classType
                            // string contains it. For example, coach "1,3" and coupon type 3 give
                            // classType 3.
                            if (AppConfig.cityName != null && coachBean.getClassType() != null && studentCouponBean != null){
                                if (coachBean.getClassType().contains(String.valueOf(studentCouponBean.getClassType()))){
                                    classType = studentCouponBean.getClassType();         //赋值预约车型
                                    for (int i = 0; i <classlist.size(); i++) {
                                        ClassTypeBean classTypeBean = classlist.get(i);
                                        if (classType == classTypeBean.getCode()){
                                            // isPay takes the value of the open class whose code
                                            // equals classType. If none matches, it stays at its
                                            // previous value.
                                            isPay = classTypeBean.getIsPay();      //车型下一步判断
                                        }
                                    }
                                }
                            }
                            setCoachData();
                            String phoneStr = null;
                            // Same masking as in initData, with the same 7-character minimum.
                            // It is skipped when the account is missing or shorter than that.
                            if (phone != null && phone.length() >= 7)
                                phoneStr = phone.substring(0, 3) + "****" + phone.substring(7, phone.length());
                            // Same split as in initData. Only the logged-out branch dismisses the
                            // dialog here, because getAppayHour dismisses it in its own callback.
                            if (AppPreferences.getToken(context) != null) {
                                getAppayHour();
                                AppointmentActivity.this.phone.setText(phone);
                            } else {
                                reqDialogDismiss();
                                setScrollTab();
                                AppointmentActivity.this.phone.setText(phoneStr);
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        reqDialogDismiss();
                        showToast(getString(R.string.net_error));
                    }
                } else {
                    reqDialogDismiss();
                    showToast(data.getMsg());
                }
            }
        });
        // The progress dialog is shown after the request is started. Each outcome in the callback
        // dismisses it.
        reqDialogShow();
    }

    /**
     * 获取健康码状态
     */
    private void getHealth() {
        // The saved flag sets the badge's visibility before the server answers, so a student whose
        // last result was "无" does not see it flash.
        boolean isHealthCodeFirst = AppPreferences.isHealthCodeFirst(this);
        if (isHealthCodeFirst) {
            tv_health_code.setVisibility(View.VISIBLE);
        } else {
            tv_health_code.setVisibility(View.GONE);
        }

        StudentBean user = AppPreferences.getStudentInfo(this);
        if (user != null) {
            // Errors and unknown values leave healthStatus and the badge as they were.
            // healthStatus starts at 0, the same value as a green result.
            StudentContractBiz.queryHealthCode(user.getIdNumber(), user.getCityCode(), new ResultCallback<NetBaseBean>() {
                @Override
                public void callback(NetBaseBean data) {
                    if (data.isSuccess()) {
                        try {
                            HealthBean health = data.getObjectData(HealthBean.class);
                            if (health != null) {
                                // Green, yellow and red set healthStatus to 0, 1 and 2, save the
                                // flag as true and show a matching icon above the text. "无" sets
                                // 3, saves false and hides the badge.
                                if ("绿码".equals(health.getMzt())) {
                                    AppPreferences.saveHealthCodeFirst(AppointmentActivity.this, true);
                                    healthStatus = 0;
                                    Drawable drawable = getResources().getDrawable(R.drawable.ic_health_green);
                                    // setCompoundDrawables draws with the drawable's own bounds,
                                    // so they must be set to its size first or the icon has no
                                    // area.
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    tv_health_code.setCompoundDrawables(null, drawable, null, null);
                                    tv_health_code.setVisibility(View.VISIBLE);
                                } else if ("黄码".equals(health.getMzt())) {
                                    AppPreferences.saveHealthCodeFirst(AppointmentActivity.this, true);
                                    healthStatus = 1;
                                    Drawable drawable = getResources().getDrawable(R.drawable.ic_health_yellow);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    tv_health_code.setCompoundDrawables(null, drawable, null, null);
                                    tv_health_code.setVisibility(View.VISIBLE);
                                } else if ("红码".equals(health.getMzt())) {
                                    AppPreferences.saveHealthCodeFirst(AppointmentActivity.this, true);
                                    healthStatus = 2;
                                    Drawable drawable = getResources().getDrawable(R.drawable.ic_health_red);
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    tv_health_code.setCompoundDrawables(null, drawable, null, null);
                                    tv_health_code.setVisibility(View.VISIBLE);
                                } else if ("无".equals(health.getMzt())) {
                                    healthStatus = 3;
                                    AppPreferences.saveHealthCodeFirst(AppointmentActivity.this, false);
                                    tv_health_code.setVisibility(View.GONE);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    private void showHealthTip() {
        // Status 3 shows no dialog, and the badge is hidden in that state anyway.
        if (healthStatus == 0) {
            setOrderWainDialog(getString(R.string.health_green_code));
        } else if (healthStatus == 1) {
            setOrderWainDialog(getString(R.string.health_yellow_code));
        } else if (healthStatus == 2) {
            setOrderWainDialog(getString(R.string.health_red_code));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appointment_cancel:

                finish();
                break;
            case R.id.appointment_confirm:

                // With no plans picked, the button does nothing. setChoice shows it with the dark
                // background in that state.
                if (easyList.size() <= 0) {
                    return;
                }

                // In this branch applyHourBean is read when the user confirms. Pay mode 4 goes to
                // queryPlanOrder and any other mode goes to queryPlanDetail.
                if (isPay.equals("2")){
                    MessageDialog messageDialog = new MessageDialog(this, getString(R.string.booking_course),
                            getString(R.string.is_confirm_appointment), false, getString(R.string.cancel), getString(R.string.sure), true);
                    messageDialog.setListener(new MessageDialog.ActionListener() {
                        @Override
                        public void onSureClick(View v) {
                            String planIdstr = "";
                            // Joins plan ids with commas and drops the trailing comma on the last
                            // pass. Ids 12 and 15 give "12,15".
                            for (int i = 0; i < easyList.size(); i++) {
                                planIdstr = String.format("%s%s%s", planIdstr, easyList.get(i).getPlanId(), ",");
                                if (i == easyList.size() - 1){
                                    planIdstr = planIdstr.substring(0, planIdstr.length() - 1);
                                }
                            }

                            if (applyHourBean.getSchoolPayMode() == 4) {
                                doAfterPayOrder(String.valueOf(coachBean.getCid()), planIdstr);
                            } else {
                                doPayOrder(String.valueOf(coachBean.getCid()), planIdstr);
                            }
                        }

                        @Override
                        public void onCancelClick(View v) {

                        }
                    });
                    messageDialog.show();

                    return;
                }
                else if (isPay.equals("1")){
                    // Pay mode 4 books directly after confirmation, using the same id join as
                    // above.
                    if (applyHourBean.getSchoolPayMode() == 4) {
                        MessageDialog messageDialog = new MessageDialog(this, getString(R.string.booking_course),
                                getString(R.string.is_confirm_appointment), false, getString(R.string.cancel), getString(R.string.sure), true);
                        messageDialog.setListener(new MessageDialog.ActionListener() {
                            @Override
                            public void onSureClick(View v) {
                                String planIdstr = "";
                                for (int i = 0; i < easyList.size(); i++) {
                                    planIdstr = String.format("%s%s%s", planIdstr, easyList.get(i).getPlanId(), ",");
                                    if (i == easyList.size() - 1){
                                        planIdstr = planIdstr.substring(0, planIdstr.length() - 1);
                                    }
                                }

                                if (applyHourBean.getSchoolPayMode() == 4) {
                                    doAfterPayOrder(String.valueOf(coachBean.getCid()), planIdstr);
                                } else {
                                    doPayOrder(String.valueOf(coachBean.getCid()), planIdstr);
                                }
                            }

                            @Override
                            public void onCancelClick(View v) {

                            }
                        });
                        messageDialog.show();

                        return;
                    }
                    else if (applyHourBean.getSchoolPayMode() == 2) {   //下一步
                        StudentBean user = AppPreferences.getStudentInfo(this);
                        String orderPayFlag = AppPreferences.getOrderPayFlag();
                        // For the city code "330500" with a stored order-pay flag of "0", the
                        // order is created in place through showHuZhouDialog instead of opening
                        // the payment screen.
                        if (user != null && "330500".equals(user.getCityCode()) && "0".equals(orderPayFlag)) {
                            showHuZhouDialog();
                            return;
                        }

                        Intent orderpayintent = new Intent(this, PaymentOrderActivity.class);
                        // easyList is an ArrayList, so the cast to Serializable holds. The payment
                        // screen receives the picked plans, the coach and way 1.
                        orderpayintent.putExtra("orderPayList", (Serializable) easyList);   //订单详细数据
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("coachBean", coachBean);
                        orderpayintent.putExtras(bundle);
                        orderpayintent.putExtra("way", 1);
                        startActivity(orderpayintent);
                    }
                }
                break;
            case R.id.appointment_coach_phone:

                // ACTION_DIAL only opens the dialer with the number filled in. It places no call
                // and needs no call permission.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(String.format("%s%s", "tel:", coachBean.getUserAccout())));
                startActivity(intent);
                break;
            case R.id.tv_health_code:
                showHealthTip();
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation and creates the order only when the user taps the confirm button.
     */
    private void showHuZhouDialog() {
        MessageDialog messageDialog = new MessageDialog(this,
                getString(R.string.booking_course),
                getString(R.string.is_confirm_appointment),
                false, getString(R.string.cancel),
                getString(R.string.sure),
                true);
        messageDialog.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onSureClick(View v) {
                createHuZhouOrder();
            }

            @Override
            public void onCancelClick(View v) {
            }
        });
        messageDialog.show();
    }

    /**
     * Sends the plan ids and the student's and coach's names, avatars and accounts to
     * createPayOrder. On success it goes to the main screen's tab 1 through afterPay.
     */
    private void createHuZhouOrder() {
        StudentBean stu = AppPreferences.getStudentInfo(this);
        String planIdstr = "";
        // Same comma join as in onClick. An empty easyList would give "", but onClick returns
        // before reaching here in that case.
        for (int i = 0; i < easyList.size(); i++) {
            planIdstr = String.format("%s%s%s", planIdstr, easyList.get(i).getPlanId(), ",");
            if (i == easyList.size() - 1) {
                planIdstr = planIdstr.substring(0, planIdstr.length() - 1);
            }
        }
        // The plan ids are already built, but nothing is sent and no dialog is shown when the
        // coach is missing.
        if (coachBean == null)
            return;

        String cidStr = "" + coachBean.getCid();
        String oname = stu.getFullName();
        String oimage = stu.getHeadUrl();

        String cname = coachBean.getFullName();
        String cimage = coachBean.getHeadUrl();
        String cphone = coachBean.getUserAccout();

        // The order source value is passed to createPayOrder unchanged.
        int orderfrom = 11;

        new PayBiz().createPayOrder(cidStr, cname, cphone, orderfrom, planIdstr, oimage, oname, stu.getUserAccout(), new ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                showToast(getString(R.string.net_error));
            }

            @Override
            public void callback(NetBaseBean data) {
                reqDialogDismiss();
                if (data.isSuccess()) {
                    afterPay(1);
                } else {
                    // A -3 code leads to loginOut with the server message. Other failures show the
                    // message as a toast.
                    if (data.getCode() == -3) {
                        loginOut(data.getMsg());
                    } else {
                        showToast(data.getMsg());
                    }
                }
            }
        });
        reqDialogShow();

    }

    /**
     * 预约接口
     */
    private void doPayOrder(String cid, String planid) {
        // Books through queryPlanDetail. On success it opens MainActivity on tab 1 with isGotoTwo,
        // as afterPay(1) does.
        new PlaceOrderBiz().queryPlanDetail(cid, planid, new ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                showToast(getString(R.string.net_error));
            }

            @Override
            public void callback(NetBaseBean data) {
                reqDialogDismiss();
                if (data.isSuccess()) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("isGotoTwo", true);
                    intent.putExtra("tab", 1);
                    context.startActivity(intent);
                } else {
                    if (data.getCode() == -3) {
                        loginOut(data.getMsg());
                    } else {
                        // Booking failures use the modal dialog instead of a toast, so the
                        // server's reason stays on screen until acknowledged.
                        setOrderWainDialog(data.getMsg());
                    }
                }
            }
        });
        reqDialogShow();
    }

    /**
     * 预约接口
     */
    private void doAfterPayOrder(String cid, String planid) {
        // Same handling as doPayOrder but through queryPlanOrder, which onClick uses when the
        // school pay mode is 4.
        new PlaceOrderBiz().queryPlanOrder(cid, planid, new ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                showToast(getString(R.string.net_error));
            }

            @Override
            public void callback(NetBaseBean data) {
                reqDialogDismiss();
                if (data.isSuccess()) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("isGotoTwo", true);
                    intent.putExtra("tab", 1);
                    context.startActivity(intent);
                } else {
                    if (data.getCode() == -3) {
                        loginOut(data.getMsg());
                    } else {
                        setOrderWainDialog(data.getMsg());
                    }
                }
            }
        });
        reqDialogShow();
    }

    /*
    * 可预约时长
    * */
    private void getAppayHour() {
        // Called from initData, from the coach callback and from refreshData while leaveHour is
        // still -100. It reads the coach's school id, so coachBean must already be set.
        new PlaceOrderBiz().getSchoolConfig(String.valueOf(coachBean.getSchoolId()), new ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                showToast(getString(R.string.net_error));
            }

            @Override
            public void callback(NetBaseBean data) {
                reqDialogDismiss();
                if (data.isSuccess()) {
                    try {
                        applyHourBean = data.getObjectData(ApplyHourBean.class);
                        // Remaining hours are the daily maximum minus hours already applied. A
                        // maximum of 4 with 1 applied leaves 3 for addPlan.
                        leaveHour = applyHourBean.getDayMaxHour() - applyHourBean.getApplyHours();
                        ControlBean controlBean = applyHourBean.getControl();
                        if (controlBean != null) {
                            if (controlBean.getBeginDate() != null) {
                                tips.setText(String.format(getString(R.string.appoint_tips), controlBean.getBeginDate()));
                                // The tip is visible only when getMillisSince returns a negative
                                // value for the control's begin date. A null begin date hides it.
                                long timestamp = DateUtil.getMillisSince(controlBean.getBeginDate());
                                if (timestamp < 0) {
                                    tips.setVisibility(View.VISIBLE);
                                } else {
                                    tips.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                tips.setVisibility(View.INVISIBLE);
                            }
                        }

                        // A nonzero stage is written back to both the saved coupon and the saved
                        // student, so checkAppointment and later screens read the updated stage.
                        int stage = applyHourBean.getStage();
                        if (stage != 0) {
                            if (studentCouponBean != null) {
                                studentCouponBean.setStage(stage);
                                AppPreferences.saveCoupon(context, studentCouponBean);
                            }
                            StudentBean studentBean = AppPreferences.getStudentInfo(context);
                            if (studentBean != null) {
                                studentBean.setStage(stage);
                                AppPreferences.saveStudentInfo(context, studentBean);
                            }
                        }

                        // Tabs are rebuilt after each successful load so every fragment receives
                        // the loaded applyHourBean. A parse error skips the rebuild, and the
                        // progress dialog is already dismissed.
                        setScrollTab();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (data.getCode() == -3) {
                        loginOut(data.getMsg());
                    } else {
                        showToast(data.getMsg());
                    }
                }
            }
        });
        reqDialogShow();
    }

    /**
     * Stamps the plan with the coach's name and refuses it when its hours exceed what is left.
     * With leaveHour 3, a 2-hour plan is accepted and leaves 1, and a second 2-hour plan returns
     * false. While limits are unloaded (-100), any plan is accepted.
     */
    public boolean addPlan(OrderBean orderBean) {
        orderBean.setCoachName(coachBean.getFullName());
        int planSum = orderBean.getEndHour() - orderBean.getBeginHour();
        if (leaveHour != -100) {
            if (planSum > leaveHour) {
                return false;
            }
            leaveHour -= planSum;
        }
        // The totals and the confirm button are refreshed only after the plan is accepted.
        easyList.add(orderBean);
        setChoice();

        return true;
    }

    /**
     * Matches by planId and, once the limits are loaded, returns the plan's hours to leaveHour
     * before removing it.
     */
    public void removePlan(OrderBean orderBean) {
        for (int i = 0; i < easyList.size(); i++) {
            if (easyList.get(i).getPlanId() == orderBean.getPlanId()) {
                // The hours returned come from the argument's begin and end, not from the stored
                // entry.
                int planSum = orderBean.getEndHour() - orderBean.getBeginHour();
                if (leaveHour != -100)
                    leaveHour += planSum;
                easyList.remove(i);
                setChoice();
            }
        }
    }

    /**
     * Fills the coach header when a coach is present, and always resets the totals line.
     */
    private void setCoachData() {

        if (coachBean != null) {
            AndroidUtil.showStarRating(starLevel, null, coachBean.getGeneralStar());
            name.setText(coachBean.getFullName());
            address.setText(coachBean.getSchoolLabel());
        }
        setChoice();
    }

    /**
     * Sums hours and prices over easyList. Plans of 8-10 at 99.5 and 14-15 at 100 show 3 hours and
     * a total of 199.5.
     */
    private void setChoice() {
        double totalprice_ = 0.0;
        if (easyList.size() > 0) {
            int totalhour = 0;
            for (int i = 0; i < easyList.size(); i++) {
                int planSum = easyList.get(i).getEndHour() - easyList.get(i).getBeginHour();
                totalhour += planSum;
                totalprice_ += easyList.get(i).getSparringPrice();
            }

            // The orange background marks the button as usable. onClick still checks the list
            // itself.
            confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_orange_btn_5));
            choiceTime.setText(String.valueOf(String.valueOf(totalhour)));
            // The summed price keeps its fraction, so 99.5 + 100 shows as 199.5, as on the payment screen.
            choicePrice.setText(String.format("%s%s%s", getString(R.string.total), new DecimalFormat("0.##").format(totalprice_), getString(R.string.yuan)));
        } else {

            // With nothing picked, the hours show 0 and the price shows the total string for 0.0,
            // which "0.##" formats as "0".
            confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.layout_border_dark_btn_5));
            choiceTime.setText(String.valueOf(String.valueOf(0)));
            choicePrice.setText(String.format("%s%s%s", getString(R.string.total), new DecimalFormat("0.##").format(totalprice_), getString(R.string.yuan)));
        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, where Sunday is 1 and Saturday is 7, to the Chinese weekday
     * character shown under each date tab.
     */
    private String setWeekString(int s) {
        if (s == 1) {
            return "日";
        }
        if (s == 2) {
            return "一";
        }
        if (s == 3) {
            return "二";
        }
        if (s == 4) {
            return "三";
        }
        if (s == 5) {
            return "四";
        }
        if (s == 6) {
            return "五";
        }
        if (s == 7) {
            return "六";
        }
        // Calendar never returns a value outside 1 to 7, so null does not reach the tab text.
        return null;
    }

    /**
     * A missing "classType" extra reads as 0. isPay changes only when an open class has that code.
     */
    private void setClassType(){
        classType = getIntent().getExtras().getInt("classType");
        for (int i = 0; i <classlist.size(); i++) {
            ClassTypeBean classTypeBean = classlist.get(i);
            if (classType == classTypeBean.getCode()){
                isPay = classTypeBean.getIsPay();      //车型下一步判断
            }
        }
    }

    /**
     * Rebuilds the date tabs and day fragments and links the tab bar and the pager in both
     * directions. It can run more than once per activity instance.
     */
    private void setScrollTab() {
        scrollTab.setOnScrollTabSelectedListener(new ScrollTabBar.OnScrollTabSelectedListener() {
            @Override
            public void onTabSelected(int postion) {
                viewPager.setCurrentItem(postion);
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                scrollTab.setSelected(position, false);
                // Selecting a page also refreshes that day's fragment and may retry loading the
                // limits.
                refreshData(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        ArrayList<Integer> dayString = new ArrayList<>();
        ArrayList<String> weekString = new ArrayList<>();
        ArrayList<String> dateString = new ArrayList<>();
        // The tab count defaults to 14 days and takes applyOpenDay from the city config when that
        // value is nonzero.
        int nday = 14;
        if (AppConfig.cityName != null && AppConfig.appConfig != null && AppConfig.appConfig.getBsSchoolCfg() != null) {
            if (AppConfig.appConfig.getBsSchoolCfg().getApplyOpenDay() != 0) {
                nday = AppConfig.appConfig.getBsSchoolCfg().getApplyOpenDay();
            }

        }
        Calendar calendar = Calendar.getInstance();
        // Starts from today and steps one day per tab. calendar.add rolls over months, so 31
        // January is followed by 1 February.
        for (int i = 0; i < nday; i++) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            dayString.add(calendar.get(Calendar.DATE));
            weekString.add(setWeekString(calendar.get(Calendar.DAY_OF_WEEK)));
            dateString.add(sdf.format(calendar.getTime()));
            calendar.add(Calendar.DATE, 1);
        }

        // Two ARGB colors are passed to the tab bar before reset() clears its old tabs.
        scrollTab.setTextColorState(new int[]{0xFF999999, 0xFF222222});
        scrollTab.reset();

        // Old fragments are dropped so a repeated call replaces the day pages instead of appending
        // to them.
        if (mFragments.size() > 0) {
            mFragments.clear();
        }

        // Tab i and fragment i describe the same date, which refreshData relies on when it maps a
        // page position back to a fragment.
        for (int i = 0; i < dayString.size(); i++) {
            scrollTab.addNavChildText(dayString.get(i) + "",
                    weekString.get(i), 0);
            BaseFragment baseFragment = new CoachPlanFragment();
            Bundle bundle = new Bundle();
            if (coachBean != null) {
                bundle.putLong("cid", coachBean.getCid());
                bundle.putString("address", coachBean.getSchoolLabel());
                bundle.putLong("scid", coachBean.getSchoolId());
            }
            bundle.putString("date", dateString.get(i));
            bundle.putInt("position", i);
            // Each fragment gets the limits, class type and isPay held at build time.
            // applyHourBean is null when built before getAppayHour succeeds.
            bundle.putSerializable("applyHourBean", applyHourBean);
            bundle.putInt("classType", classType);
            bundle.putString("isPay", isPay);
            baseFragment.setArguments(bundle);
            mFragments.add(baseFragment);
        }
        // ViewPager treats any value below 1 as 1, so the neighbouring days' fragments are still
        // kept.
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(new MainPagerAdapter(getSupportFragmentManager(), mFragments));
        scrollTab.finishAdd(AppDimens.screenWidth, R.drawable.transparent);
    }

    /**
     * Shows a dialog with a single acknowledgement button. It is skipped while the activity is
     * finishing, because a dialog on a closing window can fail to attach.
     */
    public void setOrderWainDialog(final String mcode) {
        if (!isFinishing()) {
            new MessageDialog(this, "", mcode, false, "", getString(R.string.i_know), false).show();
        }

    }

    /**
     * Every fragment in mFragments must implement DateScrollStateChanged, or this cast throws
     * ClassCastException.
     */
    private void refreshData(int position) {
        DateScrollStateChanged mScrool = (DateScrollStateChanged) mFragments.get(position);
        mScrool.refresh();

        // A logged-in user whose limits never loaded gets another getAppayHour attempt on each
        // page change until leaveHour leaves the -100 value.
        if (leaveHour == -100 && AppPreferences.getToken(this) != null) {
            getAppayHour();
        }
    }

    /**
     * Implemented by the day fragments so the activity can ask the page just selected to reload
     * its data.
     */
    public interface DateScrollStateChanged {
        void refresh();
    }

    /**
     * Opens MainActivity on the given tab with isGotoTwo set. createHuZhouOrder passes 1.
     */
    private void afterPay(int tab) {
        Intent gotoMain = new Intent(this, MainActivity.class);
        gotoMain.putExtra("isGotoTwo", true);
        gotoMain.putExtra("tab", tab);
        startActivity(gotoMain);
    }

    /**
     * Day fragments in tab order. initView creates the list, and setScrollTab clears and refills
     * it.
     */
    private ArrayList<BaseFragment> mFragments;
}
