/*
 * Turns a list of data items into pager fragments, built on demand by a caller-supplied
 * FragmentFactory that also gives each page's title. instantiateItem records each live fragment in
 * a cache keyed by position and destroyItem removes it, so getFragment returns only pages that
 * currently exist. setData replaces the list, bumps a version counter and notifies the pager.
 * Because getItemId folds that version into each id, fragments tagged under an old version are not
 * found again, and getItem builds fresh ones for the new data.
 */
package com.qx.student.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BasePagerAdapter<T, F extends Fragment> extends FragmentPagerAdapter {

    /**
     * Supplies both the fragment and the title for an item; the index passed is the page position.
     */
    public interface FragmentFactory<T, F> {
        F createFragment(T item, int index);

        String createTitle(T item);
    }

    public SparseArray<Fragment> fragmentCache = new SparseArray<>();
    public FragmentFactory<T, F> fragmentFactory;
    public List<T> data;
    private long dataVersion;

    public BasePagerAdapter(FragmentManager fm, FragmentFactory<T, F> ff) {
        super(fm);
        fragmentFactory = ff;
    }

    /**
     * Returns null for a position that is not currently instantiated.
     */
    public Fragment getFragment(int position) {
        return fragmentCache.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        //不能用Null如果有可能，因为如果是Null的话报NullPointException
        return data == null ? 0 : data.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentFactory.createFragment(data.get(position), position);
    }

    @Override
    public long getItemId(int position) {
        // The version fills the high 32 bits and the position the low ones; for example, version 2
        // and position 3 give (2 << 32) + 3 = 8589934595, which differs from the version 1 id for
        // the same page.
        return (dataVersion << 32) + position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Every page is treated as gone after a change, so all pages are re-instantiated.
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentFactory.createTitle(data.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass either finds a fragment already attached under this item id or calls
        // getItem, and the cache stores whichever it returns.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentCache.put(position, fragment);
        return fragment;
    }

    public void setData(List<T> data) {
        this.data = data;
        // The version is bumped before notifying, so the ids read during the refresh already
        // differ from the old ones.
        dataVersion++;
        notifyDataSetChanged();
    }
}
