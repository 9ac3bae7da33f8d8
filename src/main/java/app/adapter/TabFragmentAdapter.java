/*
 * Pages a list of ready-made fragments with optional titles. updateFragments removes the old
 * fragments from the manager and runs that removal at once, then swaps in the new lists and
 * notifies the pager.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public List<String> titles;
    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void updateFragments(FragmentManager fm, List<Fragment> fragments, List<String> titles){
        //注意必须要改成标签页名称
        this.titles = titles;
        //如果注释下面这句，原来的Fragment不会reload新数据
        if (this.fragments!=null) {
            FragmentTransaction ft = fm.beginTransaction(); //之前的Fragment事务全部删除
            for (Fragment f : this.fragments) {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
            // Running the pending removal immediately means the old fragments are gone before
            // notifyDataSetChanged, so the pager does not find them still attached.
            fm.executePendingTransactions();
        }
        this.fragments = fragments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null or empty titles give "" for every page. Otherwise the titles list must be at least
        // as long as the fragments list.
        if (titles == null || titles.isEmpty()){
            return "";
        }else{
            return titles.get(position);
        }
    }

    public TabFragmentAdapter(FragmentManager fm, List<Fragment> fragments,List<String> titles) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }
}
