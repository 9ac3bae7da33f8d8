/*
 * Hosts one or two tab pages in a ViewPager, chosen by a stored device status. initData reads the
 * page-type extra and AppPreferences.getRoadDeviceRecordStatus(). "1" shows only a
 * RobotCoachFragment page and "2" only a RoadDetailFragment page, each under a plain centred title
 * with the tab strip hidden. Any other value shows both tabs with the robot coach first, and the
 * page type picks which tab opens first. The page type matters only in that two-tab case.
 */
package com.qx.student.activity.student;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.rendatro.flyco_tabLayout.SlidingTabLayout;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.fragment.RoadDetailFragment;
import com.qx.student.fragment.RobotCoachFragment;

import java.util.Arrays;

import app.adapter.FragmentTabAdapter;

import app.util.AppPreferences;

public class RoadDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The titles' order must match createFragment in initViewPager, where position 0 builds
     * RobotCoachFragment and position 1 builds RoadDetailFragment.
     */
    public String[] tapText = {"机器人教练", "路考仪"};
    private SlidingTabLayout slidingTabLayout;
    private ImageView ivRoadDetailBack;
    private ViewPager mViewPager;
    private FragmentTabAdapter<String, Fragment> mAdapter;
    private TextView tvTitle;
    private RelativeLayout rlRoadDetail;
    /**
     * Extra key shared by start and initData.
     */
    private static String ROAD_DETAIL_PAGE_TYPE = "road_detail_page_type";
    private int mPageType = 0; // 0默认选中路考仪tab，其他值默认选中机器人教练tab

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_detail);
        initView();
        initData();
    }

    private void initView() {
        slidingTabLayout = (SlidingTabLayout) findViewById(R.id.road_detail_tab);
        ivRoadDetailBack = (ImageView) findViewById(R.id.iv_road_detail_back);
        mViewPager = (ViewPager) findViewById(R.id.road_detail_viewpager);
        tvTitle = (TextView) findViewById(R.id.road_detail_center_title);
        rlRoadDetail = (RelativeLayout) findViewById(R.id.ll_road_detail);
    }

    private void initData() {
        mPageType = getIntent().getIntExtra(ROAD_DETAIL_PAGE_TYPE, 0);
        ivRoadDetailBack.setOnClickListener(this);

        // equals is called on the stored value, so getRoadDeviceRecordStatus must not return null.
        String roadDevice = AppPreferences.getRoadDeviceRecordStatus();
        // 1是只有机器人
        // 2是只有路考仪
        if (roadDevice.equals("1")) {
            initRobotViewPage();
            // INVISIBLE keeps the tab strip's space in the layout, while GONE on rlRoadDetail
            // removes that row entirely.
            slidingTabLayout.setVisibility(View.INVISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
            rlRoadDetail.setVisibility(View.GONE);
            tvTitle.setText("机器人教练");
        } else if (roadDevice.equals("2")){
            slidingTabLayout.setVisibility(View.INVISIBLE);
            rlRoadDetail.setVisibility(View.GONE);
            tvTitle.setVisibility(View.VISIBLE);
            initRoadDeviceViewPage();
            tvTitle.setText("路考仪");
        } else {
            slidingTabLayout.setVisibility(View.VISIBLE);
            rlRoadDetail.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.GONE);
            initViewPager();
        }
    }

    /**
     * Single-page mode. The tab strip is still attached to the pager though hidden, and the page
     * type is ignored.
     */
    private void initRoadDeviceViewPage() {
        mAdapter = new FragmentTabAdapter<>(getSupportFragmentManager(), new FragmentTabAdapter.FragmentFactory<String, Fragment>() {
            @Override
            public Fragment createFragment(String title, int position) {
                return new RoadDetailFragment();
            }

            @Override
            public String createTitle(String title) {
                return title;
            }
        });
        mAdapter.setData(Arrays.asList("路考仪"));
        mViewPager.setAdapter(mAdapter);
        slidingTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    /**
     * Same single-page setup as initRoadDeviceViewPage, but with the robot coach fragment and
     * title.
     */
    private void initRobotViewPage() {
        mAdapter = new FragmentTabAdapter<>(getSupportFragmentManager(), new FragmentTabAdapter.FragmentFactory<String, Fragment>() {
            @Override
            public Fragment createFragment(String title, int position) {
                return new RobotCoachFragment();
            }

            @Override
            public String createTitle(String title) {
                return title;
            }
        });
        mAdapter.setData(Arrays.asList("机器人教练"));
        mViewPager.setAdapter(mAdapter);
        slidingTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    private void initViewPager() {
        // 初始化tab切换Adapter
        mAdapter = new FragmentTabAdapter<>(getSupportFragmentManager(),
                new FragmentTabAdapter.FragmentFactory<String, Fragment>() {
                    @Override
                    public Fragment createFragment(String title, int position) {
                        // The position alone decides the fragment; the title argument is not used
                        // to choose.
                        if (position == 0) {
                            return new RobotCoachFragment();
                        } else {
                            return new RoadDetailFragment();
                        }
                    }

                    @Override
                    public String createTitle(String title) {
                        return title;
                    }
                });

        mAdapter.setData(Arrays.asList(tapText));

        mViewPager.setAdapter(mAdapter);
        slidingTabLayout.setViewPager(mViewPager);

        // Worked case: a page type of 0 opens item 1, the road-test device tab, and any other
        // value, e.g. 2, opens item 0, the robot coach tab.
        if (mPageType == 0) {
            mViewPager.setCurrentItem(1);// 默认显示路考仪tab
        } else {
            mViewPager.setCurrentItem(0);// 默认显示机器人教练tab
        }

        // A limit equal to the tab count (2) keeps both fragments alive off screen, so switching
        // tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(tapText.length);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Launch helper; pageType is stored under ROAD_DETAIL_PAGE_TYPE and read back in initData,
     * with 0 as the default.
     */
    public static void start(Context context, int pageType) {
        Intent intent = new Intent(context, RoadDetailActivity.class);
        intent.putExtra(ROAD_DETAIL_PAGE_TYPE, pageType);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is registered with this listener, and it closes the screen.
        switch (v.getId()) {
            case R.id.iv_road_detail_back:
                finish();
                break;
        }

    }
}
