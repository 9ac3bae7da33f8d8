/*
 * Shows one simulation exam site, lets the student pick course slots day by day, totals their
 * count, hours and price, and submits them as an appointment that either completes at once or
 * moves on to a wallet payment screen. onCreate binds the views, reads the place, bought-hours
 * list and train code from the intent, sets up the title toggle and the view model observer, then
 * loads the per-day class plan. That plan drives both the ViewPager fragments and the custom tab
 * views, which share positions. The current selection lands in mList, from the view model or from
 * the fragment of a newly selected page, and feeds the price display, the total and the submit
 * request. Pay callbacks either close the screen with RESULT_OK or reload the plan.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.net.ApiRequests;

import com.alibaba.fastjson.JSONObject;
import com.rendatro.bean.StudentBean;
import com.rendatro.ui.component.TitleBar;
import com.google.android.material.tabs.TabLayout;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.ClassPlanBean;
import com.qx.student.bean.CoursePlanBean;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.PayTimeResultBean;
import com.qx.student.bean.SimulationPlaceBean;
import com.qx.student.bean.StudentBuyTimeBean;
import com.qx.student.bean.SubmitAppointmentResultBean;
import com.qx.student.fragment.AppointmentCourseViewModel;
import com.qx.student.fragment.SimulationCourseLazyFragment;
import com.qx.student.utils.CallPhoneUtils;
import com.qx.student.utils.DataUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.TimeUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.pay.PayResultListener;
import com.qx.student.utils.pay.PayUtils;

import java.util.ArrayList;
import java.util.List;

import app.adapter.TabFragmentAdapter;

import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;

/**
 * 模拟考场界面
 */
public class SimulatorPlaceActivity extends BaseActivity implements View.OnClickListener, PayResultListener {

    /**
     * Request code used by start; this screen reports RESULT_OK after an appointment that needs no
     * payment or after a successful payment.
     */
    public static final int CODE_TRAIN_CODE = 123;
    /**
     * Extra keys written by start and read back by getIntentData; both sides must use the same
     * constants.
     */
    private static final String KEY_PLACE = "place_bean";
    private static final String KEY_BUY_TIMES = "buy_times";
    private static final String KEY_TRAIN_CODE = "TRAIN_CODE";
    private TextView mAppointmentPlaceTv;
    private TextView mAppointmentTypeTv;
    private TextView mAppointmentAddressTv;
    private TextView mSimulationPlaceMapTv;
    private LinearLayout mBeforeLl;
    private TabLayout mTabLayout;
    /**
     * One entry per tab position. It stays null until the first successful plan load, and
     * requestData checks for null so the tab views are built only once.
     */
    private TabView[] mTabViewList;
    private List<Fragment> mFragmentList;
    private TabFragmentAdapter mAdapter;
    private SimulationPlaceBean mPlaceBean;
    private ArrayList<StudentBuyTimeBean> mBuyTimeList;

    private TextView mSubjectTwoSimulationProcessTv;
    private TextView mSubjectThreeSimulationProcessTv;
    private TextView mSimulationPlaceTipsTv;
    private TitleBar mTitle;
    private AppointmentCourseViewModel mViewModel;
    private TextView mAllStudyTimeTv;
    private TextView mSelectedTimeTv;
    private TextView mPriceTv;
    private ImageView mCallPhoneIv;
    private ViewPager mSimulationViewpager;
    private List<ClassPlanBean> mClassPlanList;
    /**
     * True while the title's right text reads "可约课程"; each tap flips it and passes the new value
     * to the view model's shoAll.
     */
    private boolean mIsAllCourse = true;
    /**
     * Current course selection. It is replaced as a whole by the view model observer or by the
     * selected page's fragment, never merged.
     */
    private List<CoursePlanBean> mList = new ArrayList<>();
    private LinearLayout mSubjectLl_1;
    private LinearLayout mSubjectLl_2;
    private TextView mSubjectTv_1;
    private TextView mSubjectTv_2;
    private View mLineView_2;
    /**
     * Train code from the intent, 0 when absent. 3 shows the subject two and three progress rows,
     * 2 hides the price, and it is also sent with the plan request and passed to each fragment.
     */
    private int mTrainCode;

