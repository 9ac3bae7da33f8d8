/*
 * Pages through an adapter in a loop. setAdapter wraps the caller's adapter in LoopPagerAdapter,
 * which adds a copy of the last page in front and of the first page at the end, then starts on
 * index 1. LoopPageChangeListener is installed by both constructors and by every
 * setOnPageChangeListener call. It records the selected index and, when scrolling settles on
 * either copy, jumps without animation to the real page that copy mirrors.
 */
package com.rendatro.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 无限轮播viewpage
 * 自定义viewpager实现无限轮播功能
 */
public class CycleViewPager extends ViewPager {

    public LoopPagerAdapter wrapperAdapter;

    public CycleViewPager(Context context) {
        super(context);
        // Passing null still installs a LoopPageChangeListener with no delegate, so the jump back
        // from the extra pages works even if the caller never sets a listener.
        setOnPageChangeListener(null);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPageChangeListener(null);
    }

    public static LoopPagerAdapter getWrapperAdapter(CycleViewPager pager) {
        return pager.wrapperAdapter;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The given adapter must not be null, since the wrapper registers an observer on it at
        // once.
        wrapperAdapter = new LoopPagerAdapter(adapter);
        super.setAdapter(wrapperAdapter);
        // Index 1 is the first real page; index 0 is the copy of the last.
        setCurrentItem(1);
    }

    @Override
    public void setOnPageChangeListener(final OnPageChangeListener listener) {
        // Each call replaces the loop listener with a new one around the given delegate. That
        // delegate receives wrapper indices, not inner ones.
        super.setOnPageChangeListener(new LoopPageChangeListener(listener));
    }

    /**
     * 自定义适配器
     */
    public class LoopPagerAdapter extends PagerAdapter {
        public PagerAdapter adapter;

        public LoopPagerAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Inner data changes are forwarded so the wrapper's count, inner count + 2, is
                    // recomputed.
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int count = adapter.getCount();
            // Same mapping as instantiateItem: with 3 real pages, wrapper indices 0 to 4 map to 2,
            // 0, 1, 2, 0.
            adapter.destroyItem(container, position == 0 ? count - 1 : position == count + 1 ? 0 : position - 1, object);
        }

        @Override
        public int getCount() {
            // An empty inner adapter yields 0, not 2, so no copies of missing pages appear.
            return adapter.getCount() == 0 ? 0 : adapter.getCount() + 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return adapter.isViewFromObject(view, o);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int newPosition = 0;
            if (position == 0) {
                newPosition = adapter.getCount() - 1;
            } else if (position == adapter.getCount() + 1) {
                newPosition = 0;
            } else {
                newPosition = position - 1;
            }
            return adapter.instantiateItem(container, newPosition);
        }
    }

    /**
     * 自定义监听器
     */
    public class LoopPageChangeListener implements OnPageChangeListener {
        public OnPageChangeListener delegate;
        public int                  currentPosition;

        public LoopPageChangeListener(OnPageChangeListener delegate) {
            this.delegate = delegate;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegate != null) {
                delegate.onPageScrollStateChanged(state);
            }
            // The jump waits for IDLE so the swipe animation finishes first. With 3 real pages the
            // count is 5, so resting on 4 jumps to 1 and resting on 0 jumps to 3, both without
            // animation.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                if (currentPosition == getWrapperAdapter(CycleViewPager.this).getCount() - 1) {
                    setCurrentItem(1, false);
                } else if (currentPosition == 0) {
                    setCurrentItem(getWrapperAdapter(CycleViewPager.this).getCount() - 2, false);
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegate != null) {
                delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Stored for onPageScrollStateChanged, which decides the jump once scrolling stops.
            this.currentPosition = position;
            if (delegate != null) {
                delegate.onPageSelected(position);
            }
        }
    }
}
