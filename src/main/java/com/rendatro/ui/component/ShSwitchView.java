/*
 * Switch view that holds one boolean, draws it and flips it on tap. onTouchEvent claims every
 * touch while enabled and calls performClick on lift. performClick flips the state, redraws and
 * tells the listener, then runs the base click handling. setOn only stores the state and redraws,
 * so code can set it without a callback.
 */
package com.rendatro.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch: a rounded track (green when on, grey when off) with a white knob at the right or
 * left end. A tap flips it and tells the listener; setOn changes it without telling.
 */
public class ShSwitchView extends View {

    /**
     * Track colours for on and off; the knob is always white.
     */
    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFE5E5E5;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private boolean mOn;
    private OnSwitchStateChangeListener mListener;

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }

    /**
     * The same callback under the name the settings screen uses.
     */
    public interface SwitchStateChangeListener extends OnSwitchStateChangeListener {
    }

    public ShSwitchView(Context context) {
        super(context);
    }

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShSwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isOn() {
        return mOn;
    }

    public void setOn(boolean on) {
        // No listener call here, unlike a tap.
        mOn = on;
        invalidate();
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        mListener = listener;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The preferred size is 51 × 31 dp plus padding; resolveSize gives way to an exact size or
        // an AT_MOST limit from the parent.
        setMeasuredDimension(resolveSize(dp(51) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(dp(31) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // A radius of half the height rounds the track's ends fully and sizes the knob from the
        // track height.
        float r = mRect.height() / 2;
        mPaint.setColor(mOn ? COLOR_ON : COLOR_OFF);
        canvas.drawRoundRect(mRect, r, r, mPaint);
        // The knob's radius is 2 dp less than the track's, leaving a ring of track colour around
        // it.
        float inset = dp(2);
        // The knob centre sits one radius in from the right end when on and from the left end when
        // off; e.g. a 102×62 track at left 0 puts it at x 71 when on and x 31 when off.
        float cx = mOn ? mRect.right - r : mRect.left + r;
        mPaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(cx, mRect.centerY(), r - inset, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled it returns false, so the touch is not consumed and nothing flips.
        if (!isEnabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        // Returning true for every action claims ACTION_DOWN, which is what lets the later
        // ACTION_UP arrive here.
        return true;
    }

    @Override
    public boolean performClick() {
        // The state flips before the super call, so any OnClickListener run there already sees the
        // new state.
        mOn = !mOn;
        invalidate();
        if (mListener != null) {
            mListener.onSwitchStateChange(mOn);
        }
        return super.performClick();
    }
}
