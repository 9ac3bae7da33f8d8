/*
 * Builds a horizontally scrolling row of tabs, each with a main and a secondary text, and keeps
 * one tab styled as selected. Callers add tabs with addNavChildText, then call finishAdd once to
 * size them and style the initial selection; reset clears the tabs and reopens that step. Tapping
 * a tab calls setSelected, which scrolls it into view, then either slides the shared index image
 * from the previous tab or gives the tab the selected background. It then restyles the previous
 * tab and stores the new index in mCurSelected.
 */
package com.rendatro.ui.component;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendatro.R;

public class ScrollTabBar extends ElasticHScrollView {

    /**
     * One-shot guard for finishAdd: set false by its first call and true again only by reset.
     */
    private boolean mFinishAdd = true;

    private LinearLayout mNavLayout;
    private ImageView mSelctedIndexImg;
    private int mCurSelected = 0;

    private int[] mTextColorState = {-9605779, -14449431}; // 未选中、选中的文字颜色

    private Context mContext;

    private int mSelectedBgRes = R.drawable.transparent;

    /**
     * Overwritten by each addNavChildText, so the size of the last added tab is what setSelected
     * restores on a deselected tab.
     */
    private float mNormalTextSize; // 未选中文字大小(px)，取自布局

    private boolean mShowIndexImg = true; // 显示滑动图片

    private OnScrollTabSelectedListener mScrollTabSelectedListener;

    public ScrollTabBar(Context context) {
        super(context);
        init();
    }

