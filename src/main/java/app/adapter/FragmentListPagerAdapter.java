/*
 * Pages a list of fragments through a state-saving pager adapter; page count and pages come
 * straight from the list passed to the constructor.
 */
package app.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.qx.student.bean.ExamVideoProductBean;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {
    public List<Fragment> fragments;
    public List<ExamVideoProductBean> products;

    public FragmentListPagerAdapter(FragmentManager manager, List<Fragment> fragments) {
        super(manager);
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    /**
     * Returning POSITION_NONE makes the pager drop and recreate every page on
     * notifyDataSetChanged, so changes to the fragments list appear after a notify.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }


    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        // Every page has an empty title.
        return "";
    }


    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
