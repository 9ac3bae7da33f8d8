/*
 * Clips the image to a path kept in a field. onSizeChanged rebuilds the path for each new size,
 * and onDraw clips every draw to it. A view that has not been measured yet has an empty path.
 */
package com.rendatro.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view whose two top corners are rounded (8dp) and whose bottom corners stay square, for
 * pictures at the top of a card (course sets, schools).
 */
public class TopCircleImageView extends AppCompatImageView {

    private final Path mClip = new Path();
    private final float mRadius;

    public TopCircleImageView(Context context) {
        this(context, null);
    }

    public TopCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopCircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Without the reset, each new size would add another rectangle beside the old one.
        mClip.reset();
        // Pairs of x/y radii for top-left, top-right, bottom-right and bottom-left, so only the
        // top two corners round.
        float[] radii = {mRadius, mRadius, mRadius, mRadius, 0, 0, 0, 0};
        mClip.addRoundRect(new RectF(0, 0, w, h), radii, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Save and restore confine the clip to the image, leaving whatever is drawn after onDraw
        // unclipped.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
