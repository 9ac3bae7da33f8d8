/*
 * Shows a booking screen for simulation sessions: a header with remaining study minutes and
 * rated-hour progress for exam subjects 2 and 3, above a two-page tab pager (place list and
 * appointment records). onCreate binds views, builds the pager and then requests the student's
 * bought time. The request callback stores the list in mBuyTimeList, and refreshData fills the
 * header and passes the list to the page-0 fragment if the adapter has already cached it. When
 * SimulatorPlaceActivity returns OK, the screen moves to the records page and resets it to its
 * first page. Tapping the order text opens the order list, but only for a logged-in student.
 */
package com.qx.student.activity.student;

import app.api.StudentApi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.net.ApiRequests;

import com.rendatro.bean.StudentBean;
import com.rendatro.flyco_tabLayout.SlidingTabLayout;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.bean.NetBaseBean;
import com.qx.student.bean.StudentBuyTimeBean;
import com.qx.student.fragment.AppointmentRecordFragment;
import com.qx.student.fragment.SimulationPlaceFragment;
import com.qx.student.utils.ListUtils;
import com.qx.student.utils.LoginUtils;
import com.qx.student.utils.ToastUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Arrays;

import app.adapter.FragmentTabAdapter;

import org.json.JSONException;

/**
 * 模拟点预约页面
 */
