/*
 * Shows a horizontally scrolling row of text tabs linked both ways to a ViewPager, and draws a
 * short rounded indicator under the current tab. setViewPager registers this view as the page
 * listener and builds one TextView per page. Taps call setCurrentTab, which moves the pager, while
 * pager callbacks update the text colours, the scroll and the indicator. mCurrentTab and
 * mCurrentPositionOffset are shared between the scroll callback and onDraw, which places the
 * indicator between two tabs. Subclasses restyle the indicator through prepareIndicatorPaint.
 */
package com.rendatro.flyco_tabLayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tab titles over a ViewPager: a tap on a title shows its page, and swiping the pages
 * moves the selection and the indicator line under the titles along. The titles share the width
 * when they fit, and scroll otherwise.
 */
public class SlidingTabLayout extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    private static final int TEXT_SELECT_COLOR = 0xFF333333;
    private static final int TEXT_UNSELECT_COLOR = 0xFF999999;
    private static final int INDICATOR_COLOR = 0xFF2B8CF7;

    /**
     * Sole child of the scroll view; it holds the tab TextViews in page order, so a child's index
     * equals its page index.
     */
    private final LinearLayout mTabsContainer;
    /**
     * Protected so subclasses can give it a shader; it starts with the solid colour set in the
     * constructor.
     */
    protected final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mIndicatorRect = new RectF();
    private final float mIndicatorWidth;
    private final float mIndicatorHeight;
    private final int mTabPadding;
    private ViewPager mViewPager;
    private CharSequence[] mTitles;
    private int mCurrentTab;
    /**
     * How far the pager has moved from mCurrentTab toward the next page, from 0 up to 1.
     */
    private float mCurrentPositionOffset;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the container to at least the view's width, so the weighted tabs share the
        // spare width when they fit.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; this turns it on so the indicator gets drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Fixed sizes, converted from dp to pixels once.
        mIndicatorWidth = dp(20);
        mIndicatorHeight = dp(3);
        mTabPadding = (int) dp(15);
        mIndicatorPaint.setColor(INDICATOR_COLOR);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Titles come from the adapter's getPageTitle.
     */
    public void setViewPager(ViewPager vp) {
        setViewPager(vp, null);
    }

    /**
     * Titles come from the array, one a page.
     */
    public void setViewPager(ViewPager vp, String[] titles) {
        mViewPager = vp;
        mTitles = titles;
        // Removing the listener first means a repeated call with the same pager does not register
        // it twice.
        vp.removeOnPageChangeListener(this);
        vp.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    /**
     * Builds the tabs again from the pager's adapter (and the titles, when given).
     */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        // A titles array takes precedence over the adapter and sets the tab count; with neither,
        // there are no tabs.
        int count = mTitles != null ? mTitles.length : (adapter == null ? 0 : adapter.getCount());
        for (int i = 0; i < count; i++) {
            CharSequence title = mTitles != null ? mTitles[i] : adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            // A null title shows as empty text.
            tab.setText(title == null ? "" : title);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentTab(position);
                }
            });
            // Weight 1 on wrap-content tabs splits any spare width equally; when the titles don't
            // fit, the row is wider than the view and scrolls.
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        // Starts from the pager's current page with a zero offset, so the indicator sits under
        // that tab.
        mCurrentTab = mViewPager.getCurrentItem();
        mCurrentPositionOffset = 0;
        updateTabSelection(mCurrentTab);
    }

    public void setCurrentTab(int position) {
        mCurrentTab = position;
        // Moves the pager only when it is on another page; the pager then calls onPageSelected,
        // which runs the same selection update again.
        if (mViewPager != null && mViewPager.getCurrentItem() != position) {
            mViewPager.setCurrentItem(position);
        }
        updateTabSelection(position);
    }

    /**
     * Marks one tab as selected and recolours them all; a position with no tab leaves every tab
     * grey.
     */
    private void updateTabSelection(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setSelected(i == position);
            tab.setTextColor(i == position ? TEXT_SELECT_COLOR : TEXT_UNSELECT_COLOR);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the left page of the pair on screen, and positionOffset is how far the pager
        // has moved toward the next one.
        mCurrentTab = position;
        mCurrentPositionOffset = positionOffset;
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // Keeps the current tab in the middle of the visible part while the pages move.
            int target = tab.getLeft() + (int) (positionOffset * tab.getWidth())
                    - (getWidth() - tab.getWidth()) / 2;
            // For example, a tab at left 300 and 100 wide, an offset of 0.5 and a 400px view give
            // 300 + 50 - 150 = 200; a negative target is clamped to 0.
            scrollTo(Math.max(0, target), 0);
        }
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // Text colours change only here and on taps, not during dragging.
        updateTabSelection(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Gives the indicator paint its look for the indicator's bounds; GradientSlidingTabLayout
     * shades it.
     */
    protected void prepareIndicatorPaint(RectF bounds) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tab at mCurrentTab, as when there are no tabs, no indicator is drawn.
        View current = mTabsContainer.getChildAt(mCurrentTab);
        if (current == null) {
            return;
        }
        float center = current.getLeft() + current.getWidth() / 2f;
        View next = mTabsContainer.getChildAt(mCurrentTab + 1);
        if (next != null && mCurrentPositionOffset > 0) {
            float nextCenter = next.getLeft() + next.getWidth() / 2f;
            // For example, a centre of 150, a next centre of 350 and an offset of 0.25 give 150 +
            // 200 × 0.25 = 200.
            center += (nextCenter - center) * mCurrentPositionOffset;
        }
        // The indicator rests on the bottom edge inside the bottom padding, mIndicatorWidth wide
        // and centred on center.
        float bottom = getHeight() - getPaddingBottom();
        mIndicatorRect.set(center - mIndicatorWidth / 2, bottom - mIndicatorHeight,
                center + mIndicatorWidth / 2, bottom);
        // Runs before every draw with the final rect, so a shader can match the indicator's
        // current place.
        prepareIndicatorPaint(mIndicatorRect);
        // A corner radius of half the height gives the bar fully round ends.
        canvas.drawRoundRect(mIndicatorRect, mIndicatorHeight / 2, mIndicatorHeight / 2, mIndicatorPaint);
    }
}
