/*
 * Shows caller-supplied fragments in a ViewPager through the state-saving pager adapter, taking
 * titles from a parallel array. Because getItemPosition reports every page as gone, a data change
 * rebuilds all pages.
 */
package com.qx.student.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

public class ExamFragmentPageAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;
    public String[] titles;

    public ExamFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Page count comes only from the fragment list; the titles array is not checked against
        // it.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The titles array must be at least as long as the fragment list, or this index throws
        // ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt after notifyDataSetChanged.
        return POSITION_NONE;
    }
}
