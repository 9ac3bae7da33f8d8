/*
 * Serves a caller-supplied list of fragments, with optional page titles, to a ViewPager through
 * FragmentPagerAdapter. replaceFragments swaps the whole set by removing the old fragments from
 * the manager, executing that at once, and then installing the new list. getItemPosition reports
 * every page as gone, so after notifyDataSetChanged the pager asks for each page again.
 */
package com.qx.student.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Fragment 的适配器
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Stays null if the first constructor is given null, and getCount treats null as zero pages.
     */
    public List<Fragment> fragments = null;
    public List<String> titles = null;

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    /**
     * 替换适配器中的Fragment的集合
     */
    public void replaceFragments(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        // Titles are swapped even when there is no old fragment list to remove.
        this.titles = titles;
        if (this.fragments != null) {
            // FragmentPagerAdapter finds an existing fragment by a tag built from the item id,
            // which defaults to the position. The old fragments must leave the manager first, or
            // the pager would reuse them instead of calling getItem for the new list.
            FragmentTransaction ft = fm.beginTransaction();
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            // Runs the removal synchronously so it has finished before the new list is installed
            // and the pager re-queries its pages.
            fm.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        //不能用Null如果有可能，因为如果是Null的话报NullPointException
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as gone so that a data change rebuilds all of them.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A null or empty title list gives "" for every page; otherwise the list must have an
        // entry for each position.
        return titles == null || titles.isEmpty() ? "" : titles.get(position);
    }
}
