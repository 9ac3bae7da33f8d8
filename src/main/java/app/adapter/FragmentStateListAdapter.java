/*
 * Pages a fixed list of prepared fragments with empty tab titles. The list must be non-null
 * because getCount reads its size directly.
 */
package app.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.qx.student.bean.ExamVideoProductBean;

import java.util.List;

public class FragmentStateListAdapter extends FragmentStatePagerAdapter {
   public List<Fragment> fragments;
   public List<ExamVideoProductBean> productList;


    public FragmentStateListAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments=fragments;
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

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes every notifyDataSetChanged remove and recreate all pages,
        // so changes to the fragments list take effect.
        return POSITION_NONE;
    }
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }
}
