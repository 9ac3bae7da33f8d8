/*
 * Shows the student's orders as tabs: one MyOrderListFragment per title in the
 * my_order_info_tab_name array, paged by a ViewPager linked to a TabLayout. The left image
 * finishes the screen, and the right title text opens OrderListActivity.
 */
package com.qx.student.activity.student;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.qx.student.R;
import com.qx.student.activity.BaseActivity;
import com.qx.student.fragment.MyOrderListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.FragmentTabAdapter;

/**
 * 我的预约单
 */
public class MyOrderListActivity extends BaseActivity {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private List<String> mTitleList = new ArrayList<>();
    private FragmentTabAdapter<String, Fragment> mAdapter;

    private ImageView  ivLeft;
    private TextView titleRightText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_list);
        // initView must run first, since initData attaches the adapter and listeners to the views
        // it looks up.
        initView();
        initData();
    }

    private void initView() {
        ivLeft = findViewById(R.id.title_left_img);

        titleRightText = findViewById(R.id.title_right_text);

        mTabLayout = findViewById(R.id.order_list_title_tab);
        mViewPager = findViewById(R.id.order_list_vp);
    }

    private void initData() {
        // The tab count equals the length of this resource array.
        mTitleList = Arrays.asList(getResources().getStringArray(R.array.my_order_info_tab_name));
        mAdapter = new FragmentTabAdapter<>(getSupportFragmentManager(), new FragmentTabAdapter.FragmentFactory<String, Fragment>() {
            @Override
            public Fragment createFragment(String s, int position) {
                // Only the tab position reaches the fragment; the title string is not passed on.
                return MyOrderListFragment.newInstance(position);
            }

            @Override
            public String createTitle(String s) {
                return s;
            }
        });

        // The titles are set before the adapter is attached, so the pager sees every page at once.
        mAdapter.setData(mTitleList);

        mViewPager.setAdapter(mAdapter);

        // The TabLayout builds its tabs from the adapter's page titles, which createTitle returns
        // unchanged.
        mTabLayout.setupWithViewPager(mViewPager);


        mViewPager.setCurrentItem(0);
        // With the limit equal to the tab count, every page stays alive once created, so switching
        // tabs does not recreate fragments.
        mViewPager.setOffscreenPageLimit(mTitleList.size());

        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyOrderListActivity.this, OrderListActivity.class);
                startActivity(intent);
            }
        });

    }

}
