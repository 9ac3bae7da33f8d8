/*
 * Pager adapter serving a caller-supplied fragment list and a matching titles array. A position
 * indexes both, so titles needs at least as many entries as there are fragments.
 */
package com.qx.student.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class VideoFragmentPageAdapter extends FragmentStatePagerAdapter {

    public List<Fragment> fragments;
    public String[] titles;

    public VideoFragmentPageAdapter(FragmentManager fm,
                                    List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;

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
        return titles[position];
    }

    /**
     * Returning POSITION_NONE for every page makes the pager treat all pages as moved, so
     * notifyDataSetChanged rebuilds them from the current fragments list.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }

}
