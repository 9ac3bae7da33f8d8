/*
 * Pages fragments that a factory builds from a list of items, and takes page titles from the same
 * factory. instantiateItem records each live fragment in fragmentCache by position and destroyItem
 * removes it, so getCachedFragment returns only fragments that are currently attached. setData
 * moves idOffset forward by the old count before swapping the items. New pages therefore get item
 * ids different from the old ones, and the pager creates fresh fragments instead of reusing
 * fragments stored under the old ids.
 */
package app.adapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTabAdapter<T, F extends Fragment> extends FragmentPagerAdapter {

    public List<T> items;
    public FragmentFactory<T, F> factory;
    public SparseArray<Fragment> fragmentCache = new SparseArray<>();
    private long idOffset;

    public FragmentTabAdapter(FragmentManager fm, FragmentFactory<T, F> factory) {
        super(fm);
        this.factory = factory;
    }

    public Fragment getCachedFragment(int position) {
        return fragmentCache.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        fragmentCache.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public long getItemId(int position) {
        // For example, after setData replaces 3 items, the offset becomes 3, so the new page 0
        // gets id 3 instead of 0.
        return idOffset + position;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // all pages are rebuilt.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Before setData is called, items is null and the pager shows no pages.
        return items == null ? 0 : items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return factory.createFragment(items.get(position), position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return factory.createTitle(items.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentCache.put(position, fragment);
        return fragment;
    }

    public void setData(List<T> data) {
        idOffset += getCount();
        this.items = data;
        notifyDataSetChanged();
    }

    public interface FragmentFactory<T, F> {

        String createTitle(T item);

        F createFragment(T item, int position);

    }

}
