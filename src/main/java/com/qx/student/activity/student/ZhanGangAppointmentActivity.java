/*
 * Hosts a two-page pager whose first page is a ZhanGangPlaceFragment and whose second is a
 * ZhanGangAppointmentRecordFragment, both created with the argument 6. The SlidingTabLayout takes
 * its labels from the same pager. When ZhanGangPlaceActivity returns RESULT_OK for
 * CODE_TRAIN_CODE, the activity jumps to the record page and asks that fragment to show its first
 * page.
 */
package com.qx.student.activity.student;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rendatro.flyco_tabLayout.SlidingTabLayout;
import com.rendatro.ui.component.TitleBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.fragment.ZhanGangAppointmentRecordFragment;
import com.qx.student.fragment.ZhanGangPlaceFragment;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Arrays;

import app.adapter.FragmentTabAdapter;

public class ZhanGangAppointmentActivity extends BaseActivity {

    private TitleBar mTitle;
    private SlidingTabLayout mTabLayout;
    private ViewPager mSimulationViewpager;
    /**
     * Kept as a field so onActivityResult can fetch the record page's fragment from the adapter's
     * cache.
     */
    private FragmentTabAdapter<String, Fragment> mPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhangang_appointment);
        initView();
        initViewPager();
    }

    private void initView() {
        mTitle = (TitleBar) findViewById(R.id.title);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.simulation_tablayout);
        mSimulationViewpager = (ViewPager) findViewById(R.id.simulation_viewpager);

        mTitle.bindActivity(this);
    }

    private void initViewPager() {
        // The factory picks the fragment by index alone: index 0 gets the place fragment and every
        // other index gets the record fragment. createTitle hands back the label unchanged.
        mPagerAdapter = new FragmentTabAdapter<>(getSupportFragmentManager(), new FragmentTabAdapter.FragmentFactory<String, Fragment>() {
            @Override
            public Fragment createFragment(String title, int index) {
                if (index == 0) {
                    return ZhanGangPlaceFragment.newInstance(6);
                }
                return ZhanGangAppointmentRecordFragment.newInstance(6);
            }

            @Override
            public String createTitle(String type) {
                return type;
            }
        });
        // List order fixes the pairing: the first label becomes index 0, the place page, and the
        // second becomes index 1, the record page.
        mPagerAdapter.setData(Arrays.asList("站岗预约", "预约记录"));

        mSimulationViewpager.setAdapter(mPagerAdapter);
        // The tab layout reads its tabs from the pager's adapter, so the adapter has to be set
        // before this call.
        mTabLayout.setViewPager(mSimulationViewpager);
        mSimulationViewpager.setCurrentItem(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ZhanGangPlaceActivity returns RESULT_OK after a
        // confirmed booking or a successful payment.
        if (requestCode == ZhanGangPlaceActivity.CODE_TRAIN_CODE && resultCode == RESULT_OK) {
            try {
                // If the adapter returns null for index 1, or something other than the record
                // fragment, the pager is left where it is.
                Fragment fragment = mPagerAdapter.getCachedFragment(1);
                if (fragment != null && fragment instanceof ZhanGangAppointmentRecordFragment) {
                    mSimulationViewpager.setCurrentItem(1, true);
                    ((ZhanGangAppointmentRecordFragment) fragment).setCurrentPage(0);
                }
            } catch (Exception e) {
                // Any failure while switching pages goes to the crash reporter instead of ending
                // the activity.
                CrashReport.postCatchedException(e);
            }
        }
    }
}
