/*
 * Supplies a pager with fragments from a list and titles each page with the SKU name at the same
 * index. Because getItemPosition reports POSITION_NONE, each notifyDataSetChanged makes the pager
 * rebuild every page from the lists.
 */
package com.qx.student.activity.student.product;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.rendatro.bean.ExamVideoSkuBean;

import java.util.List;

public class MyVideoPayFragmentPagerAdapter extends FragmentStatePagerAdapter {


    /**
     * Index-aligned with examVideoSkuBeans; the page count follows this list, so the SKU list
     * needs at least as many entries.
     */
    private List<Fragment> fragments;
    private List<ExamVideoSkuBean> examVideoSkuBeans;

    public MyVideoPayFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<ExamVideoSkuBean> examVideoSkuBeans) {
        super(fm);
        this.fragments = fragments;
        this.examVideoSkuBeans = examVideoSkuBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // A null SKU name gives an empty tab title.
        return examVideoSkuBeans.get(position).getSkuName() == null ? "" : examVideoSkuBeans.get(position).getSkuName();
    }


    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
