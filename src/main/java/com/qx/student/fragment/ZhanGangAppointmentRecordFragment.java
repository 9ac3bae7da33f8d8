/*
 * Shows appointment records in three tabs, each a lazy list fragment for one status, joined to a
 * sliding tab bar. newInstance stores a train code in the arguments, and onCreateView builds the
 * pager before reading that code. The factory reads the code only when a page is created, and the
 * host can switch tabs or read the current one through setCurrentPage and getCurrentPager.
 */
package com.qx.student.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.lansatec.libproject.util.LogUtils;

import com.rendatro.flyco_tabLayout.SlidingTabLayout;
import com.qx.student.R;

import java.util.Arrays;

import app.adapter.FragmentTabAdapter;

public class ZhanGangAppointmentRecordFragment extends BaseFragment {

    private static final String KEY_TRAIN_CODE = "TRAIN_CODE";
    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;
    private FragmentTabAdapter<String, Fragment> mAdapter;
    private int mTrainCode;

    private void initAdapter() {
        mAdapter = new FragmentTabAdapter<>(getChildFragmentManager(), new FragmentTabAdapter.FragmentFactory<String, Fragment>() {
            @Override
            public Fragment createFragment(String fragmentData, int position) {
                // Each tab's list is built from its position (0, 1 or 2 for the three labels
                // below) and the train code read from mTrainCode at call time, not when the
                // factory was created.
                return ZhanGangAppointmentRecordListLazyFragment.newInstance(position, mTrainCode);
            }

            @Override
            public String createTitle(String data) {
                return data;
            }

        });
        // The tab labels mean "all", "booked" and "cancelled"; each string is also the tab title.
        mAdapter.setData(Arrays.asList("全部", "已预约", "已取消"));
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // A limit of 3 is more than the two neighbours any page can have among three pages, so all
        // three list fragments stay alive.
        mViewPager.setOffscreenPageLimit(3);
    }

    private void initIntentData() {
        if (getArguments() != null) {
            // Without the key the train code stays 0.
            mTrainCode = getArguments().getInt(KEY_TRAIN_CODE);
        }
    }

    private void initView(View view) {
        mTabLayout = (SlidingTabLayout) view.findViewById(R.id.simulation_tablayout);
        mViewPager = (ViewPager) view.findViewById(R.id.simulation_viewpager);
        initAdapter();
    }


    public static ZhanGangAppointmentRecordFragment newInstance(int trainCode) {
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TRAIN_CODE, trainCode);
        ZhanGangAppointmentRecordFragment fragment = new ZhanGangAppointmentRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appointment_record, container, false);
        initView(view);
        initIntentData();
        requestData();
        LogUtils.LOGE("sss", "预约记录启动----");

        return view;
    }

    private void requestData() {

    }

    public void setCurrentPage(int i) {
        if (mViewPager != null) {
            // The switch to page i is animated; nothing happens before the view is created.
            mViewPager.setCurrentItem(i, true);
        }
    }

    public int getCurrentPager() {
        // Returns 0, the first tab, when the pager does not exist yet.
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        } else {
            return 0;
        }
    }
}
