/*
 * Shows one place passed in through start(), loads its per-day class plans from getClassPlanCount,
 * and builds one ZhanGangCourseLazyFragment page and one custom tab for each day. The slot the
 * user picks comes back through the activity-scoped AppointmentCourseViewModel into mList, which
 * drives the summary text and the submission. The confirm button posts one JSON object per
 * selected plan to manageAppointment. On success, the tip dialog's confirm button sets RESULT_OK
 * and finishes, which ZhanGangAppointmentActivity watches for. The payment callbacks reuse the
 * same path: success finishes with RESULT_OK, and an error reloads the day list.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.qx.student.bean.SimulationPlaceBean;
import com.qx.student.bean.StudentBuyTimeBean;
import com.qx.student.fragment.AppointmentCourseViewModel;
import com.qx.student.fragment.ZhanGangCourseLazyFragment;
import com.qx.student.utils.DialogUtils;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.TimeUtils;
import com.qx.student.utils.ToastUtils;
import com.qx.student.utils.pay.PayResultListener;

import app.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import app.adapter.TabFragmentAdapter;

import org.json.JSONException;

import app.util.AppPreferences;
import app.util.AppUtils;

/**
 * 模拟预约 站岗选择课程
 * */
public class ZhanGangPlaceActivity extends BaseActivity implements View.OnClickListener, PayResultListener {
    /**
     * Bundle keys written by start() and read back by getIntentData.
     */
    private static final String KEY_PLACE = "place_bean";
    private static final String KEY_TRAIN_CODE = "TRAIN_CODE";

    /**
     * Request code used by start(); ZhanGangAppointmentActivity checks for it.
     */
    public static final int CODE_TRAIN_CODE = 123;

    private boolean mIsAllCourse = true;

    private TitleBar mTitle;
    private TextView mAppointmentPlaceTv;
    private TextView mAppointmentTypeTv;
    private TextView mAppointmentAddressTv;
    private TabLayout mTabLayout;
    private ViewPager mSimulationViewpager;
    private TextView mAllStudyTimeTv;
    private TextView mPriceTv;

    private TabFragmentAdapter mAdapter;
    private List<Fragment> mFragmentList;
    private SimulationPlaceBean mPlaceBean;
    /**
     * Sent with the class-plan request, passed to every day fragment, and written into each
     * submitted appointment object.
     */
    private int mTrainCode;

    /**
     * One entry per day from the server response. Its size sets the pager's offscreen limit, the
     * number of fragments and the number of tab views.
     */
    private List<ClassPlanBean> mClassPlanList;

    /**
     * Slot i holds the custom view for tab i. The array is built once, on the first successful
     * response.
     */
    private TabView[] mTabViewList;
    private AppointmentCourseViewModel mViewModel;

    private ArrayList<StudentBuyTimeBean> mBuyTimeList;
    /**
     * The current selection, replaced by the view model's list and cleared on every page change.
     * While it is empty, submission is refused.
     */
    private List<CoursePlanBean> mList = new ArrayList<>();

