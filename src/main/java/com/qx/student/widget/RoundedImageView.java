/*
 * Rounds an image view's corners by clipping its drawing to a rounded-rectangle path. The path is
 * rebuilt whenever the view's size changes; a radius of 0 or less draws as a plain image view.
 */
package com.qx.student.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.qx.student.R;

/**
 * Image view with its four corners rounded by riv_corner_radius (0, square, when not set).
 */
public class RoundedImageView extends AppCompatImageView {

    /**
     * Clip outline covering the whole view; it has its shape only once onSizeChanged has run.
     */
    private final Path mClip = new Path();
    private float mCornerRadius;

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyleAttr, 0);
        // Radius in pixels; 0 when riv_corner_radius is absent.
        mCornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0);
        a.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reset first, otherwise each size change would add another rectangle to the same path.
        mClip.reset();
        mClip.addRoundRect(new RectF(0, 0, w, h), mCornerRadius, mCornerRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A non-positive radius skips clipping altogether.
        if (mCornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        // Save and restore limit the clip to the image drawing, so the canvas goes back unclipped.
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
