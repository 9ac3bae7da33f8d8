/*
 * Carousel built in code: a ViewPager fills the frame and a row of dot images sits at the bottom
 * centre above it. setImageResources copies the list, builds one dot per item, sets an adapter
 * that makes a CENTER_CROP ImageView per page and hands its URL to the listener, then marks dot 0
 * and starts the timer. A page change listener keeps the marked dot in step with the pager,
 * whether a swipe or the timer turned the page. The timer runs on the main looper only between
 * attach and detach.
 */
package com.rendatro.ui.component;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rendatro.R;
import com.rendatro.bean.ADInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture carousel: the pictures of a list of ADInfo in a pager that turns by itself every few
 * seconds while it is on screen, with a row of dots that marks the current one. The listener
 * loads each picture into its view and hears taps on them.
 */
public class ImageCycleView extends FrameLayout {

    /**
     * Delay between automatic page turns, and before the first one.
     */
    private static final long CYCLE_MILLIS = 3000;

    private final ViewPager mPager;
    private final LinearLayout mDots;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The view keeps its own copy of the list, so later changes to the caller's list don't reach
     * the pager.
     */
    private final List<ADInfo> mInfos = new ArrayList<>();
    private ImageCycleViewListener mListener;

    public interface ImageCycleViewListener {
        void displayImage(String imageURL, ImageView imageView);

        void onImageClick(ADInfo info, int position, View imageView);
    }

    /**
     * The same callbacks under the name the older school page uses.
     */
    public interface AdCycleViewListener extends ImageCycleViewListener {
    }

    /**
     * Advances one page and then reposts itself, so it keeps running until removed. The modulo
     * wraps the last page back to the first, e.g. page 2 of 3 goes to 0. With zero or one picture
     * it only reposts.
     */
    private final Runnable mCycle = new Runnable() {
        @Override
        public void run() {
            if (mInfos.size() > 1) {
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mInfos.size());
            }
            mHandler.postDelayed(this, CYCLE_MILLIS);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        // The pager is added first, so the dots added next draw above it.
        addView(mPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(mDots, lp);
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Places the dots: where 0 is left, 1 centre and 2 right, at the bottom, with the margins in dp.
     */
    public void setPoint(Context context, int where, int left, int top, int right, int bottom) {
        // Any value of where other than 0 or 2 means centre.
        int horizontal = where == 0 ? Gravity.LEFT : where == 2 ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        // The cast holds because the constructor added the dots with this FrameLayout's params.
        LayoutParams lp = (LayoutParams) mDots.getLayoutParams();
        lp.gravity = Gravity.BOTTOM | horizontal;
        lp.setMargins(dp(left), dp(top), dp(right), dp(bottom));
        mDots.setLayoutParams(lp);
    }

    public void setImageResources(List<ADInfo> infos, ImageCycleViewListener listener) {
        mListener = listener;
        // Clearing before copying replaces any earlier set rather than appending to it.
        mInfos.clear();
        mInfos.addAll(infos);
        // Old dots are removed so their count matches the new list.
        mDots.removeAllViews();
        for (int i = 0; i < mInfos.size(); i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(dp(3), 0, dp(3), 0);
            mDots.addView(dot, lp);
        }
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The count is read from mInfos on each call, so it always matches the dot row.
                return mInfos.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // The page object is the ImageView itself, so identity is the match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, final int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured for each page, so a tap reports that page's item
                        // and index.
                        mListener.onImageClick(mInfos.get(position), position, v);
                    }
                });
                container.addView(image);
                // Loading the picture is left to the listener; this view only supplies the URL and
                // the target.
                mListener.displayImage(mInfos.get(position).getFileUrl(), image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removing the page view lets the pager drop pages it no longer keeps.
                container.removeView((View) object);
            }
        });
        // A new adapter starts on page 0, so its dot is marked at once; with an empty list there
        // are no dots to mark.
        markDot(0);
        startCycle();
    }

    private void markDot(int position) {
        // Every dot is reset, so only the dot at position shows the selected drawable.
        for (int i = 0; i < mDots.getChildCount(); i++) {
            ((ImageView) mDots.getChildAt(i)).setImageResource(
                    i == position ? R.drawable.point_orange_s : R.drawable.point_orange_n);
        }
    }

    private void startCycle() {
        // Clearing first keeps repeated starts, from attach and from setImageResources, from
        // running two cycles.
        mHandler.removeCallbacks(mCycle);
        // If the view is not attached yet, onAttachedToWindow starts the cycle later.
        if (isAttachedToWindow()) {
            mHandler.postDelayed(mCycle, CYCLE_MILLIS);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the self-reposting runnable so the pager is not turned while off screen.
        mHandler.removeCallbacks(mCycle);
        super.onDetachedFromWindow();
    }
}