    /**
     * Opens the screen with startActivityForResult and CODE_TRAIN_CODE so the caller's
     * onActivityResult sees the outcome.
     */
    public static void start(Activity activity, SimulationPlaceBean bean, int trainCode) {
        Intent intent = new Intent(activity, ZhanGangPlaceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PLACE, bean);
        bundle.putInt(KEY_TRAIN_CODE, trainCode);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, CODE_TRAIN_CODE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhangang_place);
        // Views are looked up first because getIntentData writes into them. The view model
        // observer is attached in initData before requestData starts loading.
        initView();
        getIntentData();
        initData();
        requestData();
    }

    private void initView() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mAppointmentPlaceTv = (TextView) findViewById(R.id.appointment_place_tv);
        mAppointmentTypeTv = (TextView) findViewById(R.id.appointment_type_tv);
        mAppointmentAddressTv = (TextView) findViewById(R.id.appointment_address_tv);

        mTabLayout = (TabLayout) findViewById(R.id.simulation_place_tablayout);
        mSimulationViewpager = (ViewPager) findViewById(R.id.simulation_viewpager);

        TextView mSureBtn = (TextView) findViewById(R.id.simulation_place_sure_btn);
        mSureBtn.setOnClickListener(this);

        mAllStudyTimeTv = (TextView) findViewById(R.id.simulation_place_all_tv);
        mPriceTv = (TextView) findViewById(R.id.simulation_place_price_tv);
    }

    private void getIntentData() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                mPlaceBean = bundle.getParcelable(KEY_PLACE);
                mTrainCode = bundle.getInt(KEY_TRAIN_CODE);
                // The type label is filled in and then hidden, so only the place name and address
                // are visible.
                mAppointmentTypeTv.setText("站岗预约");
                mAppointmentTypeTv.setVisibility(View.GONE);
                mAppointmentPlaceTv.setText(mPlaceBean.getSchoolname());
                mAppointmentAddressTv.setText(mPlaceBean.getAddress());
            }
        }
    }

    private void initData() {

        initViewModel();

        mTitle.bindActivity(this);
    }

    /**
     * The first call creates the adapter, tabs and page listener. Later calls, such as a reload
     * after onPayError, keep the existing pages, rebuild the fragment list only if it is empty,
     * and ask the current page to reload.
     */
    private void initViewPager() {
        if (mAdapter == null) {
            mFragmentList = createFragment();
            mAdapter = new TabFragmentAdapter(getSupportFragmentManager(),
                    mFragmentList, null);
            mSimulationViewpager.setAdapter(mAdapter);
            mTabLayout.setupWithViewPager(mSimulationViewpager);

            mSimulationViewpager.setCurrentItem(0);
            // Keeps every day page alive. For example, a response with 7 days gives a limit of 7,
            // so swiping never destroys a day's fragment.
            mSimulationViewpager.setOffscreenPageLimit(mClassPlanList.size());
            mSimulationViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    Fragment fragment = mAdapter.getItem(position);
                    if (fragment != null && fragment instanceof ZhanGangCourseLazyFragment) {
                        // Changing day drops the previous selection, so a slot from another day
                        // can't be submitted. refreshPrice then shows the prompt text.
                        mList.clear();
                        refreshPrice(); // 点击时, 把已选择的课程置空
                        ((ZhanGangCourseLazyFragment)fragment).requestData();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

        } else {
            if (ListUtils.isEmpty(mFragmentList)) {
                mFragmentList = createFragment();
            }
            int curIndex = mSimulationViewpager.getCurrentItem();
            // The pager's current index is used directly as an index into mFragmentList.
            Fragment fragment = mFragmentList.get(curIndex);
            if (fragment != null && fragment instanceof ZhanGangCourseLazyFragment) {
                ((ZhanGangCourseLazyFragment)fragment).requestData();
            }
            mSimulationViewpager.setCurrentItem(curIndex);
        }
    }

    private void initViewModel() {
        // Scoped to this activity, so every owner that asks the activity's provider for this class
        // gets the same instance.
        mViewModel = new ViewModelProvider(this).get(AppointmentCourseViewModel.class);
        mViewModel.getSelected().observe(this, new Observer<List<CoursePlanBean>>() {
            @Override
            public void onChanged(List<CoursePlanBean> list) {
                // Takes the list object the LiveData delivers, replacing mList rather than copying
                // into it.
                mList = list;
                refreshPrice();
            }
        });
    }

    /**
     * Only the first selected plan is shown: "已选择：" + reservedate + " " + start + "-" + end. With
     * nothing selected, the prompt is shown instead. The price view is hidden in both cases.
     */
    private void refreshPrice() {
        int count = ListUtils.isEmpty(mList) ? 0 : mList.size();
        if (count > 0) {
            CoursePlanBean courseBean = mList.get(0);
            mAllStudyTimeTv.setText("已选择：" + courseBean.getReservedate() + " " + courseBean.getTrain_stime() + "-" + courseBean.getTrain_etime());
        } else {
            mAllStudyTimeTv.setText("请选择时间段");
        }
        mPriceTv.setVisibility(View.GONE);
    }

    /**
     * 获取站岗课程
     * */
    private void requestData() {
        StudentBean studentInfo = AppPreferences.getStudentInfo(this);
        // With no stored student, the method returns before the loading dialog appears, so nothing
        // loads and no message is shown.
        if (studentInfo == null) {
            return;
        }
        String schoolCode = mPlaceBean != null ? mPlaceBean.getSchoollocalbosid() : "";

        reqDialogShow();

        // The numeric sid is turned into a String by concatenating it with an empty string.
        StudentApi.getClassPlanCount("" + studentInfo.getSid(), schoolCode, studentInfo.getIdNumber(), mTrainCode,
                new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                reqDialogDismiss();
                showToast(getString(R.string.net_error));
            }

            @Override
            public void callback(NetBaseBean netBaseBean) {
                reqDialogDismiss();
                // A failed response shows the server message and leaves any existing pages and
                // tabs as they are.
                if (!netBaseBean.isSuccess()) {
                    ToastUtils.show(netBaseBean.getMsg());
                    return;
                }

                try {
                    mClassPlanList = netBaseBean.getArrayData(ClassPlanBean.class);
                    // An empty day list builds no pager and no tabs.
                    if (ListUtils.isEmpty(mClassPlanList)) {
                        return;
                    }

                    // Must run before initTabLayout, because setupWithViewPager creates the tabs
                    // that initTabLayout fetches with getTabAt.
                    initViewPager();

                    // Tab views are built only once. setTabData indexes mTabViewList by day and
                    // stops at its length, so extra days in a later response get no tab labels.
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

    /**
     * Null day entries get no page. For the others, index i is the plan's position in
     * mClassPlanList and is passed to the fragment along with the school code, the day and the
     * train code.
     */
    private List<Fragment> createFragment() {
        List<Fragment> fragmentList = new ArrayList<>();
        for (int i = 0; i < mClassPlanList.size(); i++) {
            ClassPlanBean classInfo = mClassPlanList.get(i);
            if (classInfo == null) {
                continue;
            }
            Fragment fragment = ZhanGangCourseLazyFragment.newInstance(i, mPlaceBean.getSchoollocalbosid(),
                    classInfo.day, mTrainCode);
            fragmentList.add(fragment);
        }
        return fragmentList;
    }

    /**
     * Builds one custom view per day. A view is attached and stored only if tab i exists,
     * otherwise slot i stays null. The selection listener is added after all slots are filled.
     */
    private void initTabLayout() {
        int tabNum = mClassPlanList.size();
        mTabViewList = new TabView[tabNum];
        for (int i=0; i<tabNum; i++) {
            TabView tabView = createTabView();
            View tabLayout = tabView.mView;
            if (mTabLayout.getTabAt(i) != null) {
                mTabLayout.getTabAt(i).setCustomView(tabLayout);
                mTabLayout.getTabAt(i).setTag("tag_" + i);
                mTabViewList[i] = tabView;
            }
        }
        initTabListener();
    }

    private TabView createTabView() {
        TabView tabView = new TabView();
        View tabLayout = View.inflate(mTabLayout.getContext(), R.layout.item_select_course_tab_layout, null);
        tabView.weekTv = tabLayout.findViewById(R.id.tab_week_day_tv);
        tabView.dayTv = tabLayout.findViewById(R.id.tab_date_tv);
        tabView.detailTv = tabLayout.findViewById(R.id.tab_detail_tv);
        tabView.mView = tabLayout;
        return tabView;
    }

    /**
     * Tab 0 starts in the selected colour because the pager opens on page 0. After that, the
     * listener paints the chosen tab red and every other tab in the normal text colour.
     */
    public void initTabListener() {
        mTabViewList[0].weekTv.setTextColor(getResources().getColor(R.color.tab_selected_red));
        mTabViewList[0].dayTv.setTextColor(getResources().getColor(R.color.tab_selected_red));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                for (int i=0; i<mTabViewList.length; i++) {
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

    private void setTabData() {
        // Bounded by both lengths, so days beyond the tab array keep their default labels.
        for (int i=0; i<mClassPlanList.size() && i<mTabViewList.length; i++) {
            ClassPlanBean classInfo = mClassPlanList.get(i);
            TabView tabView = mTabViewList[i];

            // The detail line shows the day's classcount formatted into the resource string.
            tabView.detailTv.setText(String.format(getResources().getString(R.string.can_appiontment_couter_num),classInfo.classcount));

            String weekDay = classInfo.week;
            if (AppUtils.isNotBlank(weekDay)) {
                // Shows only the last character of the week string, for example "ABC" becomes "C".
                // A blank week string leaves the label unchanged.
                tabView.weekTv.setText(weekDay.substring(weekDay.length() - 1));
            }

            // Converts the day from the year-month-day format to the month-day format.
            tabView.dayTv.setText(TimeUtils.getStringByFormat(classInfo.day, TimeUtils.dateFormatYMD, TimeUtils.dateFormatM_D));
        }
    }

    /**
     * 提交预约
     * */
    private void submitAppointment() {
        if (ListUtils.isEmpty(mList)) {
            ToastUtils.show("请先选择站岗课程");
            return;
        }

        StudentBean studentInfo = AppPreferences.getStudentInfo(this);
        // Falls back to an empty ID number when there is no stored student or the stored number is
        // blank.
        String idNum = studentInfo != null && AppUtils.isNotBlank(studentInfo.getIdNumber()) ? studentInfo.getIdNumber() : "";

        ArrayList<JSONObject> jsonList = new ArrayList<>();
        for (CoursePlanBean plan : mList) {
            JSONObject object = new JSONObject();

            // Each selected plan becomes one object with fixed constant fields, plus the plan's
            // bcsid, times, price and issimreserve (sent as state) and this screen's train code.
            object.put("apptype", 3);
            object.put("areacode", AppUtils.isNotBlank(studentInfo.getCityCode()) ? studentInfo.getCityCode() : "");
            object.put("bcsid", plan.getBcsid());
            object.put("cancelreason", "");
            object.put("explanations", 1);
            object.put("gssid", "");
            object.put("idnum", idNum);
            object.put("ispecial", 0);
            object.put("platform", 3);
            object.put("traincode", mTrainCode);
            object.put("state",plan.getIssimreserve());
            object.put("studentcode", "");
            object.put("trainetime", plan.getTrain_etime());
            object.put("trainstime", plan.getTrain_stime());
            object.put("unitprice", plan.getPrice());
            jsonList.add(object);
        }

        // The value stored as the sid is sent with the list as the device token.
        String deviceTokenId = AppPreferences.getSid(this);
        reqDialogShow();
        StudentApi.manageAppointment(jsonList, deviceTokenId,new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {
                // A network error only closes the loading dialog. No message is shown and the
                // selection is kept.
                reqDialogDismiss();
            }

            @Override
            public void callback(NetBaseBean bean) {
                reqDialogDismiss();
                if (!bean.isSuccess()) {
                    // A rejected submission shows the server message in an alert, and the screen
                    // stays open.
                    DialogUtils.showAlertDialog(context, bean.getMsg());
                    return;
                }

                showTips(studentInfo);
            }
        });
    }

    /**
     * Builds the confirmation text from the first selected plan, the place name and the place
     * remark. Only the dialog's confirm button sets RESULT_OK and finishes; cancel just leaves the
     * screen open.
     */
    private void showTips(StudentBean student) {
        CoursePlanBean courseBean = mList.get(0);
        DialogUtils.showAlertDialogGravityLeft(context, "温馨提醒", student.getFullName() + "：" +
                        "您已成功预约站岗体验" + "\n站岗时间：" + courseBean.getReservedate() + " " + courseBean.getTrain_stime() + "-" + courseBean.getTrain_etime() + "\n" +
                        "站岗路口：" + mPlaceBean.getSchoolname() + "\n" +
                        "请注意以下几点：" + "\n" + mPlaceBean.getRemark(),
                new MessageDialog.ActionListener() {
                    @Override
                    public void onSureClick(View v) {
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onCancelClick(View v) {

                    }
                });
    }

    @Override
    public void onClick(View view) {
        // The confirm button is the only view registered with this listener.
        switch (view.getId()) {
            case R.id.simulation_place_sure_btn:
                // 确定
                submitAppointment();
                break;
        }
    }

    @Override
    public void onPaySuccess() {
        // Ends the screen the same way as a confirmed booking, so the caller switches to its
        // record page.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPayError() {
        // Reloads the day list, which goes through the reuse branch of initViewPager and refreshes
        // the current page.
        requestData();
    }

    @Override
    public void onPayLoading() {

    }

    /**
     * Holds the inflated custom tab view and its three labels. The constructor is private, so
     * instances come only from createTabView.
     */
    public static class TabView {
        public TextView weekTv;
        public TextView dayTv;
        public TextView detailTv;

        public View mView;

        private TabView() {}
    }
}
