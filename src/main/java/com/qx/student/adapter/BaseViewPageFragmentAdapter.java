/*
 * Shows a caller-supplied fragment list in a ViewPager through the state-saving pager adapter.
 * Every title is empty. Because getItemPosition reports every page as gone, notifyDataSetChanged
 * rebuilds all pages.
 */
package com.qx.student.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.qx.student.bean.ExamVideoProductBean;

import java.util.List;

/**
 * FragmentStatePagerAdapter 只保留当前及相邻页面，其余页面会销毁，适用于页面多的pager
 *
 * 重写getItemPosition方法返回POSITION_NONE，数据更新时页面都会刷新。
 */
public class BaseViewPageFragmentAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;
    public List<ExamVideoProductBean> products;

    public BaseViewPageFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Unlike the other pager adapters, there is no null check, so the list must be set before
        // the pager asks for its count.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be rebuilt whenever the data changes.
        return POSITION_NONE;
    }
}
