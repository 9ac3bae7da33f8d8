/*
 * Hosts the four subject video pages behind a sliding tab bar. Pages 0 and 3 are
 * VideoGroupFragment and pages 1 and 2 are VideoSubjectTwoAndThreeFragment, each created with its
 * 1-based subject number. The selected page is stored in AppPreferences as the stage id and
 * broadcast as a SubjectEvent, while an incoming SubjectChangeEvent switches the tab. initView
 * builds the pager before selecting the stored stage and registers with EventBus, which
 * onDestroyView undoes.
 */
package com.qx.student.fragment;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rendatro.flyco_tabLayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.qx.student.R;
import com.qx.student.fragment.lazy.LazyFragment;

import java.util.ArrayList;
import java.util.List;

import app.adapter.SecondTabPagerAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.util.AppPreferences;

import event.SubjectChangeEvent;
import event.SubjectEvent;

/**
 * 视频课程
 */

public class VideoFragment extends LazyFragment {

    private static final String TAG = "VideoFragment";

    private SlidingTabLayout mTabLayout;

    private ViewPager mViewPager;

    public String[] mSubjects = new String[]{"科一", "科二", "科三", "科四"};

    private SecondTabPagerAdapter mAdapter;

    private List<Fragment> examFragmentList = new ArrayList<>();
    /**
     * 1-based stage: page index plus one.
     */
    private int stageId = 1;

    @Override
    public int getLayoutRes() {
        return R.layout.video_fragment;
    }

    @Override
    public void initView() {

        mTabLayout = mRootView.findViewById(R.id.exam_title_tab);
        mViewPager = mRootView.findViewById(R.id.exam_subject_viewpager);

        // The pager needs its adapter before initData selects a page, because ViewPager ignores
        // setCurrentItem while it has no adapter.
        initViewPager();

        initData();
        // 注册
        EventBus.getDefault().register(this);
    }

    private void initData() {
       // 1.科目一 2.科目二 3.科目三 4.科目四
        stageId = AppPreferences.getStageId();
        setTabViewPage(stageId);
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 状态栏颜色
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }


    @Override
    public void onVisible(boolean isVisibleToUser) {
        super.onVisible(isVisibleToUser);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExamTabChangeEvent(SubjectChangeEvent event) {

        // The subject string must be numeric or parseInt throws NumberFormatException; "3" selects
        // page index 2.
        setTabViewPage(Integer.parseInt(event.getSubject()));
    }


    private void initViewPager() {
        if (examFragmentList != null) {
            examFragmentList.clear();
        }
        mSubjects = new String[]{"科一", "科二", "科三", "科四"};

        for (int i = 0; i < mSubjects.length; i++) {
            Fragment fragment;
            // Indexes 0 and 3 are subjects 1 and 4.
            if (i == 0 || i == 3) {
                fragment = VideoGroupFragment.newInstance(i + 1);
            } else {
                fragment = VideoSubjectTwoAndThreeFragment.newInstance(i + 1);
            }
            examFragmentList.add(fragment);
        }

        mAdapter = new SecondTabPagerAdapter(getChildFragmentManager(), examFragmentList, mSubjects);
        mViewPager.setAdapter(mAdapter);

        mTabLayout.setViewPager(mViewPager);
        // A limit equal to the page count keeps all four child fragments alive while switching
        // tabs.
        mViewPager.setOffscreenPageLimit(mSubjects.length);

        // 选中当前科目
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page index 2 saves and posts stage 3. Changes made by setTabViewPage also arrive
                // here whenever the page actually changes.
                AppPreferences.saveStageId(position + 1);
                stageId = position + 1;
                // stageId 1科目一，2科目二，3科目三，4科目四
                EventBus.getDefault().post(new SubjectEvent(String.valueOf(stageId)));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * @param subject 了解id 1科目一； 2科目二； 3科目三； 4科目四
     */
    public void setTabViewPage(int subject) {
        if (mViewPager != null) {
            // Values of 0 or below are ignored; values past the last page are clamped by
            // ViewPager, so 5 selects the fourth tab.
            if (subject > 0) {
                mViewPager.setCurrentItem(subject - 1);
            }
        }
    }


    /**
     * 获取当前viewpage
     */
    private int getCurrentPage() {
        int currentPage = 0;
        if (mViewPager != null) {
            currentPage = mViewPager.getCurrentItem();
        }
        return currentPage;
    }


    @Override
    public void onResume() {
        super.onResume();
        int currentPage = getCurrentPage();
        int stageId = currentPage + 1;
        // Re-saves the visible tab as the stage id whenever this fragment resumes; page 0 stores
        // 1.
        AppPreferences.saveStageId(stageId);
    }

    @Override
    public void onStart() {
        super.onStart();

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 取消 EventBus
        EventBus.getDefault().unregister(this);
    }
}
