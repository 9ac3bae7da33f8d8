/*
 * Shows appointment records in five tabs, using a ViewPager with a SlidingTabLayout. Each page is
 * an AppointmentRecordListLazyFragment built from its tab position and the training code stored in
 * the arguments by newInstance. onCreateView inflates the layout, builds the pager adapter and
 * then reads the arguments. getCurrentPager and setCurrentPage let the host read or change the
 * selected tab once the view exists.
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

public class AppointmentRecordFragment extends BaseFragment {
    private static final String KEY_TRAIN_CODE = "TRAIN_CODE";

    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;

    private int mTrainCode;

    private FragmentTabAdapter<String, Fragment> mAdapter;

    private void requestData() {

    }

    private void initAdapter() {
        mAdapter = new FragmentTabAdapter<>(getChildFragmentManager(), new FragmentTabAdapter.FragmentFactory<String, Fragment>() {
            @Override
            public Fragment createFragment(String item, int position) {
                // mTrainCode is read when the pager asks for a page, not when this factory is
                // created. That is why it can be assigned in initIntentData, which runs after
                // initView.
                return AppointmentRecordListLazyFragment.newInstance(position, mTrainCode);
            }

            @Override
            public String createTitle(String item) {
                return item;
            }
        });

        // A page's position in this list is what the list fragment turns into a status filter in
        // getStatus, so reordering these titles changes which records each tab requests.
        mAdapter.setData(Arrays.asList("全部", "待学习", "已完成", "缺课", "已取消"));

        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // A limit of 5 covers the four pages beside the current one, so once all five pages are
        // built they are kept rather than destroyed on swipe.
        mViewPager.setOffscreenPageLimit(5);
    }


    private void initIntentData() {
        if (getArguments() != null) {
            mTrainCode = getArguments().getInt(KEY_TRAIN_CODE);
        }
    }


    private void initView(View rootView) {
        mTabLayout = rootView.findViewById(R.id.simulation_tablayout);
        mViewPager = rootView.findViewById(R.id.simulation_viewpager);
        initAdapter();
    }

    public static AppointmentRecordFragment newInstance(int trainCode) {
        Bundle args = new Bundle();
        args.putInt(KEY_TRAIN_CODE, trainCode);
        AppointmentRecordFragment fragment = new AppointmentRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Returns 0 before the view exists, which matches the tab selected by initAdapter.
     */
    public int getCurrentPager() {
        if (mViewPager != null) {
            return mViewPager.getCurrentItem();
        } else {
            return 0;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_appointment_record, container, false);
        initView(rootView);
        initIntentData();
        requestData();
        LogUtils.LOGE("sss","预约记录启动----");
        return rootView;
    }

    /**
     * Does nothing until onCreateView has found the ViewPager.
     */
    public void setCurrentPage(int currentPage) {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(currentPage, true);
        }
    }

}
