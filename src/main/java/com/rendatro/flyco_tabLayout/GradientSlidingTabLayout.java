/*
 * Replaces the base indicator's solid colour with a horizontal gradient that is rebuilt for the
 * indicator's bounds before each draw.
 */
package com.rendatro.flyco_tabLayout;

import android.content.Context;
import android.graphics.LinearGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

/**
 * SlidingTabLayout whose indicator line fades from orange to red along its length.
 */
public class GradientSlidingTabLayout extends SlidingTabLayout {

    private static final int START_COLOR = 0xFFFFA24C;
    private static final int END_COLOR = 0xFFFF5C5C;

    public GradientSlidingTabLayout(Context context) {
        super(context);
    }

    public GradientSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void prepareIndicatorPaint(RectF bounds) {
        // The gradient spans exactly the indicator's left and right edges, so the full
        // orange-to-red range shows wherever it moves. CLAMP holds the end colours outside that
        // span.
        mIndicatorPaint.setShader(new LinearGradient(bounds.left, 0, bounds.right, 0,
                START_COLOR, END_COLOR, Shader.TileMode.CLAMP));
    }
}