    /**
     * Builds one fragment per non-null day plan, handing each its index in mClassPlanList, the
     * site id, the plan's day and the train code.
     */
    private List<Fragment> createFragment() {
        List<Fragment> list = new ArrayList<>();
        for (int i = 0; i < mClassPlanList.size(); i++) {
            if (mClassPlanList.get(i) != null) {
                list.add(SimulationCourseLazyFragment.newInstance(i, mPlaceBean.getSchoollocalbosid(),
                        mClassPlanList.get(i).day, mTrainCode));
            }
        }
        return list;
    }

    private TabView createTabView() {
        TabView tabView = new TabView();
        // Inflated with no parent because the root is later attached to a tab as its custom view
        // by initTabLayout.
        View view = View.inflate(mTabLayout.getContext(), R.layout.item_select_course_tab_layout, null);
        tabView.weekTv = view.findViewById(R.id.tab_week_day_tv);
        tabView.dayTv = view.findViewById(R.id.tab_date_tv);
        tabView.detailTv = view.findViewById(R.id.tab_detail_tv);
        tabView.mView = view;
        return tabView;
    }

    private void getIntentData() {
        // Without extras the place and buy list stay null and mTrainCode keeps 0, the default of
        // Bundle.getInt.
        if (getIntent() == null) return;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPlaceBean = bundle.getParcelable(KEY_PLACE);
            mBuyTimeList = bundle.getParcelableArrayList(KEY_BUY_TIMES);
            mTrainCode = bundle.getInt(KEY_TRAIN_CODE);
        }
    }

    /**
     * Like refreshPrice, blank prices are skipped here. Every other price in mList must parse as a
     * double.
     */
    private double getTotalPrice() {
        double totalPrice = 0;
        if (!ListUtils.isNotEmpty(mList)) {
            return totalPrice;
        }
        // Example: prices "50", "" and "30.5" give 80.5, because the blank one is skipped. This
        // total is sent to the wallet payment screen.
        for (CoursePlanBean coursePlanBean : mList) {
            if (AppUtils.isNotBlank(coursePlanBean.getPrice())) {
                totalPrice += Double.parseDouble(coursePlanBean.getPrice());
            }
        }
        return totalPrice;
    }

    private void gotoMap() {
        // Passes the first and second parts returned by DataUtils.splitPosition for the place's
        // position string, splitting it once for each argument.
        SimulatorPlaceMapActivity.startAction(this, mPlaceBean, "", DataUtils.splitPosition(mPlaceBean.getPosition())[0]
                , DataUtils.splitPosition(mPlaceBean.getPosition())[1]);
    }

    private void initData() {
        // The observer has to be registered here, before any fragment can publish a selection
        // through the shared view model.
        initViewModel();
        mTitle.bindActivity(this);
        if (AppUtils.isNotBlank(mPlaceBean.getSchoolname())) {
            mTitle.setTitleName(mPlaceBean.getSchoolname());
        }
        mTitle.setRightText("可约课程");
        // Example: the label starts as "可约课程" with mIsAllCourse true; the first tap sets false,
        // shows "全部课程" and calls shoAll(false).
        mTitle.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mIsAllCourse = !mIsAllCourse;
                mTitle.setRightText(mIsAllCourse ? "可约课程" : "全部课程");
                mViewModel.shoAll(mIsAllCourse);
            }
        });
        refreshBuyTimeData();
    }

    /**
     * Must run after initViewPager, because setupWithViewPager creates the tabs. A position with
     * no tab leaves its array slot null.
     */
    private void initTabLayout() {
        int count = this.mClassPlanList.size();
        mTabViewList = new TabView[count];
        for (int i = 0; i < count; i++) {
            TabView tabView = createTabView();
            if (mTabLayout.getTabAt(i) != null) {
                mTabLayout.getTabAt(i).setCustomView(tabView.mView);
                mTabLayout.getTabAt(i).setTag("tag_" + i);
                mTabViewList[i] = tabView;
            }
        }
        initTabListener();
    }

    private void initView() {
        mTitle = findViewById(R.id.title);
        mSimulationPlaceMapTv = findViewById(R.id.simulation_place_map_tv);
        // This activity is the click listener for the map text and the confirm button; onClick
        // tells them apart by view id.
        mSimulationPlaceMapTv.setOnClickListener(this);
        mAppointmentPlaceTv = findViewById(R.id.appointment_place_tv);
        mAppointmentTypeTv = findViewById(R.id.appointment_type_tv);
        mAppointmentAddressTv = findViewById(R.id.appointment_address_tv);
        mSubjectTwoSimulationProcessTv = findViewById(R.id.subject_two_simulation_process_tv);
        mSubjectThreeSimulationProcessTv = findViewById(R.id.subject_three_simulation_process_tv);
        mSimulationPlaceTipsTv = findViewById(R.id.simulation_place_tips_tv);
        mBeforeLl = findViewById(R.id.appointment_before_ll);
        mTabLayout = findViewById(R.id.simulation_place_tablayout);
        mSimulationViewpager = findViewById(R.id.simulation_viewpager);
        Button btn = findViewById(R.id.simulation_place_sure_btn);
        btn.setOnClickListener(this);
        mAllStudyTimeTv = findViewById(R.id.simulation_place_all_tv);
        mSelectedTimeTv = findViewById(R.id.simulation_place_selected_tv);
        mPriceTv = findViewById(R.id.simulation_place_price_tv);
        mCallPhoneIv = findViewById(R.id.call_phone_iv);
        mSubjectLl_1 = findViewById(R.id.subject_title_ll_1);
        mSubjectLl_2 = findViewById(R.id.subject_title_ll_2);
        mSubjectTv_1 = findViewById(R.id.subject_title_1);
        mSubjectTv_2 = findViewById(R.id.subject_title_2);
        mLineView_2 = findViewById(R.id.line_view_2);
    }

    private void initViewModel() {
        // The view model is scoped to this activity, and its observer follows the activity
        // lifecycle, so updates stop once it is destroyed.
        mViewModel = new ViewModelProvider(this).get(AppointmentCourseViewModel.class);
        mViewModel.getSelected().observe(this, new Observer<List<CoursePlanBean>>() {
            @Override
            public void onChanged(List<CoursePlanBean> coursePlanBeans) {
                // Every emitted selection replaces mList and recomputes the count, hours and price
                // shown at the bottom.
                mList = coursePlanBeans;
                refreshPrice();
            }
        });
    }

    private void initViewPager() {
        // The first load creates the adapter, links the tabs and keeps all pages in memory, since
        // the offscreen limit equals the day count.
        if (mAdapter == null) {
            mFragmentList = createFragment();
            mAdapter = new TabFragmentAdapter(getSupportFragmentManager(), mFragmentList, null);
            mSimulationViewpager.setAdapter(mAdapter);
            mTabLayout.setupWithViewPager(mSimulationViewpager);
            mSimulationViewpager.setCurrentItem(0);
            mSimulationViewpager.setOffscreenPageLimit(mClassPlanList.size());
            mSimulationViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // On a page change the totals switch to the selection held by the fragment on
                    // that page, so each day keeps its own selection.
                    Fragment fragment = mAdapter.getItem(position);
                    if (fragment == null || !(fragment instanceof SimulationCourseLazyFragment)) {
                        return;
                    }
                    mList = ((SimulationCourseLazyFragment) fragment).getSelectedItem();
                    refreshPrice();
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            // Later loads, such as the one after a failed payment, keep the first adapter and
            // fragments and only ask the current page's fragment to fetch its data again.
            if (ListUtils.isEmpty(mFragmentList)) {
                mFragmentList = createFragment();
            }
            int position = mSimulationViewpager.getCurrentItem();
            Fragment fragment = mFragmentList.get(position);
            if (fragment != null && fragment instanceof SimulationCourseLazyFragment) {
                ((SimulationCourseLazyFragment) fragment).requestData();
            }
            mSimulationViewpager.setCurrentItem(position);
        }
    }

    private void payOrder(String orderId) {
        reqDialogShow();
        StudentApi.submitAppointPay(orderId, AppPreferences.getSid(this) + "", new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean netBaseBean) {
                reqDialogDismiss();
                if (!netBaseBean.isSuccess()) {
                    return;
                }
                try {
                    List<PayTimeResultBean> data = netBaseBean.getArrayData(PayTimeResultBean.class);
                    if (data != null && data.size() > 0) {
                        PayTimeResultBean payTimeResultBean = data.get(0);
                        PayUtils.getInstance(SimulatorPlaceActivity.this).payAliByOrderString(payTimeResultBean.getOrderString(), SimulatorPlaceActivity.this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void refreshBuyTimeData() {
        if (mPlaceBean != null) {
            // Concatenating with "" turns a null value into the text "null" rather than throwing.
            mAppointmentPlaceTv.setText(mPlaceBean.getSchoolname() + "");
            mAppointmentTypeTv.setText(mPlaceBean.getSchignModeStr() + "");
            mAppointmentAddressTv.setText(mPlaceBean.getAddress() + "");
            mSimulationPlaceMapTv.setText(mPlaceBean.getSchoolname() + "");
            // The advance-booking hint row is shown only when the place gives a value, e.g. "2"
            // gives "课程预约需提前2小时".
            if (AppUtils.isNotBlank(mPlaceBean.getBeforereservetime())) {
                mSimulationPlaceTipsTv.setText(String.format("课程预约需提前%s小时", mPlaceBean.getBeforereservetime()));
                mBeforeLl.setVisibility(View.VISIBLE);
            } else {
                mBeforeLl.setVisibility(View.GONE);
            }
            // The call icon is hidden when the phone is blank, but its click listener is still
            // set.
            if (AppUtils.isBlank(mPlaceBean.getMobilephone())) {
                mCallPhoneIv.setVisibility(View.GONE);
            } else {
                mCallPhoneIv.setVisibility(View.VISIBLE);
            }
            mCallPhoneIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CallPhoneUtils.call(SimulatorPlaceActivity.this, mPlaceBean.getMobilephone());
                }
            });
        }
        // For train code 3 both progress rows are shown up front. Otherwise both are hidden, and
        // the loop below shows row 1 only for exam code "1" and row 2 only for exam code "4".
        if (mTrainCode ==3){
            mSubjectLl_1.setVisibility(View.VISIBLE);
            mLineView_2.setVisibility(View.VISIBLE);
            mSubjectLl_2.setVisibility(View.VISIBLE);
        } else {
            mSubjectLl_1.setVisibility(View.GONE);
            mLineView_2.setVisibility(View.GONE);
            mSubjectLl_2.setVisibility(View.GONE);
        }

        // Returns only after the row visibility is set, so an empty buy list still leaves the rows
        // in the right state.
        if (ListUtils.isEmpty(mBuyTimeList)) {
            return;
        }

        // Each entry fills a row with its total and rated hours. Codes not matched by the branch
        // for the current train code are ignored.
        for (StudentBuyTimeBean dataConfigItem : mBuyTimeList) {
            if ( mTrainCode ==3){
                if (dataConfigItem.examcode.equals("2")) {// 科二
                    mSubjectTwoSimulationProcessTv.setText(String.format(getResources().getString(R.string.study_time_process), dataConfigItem.totalhours, dataConfigItem.ratedhours));
                }
                if (dataConfigItem.examcode.equals("3")) {// 科三
                    mSubjectThreeSimulationProcessTv.setText(String.format(getResources().getString(R.string.study_time_process), dataConfigItem.totalhours, dataConfigItem.ratedhours));
                }
            } else {
                if (dataConfigItem.examcode.equals("1")) {// 科一
                    mSubjectLl_1.setVisibility(View.VISIBLE);
                    mSubjectTv_1.setText("科一进度");
                    // In this branch the subject two and three text views are reused to show
                    // subject one and four progress, with the relabelled titles set just above.
                    mSubjectTwoSimulationProcessTv.setText(String.format(getResources().getString(R.string.study_time_process_kt), dataConfigItem.totalhours, dataConfigItem.ratedhours));
                }
                if (dataConfigItem.examcode.equals("4")) {// 科四
                    mSubjectLl_2.setVisibility(View.VISIBLE);
                    mSubjectTv_2.setText("科四进度");
                    mSubjectThreeSimulationProcessTv.setText(String.format(getResources().getString(R.string.study_time_process_kt), dataConfigItem.totalhours, dataConfigItem.ratedhours));
                }
            }
        }
    }

    /**
     * Adds up prices, skipping blank ones, and the train time of every selected item. Example:
     * items priced "40" with 2 hours and "" with 1 hour show 2 courses, 3 hours and "¥40.0".
     */
    private void refreshPrice() {
        double price = 0;
        int confirmTime = 0;
        if (ListUtils.isNotEmpty(mList)) {
            for (CoursePlanBean coursePlanBean : mList) {
                if (AppUtils.isNotBlank(coursePlanBean.getPrice())) {
                    price += Double.parseDouble(coursePlanBean.getPrice());
                }
                confirmTime += coursePlanBean.getTraintime();
            }
        }
        int selectCourseCount = 0;
        if (!ListUtils.isEmpty(mList)) {
            selectCourseCount = mList.size();
        }
        // The count and hours are wrapped in a red font tag and put into resource format strings,
        // then rendered through Html.fromHtml.
        mSelectedTimeTv.setText(Html.fromHtml(String.format(getResources().getString(R.string.selected_course_num), "<font color=\"#E73C2F\">" + selectCourseCount + "</font>")));
        mAllStudyTimeTv.setText(Html.fromHtml(String.format(getResources().getString(R.string.selected_course_time), "<font color=\"#E73C2F\">" + confirmTime + "</font>")));
        // Train code 2 hides the price line. Every other code shows the summed price after "¥".
        if (mTrainCode == 2) {
            mPriceTv.setVisibility(View.GONE);
        } else {
            mPriceTv.setVisibility(View.VISIBLE);
            mPriceTv.setText("¥" + price);
        }
    }

    private void requestData() {
        // Nothing is requested and no dialog is shown when no student info is stored.
        StudentBean studentInfo = AppPreferences.getStudentInfo(this);
        if (studentInfo == null) {
            return;
        }
        // Without a place the site id is sent as an empty string.
        String schoollocalbosid = "";
        if (mPlaceBean != null) {
            schoollocalbosid = mPlaceBean.getSchoollocalbosid();
        }
        reqDialogShow();
        StudentApi.getClassPlanCount(studentInfo.getSid() + "",
                schoollocalbosid,
                studentInfo.getIdNumber(),
                mTrainCode,
                new ApiRequests.ResultCallback<NetBaseBean>() {
                    @Override
                    public void onError() {
                        reqDialogDismiss();
                        showToast(getString(R.string.net_error));
                    }

                    @Override
                    public void callback(NetBaseBean netBaseBean) {
                        reqDialogDismiss();
                        // A failed response shows the server message. A network error shows the
                        // generic net_error text.
                        if (!netBaseBean.isSuccess()) {
                            ToastUtils.show(netBaseBean.getMsg());
                            return;
                        }
                        try {
                            mClassPlanList = netBaseBean.getArrayData(ClassPlanBean.class);
                            // An empty plan leaves the pager and tabs as they were.
                            if (ListUtils.isEmpty(mClassPlanList)) {
                                return;
                            }
                            // The order matters: the pager has to exist before the tab views are
                            // attached, and the tab labels are refreshed on every successful load.
                            initViewPager();
                            if (mTabViewList == null) {
                                initTabLayout();
                            }
                            setTabData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private void setTabData() {
        // Uses the smaller of the two sizes, because the tab views are built only once while later
        // plans may have a different length.
        int length = Math.min(mClassPlanList.size(), mTabViewList.length);
        for (int i = 0; i < length; i++) {
            ClassPlanBean bean = mClassPlanList.get(i);
            TabView tabView = mTabViewList[i];
            tabView.detailTv.setText(String.format(getResources().getString(R.string.can_appiontment_couter_num), bean.classcount));
            String week = bean.week;
            if (AppUtils.isNotBlank(week)) {
                // Keeps only the last character of the week text, e.g. "星期三" becomes "三".
                tabView.weekTv.setText(week.substring(week.length() - 1));
            }
            // Reformats the plan day from the dateFormatYMD pattern to dateFormatM_D for the date
            // label.
            tabView.dayTv.setText(TimeUtils.getStringByFormat(bean.day, TimeUtils.dateFormatYMD, TimeUtils.dateFormatM_D));
        }
    }

    public static void start(Activity context, SimulationPlaceBean place, ArrayList<StudentBuyTimeBean> buyTimeBeans
    , int trainCode){
        Intent starter = new Intent(context, SimulatorPlaceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PLACE, place);
        bundle.putParcelableArrayList(KEY_BUY_TIMES, buyTimeBeans);
        bundle.putInt(KEY_TRAIN_CODE, trainCode);
        starter.putExtras(bundle);
        // Started for a result so the caller gets RESULT_OK when the appointment is made or paid.
        context.startActivityForResult(starter, CODE_TRAIN_CODE);
    }

    private void submitAppointment() {
        // Submitting with no selected course only shows a toast.
        if (ListUtils.isEmpty(mList)) {
            ToastUtils.show("请先选择课程");
            return;
        }
        StudentBean studentBean = AppPreferences.getStudentInfo(this);
        String idNum = "";
        if (studentBean != null && AppUtils.isNotBlank(studentBean.getIdNumber())) {
            idNum = studentBean.getIdNumber();
        }
        // One request object per selected course. Each carries its schedule id, start and end
        // time, unit price and the reserve state from getIssimreserve, plus fixed flag values. The
        // id number and area code fall back to "" when the student info lacks them.
        ArrayList<JSONObject> list = new ArrayList<>();
        for (CoursePlanBean bean : mList
        ) {
            JSONObject object = new JSONObject();
            object.put("apptype", 3);
            object.put("areacode", studentBean != null && AppUtils.isNotBlank(studentBean.getCityCode()) ? studentBean.getCityCode() : "");
            object.put("bcsid", bean.getBcsid());
            object.put("cancelreason", "");
            object.put("explanations", 1);
            object.put("gssid", "");
            object.put("idnum", idNum);
            object.put("ispecial", 0);
            object.put("platform", 3);
            object.put("state", bean.getIssimreserve());
            object.put("studentcode", "");
            object.put("trainetime", bean.getTrain_etime());
            object.put("trainstime", bean.getTrain_stime());
            object.put("unitprice", bean.getPrice());
            list.add(object);
        }
        String sid = AppPreferences.getSid(this);
        reqDialogShow();
        StudentApi.manageAppointment(list, sid, new ApiRequests.ResultCallback<NetBaseBean>() {

            @Override
            public void onError() {
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean netBaseBean) {
                reqDialogDismiss();
                // A failed response shows the server message and keeps the screen open. A network
                // error only closes the dialog.
                if (!netBaseBean.isSuccess()) {
                    ToastUtils.show(netBaseBean.getMsg());
                    return;
                }
                try {
                    List<SubmitAppointmentResultBean> list1 = netBaseBean.getArrayData(SubmitAppointmentResultBean.class);
                    if (ListUtils.isNotEmpty(list1)) {
                        SubmitAppointmentResultBean bean1 = list1.get(0);
                        // A first result with an order id leads to the wallet payment screen with
                        // the total from getTotalPrice. Without an order id the booking is treated
                        // as finished, and the screen closes with RESULT_OK.
                        if (bean1 != null && AppUtils.isNotBlank(bean1.getOrderid())) {
                            WalletPayActivity.startWz(SimulatorPlaceActivity.this,
                                    bean1.getBusinessId(), "2", getTotalPrice(), bean1.getOrderid(), bean1.getBankchannelid());
                        } else {
                            ToastUtils.showStatusView("预约成功",true);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void initTabListener() {
        // The first tab is coloured as selected at once because the pager starts on item 0, and
        // adding the listener does not fire for the existing selection.
        mTabViewList[0].weekTv.setTextColor(getResources().getColor(R.color.tab_selected_red));
        mTabViewList[0].dayTv.setTextColor(getResources().getColor(R.color.tab_selected_red));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Colours the selected tab's week and date red and resets every other tab to the
                // normal text colour.
                for (int i = 0; i < mTabViewList.length; i++) {
                    if (i == tab.getPosition()) {
                        mTabViewList[i].weekTv.setTextColor(getResources().getColor(R.color.tab_selected_red));
                        mTabViewList[i].dayTv.setTextColor(getResources().getColor(R.color.tab_selected_red));
                    } else {
                        mTabViewList[i].weekTv.setTextColor(getResources().getColor(R.color.text_state));
                        mTabViewList[i].dayTv.setTextColor(getResources().getColor(R.color.text_state));
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.simulation_place_sure_btn) {
            submitAppointment();
        } else if (view.getId() == R.id.simulation_place_map_tv) {
            gotoMap();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulator_place);
        initView();
        getIntentData();
        initData();
        requestData();
    }

    @Override
    public void onPayLoading() {

    }

    @Override
    public void onPaySuccess() {
        // A successful payment closes the screen with RESULT_OK, the same result as a booking that
        // needed no payment.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPayError() {
        // After a failed payment the plan is requested again, which refreshes the current page's
        // fragment and the tab labels.
        requestData();
    }

    /**
     * Holds the three text views and the inflated root of one custom tab. Its private constructor
     * leaves createTabView as the only place in this class that builds one.
     */
    public static class TabView {
        public TextView weekTv;
        public TextView dayTv;
        public TextView detailTv;
        public View mView;

        private TabView() {}
    }
}