public class SimulationAppointmentActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitle;
    private TextView mSubjectTwoStudyTimeTv;
    private TextView mSubjectThreeStudyTimeTv;
    private TextView mSubjectTwoSimulationProcessTv;
    private TextView mSubjectThreeSimulationProcessTv;
    private SlidingTabLayout mTabLayout;
    private ViewPager mSimulationViewpager;
    private FragmentTabAdapter<String, Fragment> mPagerAdapter;
    private TextView mOrderTv;
    private ArrayList<StudentBuyTimeBean> mBuyTimeList;//学习时间
    /**
     * Divider and row views for each subject; refreshData makes them visible only when that
     * subject's ratedhours is not "0".
     */
    private View mLineView_2;
    private View mLineView_3;
    private LinearLayout mSubjectLl_2;
    private LinearLayout mSubjectLl_3;

    /**
     * Must run after setContentView, and before refreshData, which writes to the views stored
     * here.
     */
    private void initView() {
        mTitle = findViewById(R.id.title);
        mSubjectTwoStudyTimeTv = (TextView) findViewById(R.id.subject_two_study_time_tv);
        mSubjectThreeStudyTimeTv = (TextView) findViewById(R.id.subject_three_study_time_tv);
        mSubjectTwoSimulationProcessTv = (TextView) findViewById(R.id.subject_two_simulation_process_tv);
        mSubjectThreeSimulationProcessTv = (TextView) findViewById(R.id.subject_three_simulation_process_tv);
        mSubjectThreeSimulationProcessTv.setOnClickListener(this);
        mTabLayout = findViewById(R.id.simulation_tablayout);
        mSimulationViewpager = findViewById(R.id.simulation_viewpager);
        mOrderTv = (TextView) findViewById(R.id.my_order_tv);
        mLineView_2 = findViewById(R.id.lint_2);
        mLineView_3 = findViewById(R.id.lint_3);
        mSubjectLl_2 = (LinearLayout) findViewById(R.id.simulation_subject_ll_2);
        mSubjectLl_3 = (LinearLayout) findViewById(R.id.simulation_subject_ll_3);

        mOrderTv.setOnClickListener(this);
        mTitle.bindActivity(this);
    }

    private void initViewPager() {
        // The factory ignores the title data and picks by position: position 0 builds the place
        // fragment, and any other position builds the record fragment.
        mPagerAdapter = new FragmentTabAdapter<String, Fragment>(getSupportFragmentManager(), new FragmentTabAdapter.FragmentFactory<String, Fragment>() {
            @Override
            public Fragment createFragment(String data, int position) {
                if (position == 0) {
                    return SimulationPlaceFragment.newInstance(3);
                } else {
                    return AppointmentRecordFragment.newInstance(3);
                }
            }

            @Override
            public String createTitle(String data) {
                return data;
            }
        });
        // This two-item list fixes the page count and titles, so its order must match the
        // positions the factory checks.
        mPagerAdapter.setData(Arrays.asList("模拟点", "预约记录"));
        mSimulationViewpager.setAdapter(mPagerAdapter);
        // Runs after setAdapter so the tab layout can read the adapter's page titles.
        mTabLayout.setViewPager(mSimulationViewpager);
        mSimulationViewpager.setCurrentItem(0);
    }

    /**
     * An empty or null list returns at once, leaving the header as laid out and sending nothing to
     * the fragment. Beans with any examcode other than "2" or "3" are skipped. For example,
     * examcode "3" with remaintime 120, totalhours "10" and ratedhours "24" shows "120分钟" and the
     * study_time_process string formatted with 10 then 24 in the subject-three row. Because the
     * match is on strings, ratedhours "00" is not treated as "0".
     */
    private void refreshData() {
        if (ListUtils.isEmpty(mBuyTimeList)) return;
        for (StudentBuyTimeBean bean : mBuyTimeList) {
            if ("2".equals(bean.examcode)) {
                mSubjectTwoStudyTimeTv.setText(bean.remaintime + "分钟");
                if (!"0".equals(bean.ratedhours)) {
                    mSubjectLl_2.setVisibility(View.VISIBLE);
                    mLineView_2.setVisibility(View.VISIBLE);
                    mSubjectTwoSimulationProcessTv.setText(String.format(getResources().getString(R.string.study_time_process), bean.totalhours, bean.ratedhours));
                }
            } else if ("3".equals(bean.examcode)) {
                mSubjectThreeStudyTimeTv.setText(bean.remaintime + "分钟");
                if (!"0".equals(bean.ratedhours)) {
                    mSubjectLl_3.setVisibility(View.VISIBLE);
                    mLineView_3.setVisibility(View.VISIBLE);
                    mSubjectThreeSimulationProcessTv.setText(String.format(getResources().getString(R.string.study_time_process), bean.totalhours, bean.ratedhours));
                }
            }
        }

        // Returns null if the pager has not created page 0 yet; in that case this call does not
        // deliver the list.
        Fragment simulationPlaceFragment = mPagerAdapter.getCachedFragment(0);
        if (simulationPlaceFragment != null && simulationPlaceFragment instanceof SimulationPlaceFragment) {
            ((SimulationPlaceFragment) simulationPlaceFragment).setBuyTimeData(mBuyTimeList);
        }
    }

    private void requestData() {
        // A null student ends the method without sending a request, so the header keeps its layout
        // values.
        StudentBean studentBean = LoginUtils.getStudentInfo(this, true);
        if (studentBean == null) return;
        // An onError call does nothing here, so a failed request leaves the screen unchanged with
        // no message.
        StudentApi.getStudentBuyTime(studentBean.getIdNumber(), "3", studentBean.getSid() + "", new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void onError() {

            }

            @Override
            public void callback(NetBaseBean result) {
                if (result.isSuccess()) {
                    try {
                        // Assigned before refreshData because refreshData reads the field rather
                        // than taking a parameter.
                        mBuyTimeList = result.getArrayData(StudentBuyTimeBean.class);
                        refreshData();
                    } catch (JSONException e) {
                        // A parse failure is only logged, and mBuyTimeList keeps its earlier
                        // value.
                        e.printStackTrace();
                    }
                } else {
                    ToastUtils.show(result.getMsg());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to result OK from SimulatorPlaceActivity, which the place tab starts.
        if (requestCode == SimulatorPlaceActivity.CODE_TRAIN_CODE && resultCode == RESULT_OK) {
            try {
                // If page 1 has not been created and cached, nothing happens and the pager stays
                // where it is.
                Fragment fragment = mPagerAdapter.getCachedFragment(1);
                if (fragment != null && fragment instanceof AppointmentRecordFragment) {
                    mSimulationViewpager.setCurrentItem(1, true);
                    ((AppointmentRecordFragment) fragment).setCurrentPage(0);
                }
            } catch (Exception e) {
                // Any failure while switching pages is reported through crash reporting instead of
                // ending the activity.
                CrashReport.postCatchedException(e);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulation_appointment);
        initView();
        initViewPager();
        requestData();
    }

    @Override
    public void onClick(View v) {
        // Only the order text is handled, and a logged-out student gets no navigation.
        if (v.getId() == R.id.my_order_tv) {
            if (!LoginUtils.isLogin(this)) return;
            startActivity(new Intent(this, MyOrderListActivity.class));
        }
    }
}
