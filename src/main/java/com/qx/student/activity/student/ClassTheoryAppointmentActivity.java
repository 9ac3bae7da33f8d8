/*
 * Shows two tabs, study points and appointment records, above rows with the student's purchased
 * training time for two subjects. onCreate binds the views, builds the pager and then asks the
 * server for training time. The asynchronous callback stores the list in mBuyTimeList, and
 * refreshData uses it to fill the subject rows and pass it to the first tab's fragment. When a
 * training flow started from here ends with RESULT_OK, onActivityResult switches to the records
 * tab.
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

public class ClassTheoryAppointmentActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitle;
    private SlidingTabLayout mTabLayout;
    private ViewPager mSimulationViewpager;
    private TextView mSubjectStudyTimeTv_1;
    private TextView mSubjectStudyTimeTv_4;
    private LinearLayout mSubjectLl_1;
    private LinearLayout mSubjectLl_4;
    /**
     * Both refreshData and onActivityResult fetch this adapter's cached fragments by position.
     */
    private FragmentTabAdapter<String, Fragment> mPagerAdapter;
    /**
     * Stays null until a successful server response is parsed, so refreshData returns early before
     * then.
     */
    private ArrayList<StudentBuyTimeBean> mBuyTimeList;
    private View mLineView_4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_theory_appiontment);
        initView();
        initViewPager();
        requestData();
    }

    private void initView(){
        mTitle = findViewById(R.id.title);
        mTabLayout = findViewById(R.id.simulation_tablayout);
        mSimulationViewpager = findViewById(R.id.simulation_viewpager);
        mSubjectStudyTimeTv_1 = findViewById(R.id.study_time_process_tv_1);
        mSubjectStudyTimeTv_4 = findViewById(R.id.study_time_process_tv_4);
        mSubjectLl_1 = findViewById(R.id.ll_subject_1);
        mSubjectLl_4 = findViewById(R.id.ll_subject_4);
        mLineView_4 = findViewById(R.id.line_view_4);

        mTitle.bindActivity(this);
    }

    private void initViewPager() {
        mPagerAdapter = new FragmentTabAdapter<>(getSupportFragmentManager(), new FragmentTabAdapter.FragmentFactory<String, Fragment>() {
            @Override
            public Fragment createFragment(String data, int position) {
                // With the two titles set below, positions are 0 and 1. Position 0 gets the place
                // fragment, and any other position gets the record fragment.
                if (position == 0) {
                    return SimulationPlaceFragment.newInstance(2);
                } else {
                    return AppointmentRecordFragment.newInstance(2);
                }
            }

            @Override
            public String createTitle(String data) {
                return data;
            }
        });

        // The order of the titles fixes the tab positions: 0 is SimulationPlaceFragment and 1 is
        // AppointmentRecordFragment. The calls getCachedFragment(0) and getCachedFragment(1)
        // depend on this order.
        mPagerAdapter.setData(Arrays.asList("学习点", "预约记录"));
        mSimulationViewpager.setAdapter(mPagerAdapter);
        mTabLayout.setViewPager(mSimulationViewpager);
        mSimulationViewpager.setCurrentItem(0);
    }

    private void refreshData(){
        // If ListUtils reports the list empty, the rows keep the visibility set in the layout.
        if (ListUtils.isEmpty(mBuyTimeList)) {
            return;
        }
        // Both rows are hidden first, so only subjects found in the list show up again.
        mSubjectLl_1.setVisibility(View.GONE);
        mSubjectLl_4.setVisibility(View.GONE);
        for (StudentBuyTimeBean studentBuyTimeBean: mBuyTimeList) {
            // A row shows only for examcode "1" or "4" when ratedhours is not "0". For example,
            // examcode "1" with totalhours "30" and ratedhours "120" shows "30/120分钟". If a
            // subject appears twice, the later entry's text replaces the earlier one.
            if ("1".equals(studentBuyTimeBean.examcode) && !"0".equals(studentBuyTimeBean.ratedhours)) {
                mSubjectLl_1.setVisibility(View.VISIBLE);
                mSubjectStudyTimeTv_1.setText(studentBuyTimeBean.totalhours + "/" + studentBuyTimeBean.ratedhours + "分钟");
            }else if ("4".equals(studentBuyTimeBean.examcode) && !"0".equals(studentBuyTimeBean.ratedhours)){
                mSubjectLl_4.setVisibility(View.VISIBLE);
                mSubjectStudyTimeTv_4.setText(studentBuyTimeBean.totalhours + "/" + studentBuyTimeBean.ratedhours + "分钟");
                // The divider is only ever made visible here and is never hidden again.
                mLineView_4.setVisibility(View.VISIBLE);
            }
        }
        // The list reaches the first tab only when the adapter returns a SimulationPlaceFragment
        // for position 0. Otherwise the step is skipped.
        Fragment fragment = mPagerAdapter.getCachedFragment(0);
        if (null != fragment && fragment instanceof SimulationPlaceFragment) {
            ((SimulationPlaceFragment) fragment).setBuyTimeData(mBuyTimeList);
        }
    }

    private void requestData(){
        // With no student info, no request is sent and the screen keeps its layout defaults.
        StudentBean studentBean = LoginUtils.getStudentInfo(this, true);
        if (null == studentBean) {
            return;
        }
        // The result comes back later in callback, so the request returns before any data exists.
        StudentApi.queryStudentTrainTime(2, studentBean.getIdNumber(), studentBean.getSid(), new ApiRequests.ResultCallback<NetBaseBean>() {
            @Override
            public void callback(NetBaseBean bean) {
                // On a failed response, the server's message is shown as a toast and mBuyTimeList
                // keeps its previous value.
                if (!bean.isSuccess()) {
                    ToastUtils.show(bean.getMsg());
                    return;
                }
                // If parsing or refreshing throws, the stack trace is printed and the screen keeps
                // what it showed before.
                try {
                    mBuyTimeList = bean.getArrayData(StudentBuyTimeBean.class);
                    refreshData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On SimulatorPlaceActivity's RESULT_OK, the record tab is shown and reset to page 0. Any
        // exception is reported to Bugly instead of ending the screen.
        if (requestCode == SimulatorPlaceActivity.CODE_TRAIN_CODE && resultCode == RESULT_OK) {
            try {
                // If no record fragment is cached yet, the pager stays on its current tab.
                Fragment fragment = mPagerAdapter.getCachedFragment(1);
                if (null != fragment && fragment instanceof AppointmentRecordFragment) {
                    mSimulationViewpager.setCurrentItem(1, true);
                    ((AppointmentRecordFragment) fragment).setCurrentPage(0);
                }
            } catch (Exception e) {
                CrashReport.postCatchedException(e);
            }

        }
    }
}
