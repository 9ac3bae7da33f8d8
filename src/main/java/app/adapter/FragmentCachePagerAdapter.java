/*
 * Pages fragments built on demand from a list of items through a caller-supplied factory, which
 * also supplies each tab title. Until setData is first called the adapter reports zero pages.
 * Fragments the pager instantiates are recorded by position in fragmentCache and dropped when the
 * pager destroys that position, so getCachedFragment returns either a live page or null.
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

public class FragmentCachePagerAdapter<T, F extends Fragment>
        extends FragmentPagerAdapter {
    public FragmentFactory<T, F> fragmentFactory;
    public List<T> items;
    // 定义Fragment缓存对象
    public SparseArray<Fragment> fragmentCache = new SparseArray<>();

    public FragmentCachePagerAdapter(FragmentManager fm,
                                     FragmentFactory<T, F> fragmentFactory) {
        super(fm);
        this.fragmentFactory = fragmentFactory;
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
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentFactory.createFragment(this.items.get(position), position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return this.fragmentFactory.createTitle(this.items.get(position));
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The superclass may return a fragment restored from the FragmentManager instead of
        // calling getItem. Recording the returned instance here keeps the cache pointing at the
        // fragment actually shown.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentCache.put(position, fragment);
        return fragment;
    }

    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface FragmentFactory<T, F> {
        String createTitle(T item);

        F createFragment(T item, int position);
    }
}
