/*
 * Shows the student's orders in two swipeable tabs, "商品" (goods) and "学费" (tuition), with a tab
 * strip above them and a back button that closes the screen. onCreate sets the layout and a
 * transparent status bar, finds the views, then builds the pager. The pager's adapter makes one
 * fragment per title, and the optional "orderType" extra picks which tab opens first.
 */
package com.qx.student.activity.student;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.FragmentTabAdapter;

import com.rendatro.flyco_tabLayout.SlidingTabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.fragment.NewOrderListFragment;
import com.qx.student.fragment.NewOrderStudyListFragment;

import java.util.Arrays;

/**
 * Description:学员端 订单列表
 *
 */
public class OrderListActivity extends BaseActivity {
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentTabAdapter<String, Fragment> mAdapter;
    /**
     * The order of these titles decides the pages: index 0 gets NewOrderListFragment and index 1
     * gets NewOrderStudyListFragment. The array length also sets the offscreen page limit.
     */
    public String[] mOrderTitle = {"商品", "学费"};
    /**
     * Defaults to 0, the goods tab. Only the value 1 opens the tuition tab; any other value falls
     * back to tab 0.
     */
    private int mOrderType = 0;

    private void initView() {
        mTabLayout = findViewById(R.id.order_list_tab_layout);
        mViewPager = findViewById(R.id.order_list_viewpager);

        findViewById(R.id.iv_left_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViewPager() {
        // Checking for the key keeps the default of 0 when the extra is missing. Without the
        // check, getInt would still return 0.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("orderType")) {
            mOrderType = getIntent().getExtras().getInt("orderType");
        }
        mAdapter = new FragmentTabAdapter<>(getSupportFragmentManager(), new FragmentTabAdapter.FragmentFactory<String, Fragment>() {
            @Override
            public Fragment createFragment(String title, int position) {
                // The fragment depends only on the position and ignores the title. A third title
                // would therefore get another NewOrderStudyListFragment.
                if (position == 0) {
                    return new NewOrderListFragment();
                } else {
                    return new NewOrderStudyListFragment();
                }
            }

            @Override
            public String createTitle(String title) {
                return title;
            }
        });

        mAdapter.setData(Arrays.asList(mOrderTitle));
        mViewPager.setAdapter(mAdapter);
        // The tab strip is bound only after the adapter is attached, so it can read the pages and
        // titles from the pager.
        mTabLayout.setViewPager(mViewPager);
        if (mOrderType == 1) {
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }
        // With two titles the limit is 2, so both tab fragments stay alive while the user switches
        // between them.
        mViewPager.setOffscreenPageLimit(mOrderTitle.length);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        ImmersionBar.with(this).transparentStatusBar().init();
        // Must run before initViewPager, which uses mViewPager and mTabLayout.
        initView();
        initViewPager();
    }
}