    public ScrollTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void addNavChildView(View view) {
        mNavLayout.addView(view);
        // The tag is the child's position in the row, read back by the click handler as the index
        // for setSelected.
        view.setTag(mNavLayout.getChildCount() - 1);
        view.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                setSelected((Integer) v.getTag(), true);
            }
        });

    }

    private void init() {
        mContext = getContext();
        // Inflated with no parent and added as this scroll view's child; both the tab row and the
        // sliding index image are looked up inside it.
        RelativeLayout barRoot = (RelativeLayout) LinearLayout.inflate(mContext,
                R.layout.component_tabbar_layout, null);
        mSelctedIndexImg = (ImageView) barRoot.findViewById(R.id.tabbar_selected_index_image);
        mNavLayout = (LinearLayout) barRoot.findViewById(R.id.tabbar_layout);
        addView(barRoot);
    }

    /**
     * 增加导航文字
     */
    public void addNavChildText(String navText, String weekText, int dropdownimg) {
        View tabView = LinearLayout.inflate(mContext,
                R.layout.component_tabbar_tab_item, null);

        TextView tv = (TextView) tabView.findViewById(R.id.tab_item_text);
        TextView week = (TextView) tabView.findViewById(R.id.week_text);
        tv.setText(navText);
        mNormalTextSize = tv.getTextSize();
        week.setText(weekText);
        if (dropdownimg != 0) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, dropdownimg, 0);
        }
        addNavChildView(tabView);
        // True only for the tab that lands at mCurSelected, so only that tab shows its own index
        // image when first added.
        if (mNavLayout.getChildCount() == mCurSelected + 1) {
            if (mShowIndexImg) {
                tabView.findViewById(R.id.tab_selected_index_image)
                        .setVisibility(View.VISIBLE);
            }
        }
    }

    public void finishAdd(int width, int res) {
        if (!mFinishAdd) {
            return;
        }
        if (res != 0) {
            mSelectedBgRes = res;
        }
        // Cleared before the empty check, so a call with no tabs still uses up the step until
        // reset.
        mFinishAdd = false;
        int childCount = mNavLayout.getChildCount();
        if (childCount == 0)
            return;
        // Each tab gets a seventh of the given width: 1080 px gives 154 px per tab, so seven tabs
        // fill it and any more scroll.
        int averWidth = width / 7;
        for (int i = 0; i < childCount; i++) {
            View childView = getNavChildView(i);
            TextView tv = (TextView) childView
                    .findViewById(R.id.tab_item_text);
            childView.setLayoutParams(new LinearLayout.LayoutParams(
                    averWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            if (mCurSelected == i) {
                tv.setTextColor(mTextColorState[1]);
                // setTextSize without a unit is in sp, unlike the pixel value kept in
                // mNormalTextSize.
                tv.setTextSize(24);
                tv.setBackgroundResource(mSelectedBgRes);        // 选中背景
            } else {
                tv.setTextColor(mTextColorState[0]);
                tv.setBackgroundResource(0);
            }
            if (i == childCount - 1) {
                // Only the last tab loses its compound drawables, such as the dropdown image.
                tv.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    public int getCurrentSelectedPosition() {
        return mCurSelected;
    }

    public View getNavChildView(int position) {
        if (position < 0 || position >= mNavLayout.getChildCount())
            return null;
        return mNavLayout.getChildAt(position);
    }

    public LinearLayout getmNavLayout() {
        return mNavLayout;
    }

    public boolean isShowIndexImg() {
        return mShowIndexImg;
    }

    /**
     * Empties the bar so tabs can be added and finishAdd run again; selection goes back to 0
     * without notifying the listener.
     */
    public void reset() {
        mFinishAdd = true;
        mCurSelected = 0;
        resetScrollState();
        mSelctedIndexImg.setVisibility(View.INVISIBLE);
        if (mNavLayout.getChildCount() > 0) {
            mNavLayout.removeAllViews();
        }
        requestLayout();
    }

    /**
     * Only stores the index; addNavChildText and finishAdd read it, so it must be set before they
     * run to affect tab styling.
     */
    public void setCurSelected(int curSelected) {
        mCurSelected = curSelected;
    }

    public void setOnScrollTabSelectedListener(
            OnScrollTabSelectedListener listener) {
        mScrollTabSelectedListener = listener;
    }

    /**
     * 点击后滚动使选中项可见
     * 点击后动画至当前页
     */
    @SuppressLint("NewApi")
    public void setSelected(final int position, boolean notify) {
        // Reselecting the current tab does nothing and does not notify the listener.
        if (mCurSelected == position)
            return;

        for (int i = 0; i < mNavLayout.getChildCount(); i++) {
            final View nav = mNavLayout.getChildAt(i);
            if (i == position) {
                TextView tv = (TextView) nav.findViewById(R.id.tab_item_text);

                // 选中项超出可见区域时滚动
                if (nav.getRight() - getScrollX() > getRight()) {
                    // Scrolls right by the overflow: a tab ending at 1200 px with scrollX 0 and
                    // getRight() 1080 scrolls by 120 px; the else branch scrolls left until a tab
                    // cut off on the left starts at the scroll position.
                    scrollBy(nav.getRight() - getScrollX() - getRight(), 0);
                } else if (nav.getLeft() < getScrollX()) {
                    scrollBy(nav.getLeft() - getScrollX(), 0);
                }

                tv.setTextColor(mTextColorState[1]);
                tv.setTextSize(24);
                // mCurSelected still holds the old index here, because it is updated only after
                // the loop.
                View preNav = mNavLayout.getChildAt(mCurSelected);

                if (mShowIndexImg) { // 滑动动画图片选中
                    mSelctedIndexImg.setVisibility(View.VISIBLE);
                    // The slider takes the previous tab's width and animates translationX from
                    // that tab's left edge to the new tab's left edge over 150 ms.
                    mSelctedIndexImg.getLayoutParams().width = preNav.getWidth();

                    final ObjectAnimator senior = ObjectAnimator.ofFloat(mSelctedIndexImg, "translationX", preNav.getLeft(), nav.getLeft())
                            .setDuration(150);
                    senior.start();
                    senior.addListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animator arg0) {

                        }

                        @Override
                        public void onAnimationCancel(Animator arg0) {

                        }
                    });
                } else {     // 背景图片选中项
                    tv.setTextColor(mTextColorState[1]);
                    tv.setSelected(true);
                    tv.setTextSize(24);
                    tv.setBackgroundResource(mSelectedBgRes);
                }

                // Called inside the loop, before mCurSelected changes, so
                // getCurrentSelectedPosition from the callback returns the old index.
                if (notify && mScrollTabSelectedListener != null) {
                    mScrollTabSelectedListener.onTabSelected(position);
                }
            } else if (i == mCurSelected) {
                nav.setSelected(false);
                TextView tv = (TextView) nav.findViewById(R.id.tab_item_text);
                tv.setTextColor(mTextColorState[0]);
                // Pixel unit, matching how mNormalTextSize was read from getTextSize.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mNormalTextSize);
                tv.setSelected(false);
                tv.setBackgroundResource(0);
                nav.findViewById(R.id.tab_selected_index_image)
                        .setVisibility(View.INVISIBLE);
            }
        }

        mCurSelected = position;
    }

    public void setShowIndexImg(boolean show) {
        mShowIndexImg = show;
    }

    public void setTextColorState(int[] color) {
        mTextColorState = color;
    }

    public interface OnScrollTabSelectedListener {
        public void onTabSelected(int position);
    }

}
