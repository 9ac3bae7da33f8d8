/*
 * Draws progress as a ring. setProgress clamps the value, requests a redraw and notifies each
 * listener, and onDraw fits both arcs to the padded view on every frame. The stroke is 4 dp wide,
 * and the oval is inset by half of that so the stroke stays inside the padding.
 */
package com.rendatro.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.widget.ProgressListener;

/**
 * Round progress indicator: a grey ring with an arc over it from the top, clockwise, as long as
 * progress is of maxProgress (100). Listeners hear each new progress.
 */
public class CircularProgressView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBounds = new RectF();
    /**
     * Listeners are called in the order they were added; a listener added twice is called twice.
     */
    private final List<ProgressListener> mListeners = new ArrayList<>();
    private final float mThickness;
    private float mProgress;
    private float mMaxProgress = 100f;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThickness = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mThickness);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void addListener(ProgressListener listener) {
        mListeners.add(listener);
    }

    public float getProgress() {
        return mProgress;
    }

    public float getMaxProgress() {
        return mMaxProgress;
    }

    /**
     * Progress beyond maxProgress shows as a full ring and reads back as maxProgress.
     */
    public void setProgress(float progress) {
        // Clamped to the range from 0 to max: -5 becomes 0 and 130 becomes 100.
        mProgress = Math.max(0f, Math.min(progress, mMaxProgress));
        invalidate();
        for (ProgressListener listener : mListeners) {
            listener.onProgressUpdate(mProgress);
            // Both callbacks receive the same clamped value, one after the other, on every call.
            listener.onProgressUpdateEnd(mProgress);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so half its width is the inset, e.g. 2 px for a 4 px
        // stroke.
        float inset = mThickness / 2;
        mBounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        mPaint.setColor(0xFFE5E5E5);
        canvas.drawArc(mBounds, 0, 360, false, mPaint);
        mPaint.setColor(0xFF2B8CF7);
        // A start angle of -90 is twelve o'clock, and the sweep is 360 × progress / max, e.g. 25
        // of 100 gives 90 degrees.
        canvas.drawArc(mBounds, -90, 360 * mProgress / mMaxProgress, false, mPaint);
    }
}
