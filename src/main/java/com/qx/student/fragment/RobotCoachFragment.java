/*
 * Hosts two swipeable tabs, labelled by tapText, inside a ViewPager driven by FragmentTabAdapter
 * and mirrored by a SlidingTabLayout. onCreateView binds the two views, and initViewPager builds
 * the adapter, whose factory decides which fragment each position gets.
 */
package com.qx.student.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentTabAdapter;

import com.rendatro.flyco_tabLayout.SlidingTabLayout;
import com.qx.student.R;

import java.util.Arrays;

public class RobotCoachFragment extends BaseFragment {
    private ImageView ivRoadDetailBack;
    private SlidingTabLayout slidingTabLayout;
    private ViewPager mViewPager;
    private FragmentTabAdapter<String, Fragment> mAdapter;

    /**
     * Tab titles in page order. The factory and the off-screen limit both depend on this having
     * two entries.
     */
    public String[] tapText = {
            "单项训练",
            "模拟考试"
    };

    private void init(View view) {
        slidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.road_coach_fragment_tab);
        mViewPager = (ViewPager) view.findViewById(R.id.road_coach_fragment_viewpager);
        initViewPager();
    }

    private void initViewPager() {
        mAdapter = new FragmentTabAdapter<>(getChildFragmentManager(), new FragmentTabAdapter.FragmentFactory<String, Fragment>() {
            @Override
            public Fragment createFragment(String title, int positon) {
                // Position 0 gets the single-training page; every other position gets the
                // mock-exam page.
                if (positon == 0) {
                    return new RoadCoachSingleTrainFragment();
                } else {
                    return new RoadMockExamFragment();
                }
            }

            @Override
            public String createTitle(String title) {
                return title;
            }
        });
        // The adapter gets the titles before it is attached. The tab layout is wired after the
        // adapter so its tabs can be built from the adapter's titles.
        mAdapter.setData(Arrays.asList(tapText));
        mViewPager.setAdapter(mAdapter);
        slidingTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // With two pages, a limit of two keeps both created and retained. RoadMockExamFragment is
        // therefore built up front and is not recreated, nor its request resent, on tab switches.
        mViewPager.setOffscreenPageLimit(tapText.length);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.road_coach_fragment, null, true);
        init(view);
        return view;
    }
}
