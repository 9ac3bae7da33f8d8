/*
 * Shows goods orders as swipeable tabs. Each title in mGoodsOrderTitle feeds a FragmentTabAdapter,
 * whose factory builds one GoodsOrderDetailFragment per tab index, and the ViewPager is then bound
 * to the SlidingTabLayout. onCreateView must find the views before building the pager, because
 * initViewPager uses both of them.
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

import com.rendatro.flyco_tabLayout.SlidingTabLayout;
import com.qx.student.R;

import java.util.Arrays;

import app.adapter.FragmentTabAdapter;

public class NewOrderListFragment extends BaseFragment {

    /**
     * Array order sets each page's index, so the title at index 2 gets
     * GoodsOrderDetailFragment.newInstance(2).
     */
    public String[] mGoodsOrderTitle = {"全部", "待支付", "已支付", "已取消", "已完成"};
    private FragmentTabAdapter<String, Fragment> mAdapter;
    private SlidingTabLayout mTabLayout;
    private ViewPager mViewPager;

    private void initView(View view) {
        mTabLayout = view.findViewById(R.id.order_list_fragment_tab_layout);
        mViewPager = view.findViewById(R.id.order_list_fragment_viewpager);
    }

    private void initViewPager() {
        mAdapter = new FragmentTabAdapter<>(getChildFragmentManager(), new FragmentTabAdapter.FragmentFactory<String, Fragment>() {
            @Override
            public Fragment createFragment(String item, int position) {
                // The title is ignored, and only the tab index decides what the page shows.
                return GoodsOrderDetailFragment.newInstance(position);
            }

            @Override
            public String createTitle(String item) {
                return item;
            }
        });

        mAdapter.setData(Arrays.asList(mGoodsOrderTitle));
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
        // A limit equal to the title count (5) is larger than the four neighbours any page can
        // have, so every tab's fragment stays alive while the user switches tabs.
        mViewPager.setOffscreenPageLimit(mGoodsOrderTitle.length);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_order_list_fragment, null, true);
        initView(view);
        initViewPager();
        return view;
    }
}
