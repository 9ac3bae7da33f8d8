/*
 * Pages a fixed list of fragments, returning them in list order and sizing the pager from the
 * list. Because destroyItem does nothing, pages leaving the visible range are kept rather than
 * detached.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qx.student.fragment.BaseFragment;

import java.util.ArrayList;

public class MainPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held by reference, so getCount and getItem follow later changes to the caller's list.
     */
    public ArrayList<BaseFragment> fragments;


    public MainPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragmentList) {
        super(fm);
        this.fragments = fragmentList;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Leaving out the superclass call means the fragment is not detached when the pager drops the
     * page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

    }
}
