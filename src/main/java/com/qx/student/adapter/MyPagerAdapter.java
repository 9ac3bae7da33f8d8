/*
 * Serves a fixed, caller-supplied list of BaseFragment pages to a ViewPager, returning the stored
 * instance for each position and keeping every page alive once created.
 */
package com.qx.student.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qx.student.fragment.BaseFragment;

import java.util.ArrayList;

public class MyPagerAdapter extends FragmentPagerAdapter {

    public ArrayList<BaseFragment> fragments;

    public MyPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments=fragments;
    }

    // Pages are never destroyed, so the fragments stay alive
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        // The list is kept by reference, so changes the caller makes to it show up here after
        // notifyDataSetChanged is called.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
