/*
 * Draws a row of dot indicators. The XML constructor reads padding and gravity attributes,
 * inflates a horizontal container and aligns it. addPoint then appends one ImageView per dot, and
 * setChoicePoint repaints the existing dots so that at most one shows the selected drawable. A
 * nonzero single padding value overrides the four per-side values for every dot.
 */
package com.rendatro.ui.component;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rendatro.R;

public class ChoicePoint extends LinearLayout {
    private Context mContext;
    private int mSidePadding = DEFAULT_SIDE_PADDING;
    private int mSidePaddingTop = DEFAULT_SIDE_PADDING;
    private int mSidePaddingLeft = DEFAULT_SIDE_PADDING;
    private int mSidePaddingRight = DEFAULT_SIDE_PADDING;
    private int mSidePaddingBottom = DEFAULT_SIDE_PADDING;
    private LinearLayout mAddItem;
    public static class GravityType {
        public static int gravityStart = 0;
        public static int gravityCenter = 1;
        public static int gravityEnd = 2;
    }
    private int mGravity;
    private static final int DEFAULT_SIDE_PADDING = 0;
    /**
     * Calls only the superclass constructor, so init never runs and mAddItem and mContext stay
     * null. Dots can be added only to instances created through the attribute constructors.
     */
    public ChoicePoint(Context context) {
        super(context);
    }

    /**
     * Delegates with defStyle 0, so XML inflation takes the attribute-reading path.
     */
    public ChoicePoint(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 圆点添加方法
     */
    private void addNavChildView(View childView) {
        mAddItem.addView(childView);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ChoicePoint(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // defStyle is passed as the default style attribute, so theme values can supply these
        // attributes when the tag omits them.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ChoicePoint, defStyle, 0);

        // Every padding is read as a pixel size and defaults to 0. A zero mSidePadding means
        // addPoint uses the per-side values.
        mSidePadding = array.getDimensionPixelSize(R.styleable.ChoicePoint_side_padding, DEFAULT_SIDE_PADDING);
        mSidePaddingTop = array.getDimensionPixelSize(R.styleable.ChoicePoint_side_padding_top, DEFAULT_SIDE_PADDING);
        mSidePaddingLeft = array.getDimensionPixelSize(R.styleable.ChoicePoint_side_padding_left, DEFAULT_SIDE_PADDING);
        mSidePaddingRight = array.getDimensionPixelSize(R.styleable.ChoicePoint_side_padding_right, DEFAULT_SIDE_PADDING);
        mSidePaddingBottom = array.getDimensionPixelSize(R.styleable.ChoicePoint_side_padding_bottom, DEFAULT_SIDE_PADDING);

        // Codes 0, 1 and 2 map to left, center and right in init; any other value leaves the
        // container's inflated gravity.
        mGravity = array.getInt(R.styleable.ChoicePoint_gravity, GravityType.gravityStart);
        array.recycle();
        init();
    }

    private void init() {
        // The whole inflated wrapper is added, but only its inner additem_layout is kept as the
        // dot container. mContext is assigned inside this call for later use by addPoint and
        // setChoicePoint.
        RelativeLayout tmp = (RelativeLayout) LinearLayout.inflate(mContext = getContext(), R.layout.component_additem_layout_horizontal, null);
        LinearLayout layoutc = (LinearLayout) tmp.findViewById(R.id.additem_layout);
        mAddItem = layoutc;
        if (mGravity == GravityType.gravityStart) {
            layoutc.setGravity(Gravity.LEFT);
        } else if (mGravity == GravityType.gravityCenter) {
            layoutc.setGravity(Gravity.CENTER);
        } else if (mGravity == GravityType.gravityEnd) {
            layoutc.setGravity(Gravity.RIGHT);
        }
        addView(tmp);
    }

    /**
     * @param pointCount N 个圆点
     * @param currentPosition 选中是第几个圆点
     * */
    public void addPoint(final int pointCount,int currentPosition) {
        // Appends dots without removing earlier ones, so calling it again adds more dots rather
        // than replacing them.
        for (int i = 0 ; i < pointCount ; i ++) {
            ImageView imageView = new ImageView(mContext);
            // Example: side_padding of 4px gives every dot 4 px on all sides. With side_padding
            // unset, side_padding_left of 2px and the rest unset, each dot gets 2 px on the left
            // and 0 elsewhere.
            if(mSidePadding == 0) {
                imageView.setPadding(mSidePaddingLeft, mSidePaddingTop, mSidePaddingRight, mSidePaddingBottom);
            }else{
                imageView.setPadding(mSidePadding, mSidePadding, mSidePadding, mSidePadding);
            }
            // A currentPosition outside 0..pointCount-1 leaves every dot unselected.
            if(currentPosition == i)
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_orange_s));
            else
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_orange_n));
            addNavChildView(imageView);
        }
    }

    /**
     * @param pointCount N 个圆点
     * @param currentPosition 选中是第几个圆点
     * */
    public void setChoicePoint(final int pointCount,int currentPosition) {
        // pointCount must not exceed the number of dots added so far, since getChildAt returns
        // null past the end. Padding keeps the value that addPoint set.
        for (int i = 0 ; i < pointCount ; i ++) {
            ImageView imageView = (ImageView) mAddItem.getChildAt(i);
            if(currentPosition == i)
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_orange_s));
            else
                imageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.point_orange_n));
        }
    }
}
