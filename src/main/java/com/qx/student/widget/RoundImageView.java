/*
 * An ImageView that clips its drawing to a circle or a rounded rectangle. In the three-argument
 * constructor, mode and corner radius come from XML attributes; setRadius and setCurrModeNone
 * change them later. onDraw builds the clip path from the current size on each draw before the
 * image is drawn.
 */
package com.qx.student.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.qx.student.R;

public class RoundImageView extends AppCompatImageView {

    private static final int MODE_NONE = 0;
    /**
     * 标志位 -> 圆形
     */
    private static final int MODE_CIRCLE = 1;
    /**
     * 标志位 -> 圆角
     */
    private static final int MODE_ROUND = 2;

    /**
     * 当前显示模式
     */
    private int currMode = MODE_ROUND;
    /**
     * 当前圆角尺寸
     */
    private int currRound = dp2px(10);
    /**
     * 画笔
     */
    private Paint mPaint;

    /**
     * Built in code, the view keeps the field defaults, which are rounded corners of 10 dp.
     */
    public RoundImageView(Context context) {
        super(context);
        initViews();
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        obtainStyledAttrs(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 获取自定义属性，当前属性会从 AttributeSet -> TypedArray -> 各个属性变量
     * @param context Context
     * @param attrs AttributeSet
     * @param defStyleAttr int
     */
    private void obtainStyledAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray mTypedArrays = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyleAttr, 0);
        // Without round_mode in XML the view draws unclipped, unlike the code-built default of
        // MODE_ROUND.
        this.currMode = (mTypedArrays.hasValue(R.styleable.RoundImageView_round_mode)) ? mTypedArrays.getInt(R.styleable.RoundImageView_round_mode, MODE_NONE) : MODE_NONE;
        // The XML corner size is already in pixels; the fallback is the 10 dp default, converted
        // when the field is initialised.
        this.currRound = (mTypedArrays.hasValue(R.styleable.RoundImageView_round_corner)) ? mTypedArrays.getDimensionPixelSize(R.styleable.RoundImageView_round_corner, this.currRound) : this.currRound;
        mTypedArrays.recycle();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    }

    /**
     * 设置圆角大小
     * @param radius int
     */
    public void setRadius(int radius) {
        // Takes dp and stores pixels; no invalidate is called, so the new radius appears on the
        // next redraw.
        this.currRound = dp2px(radius);
    }

    /**
     * 转换dp为像素
     * @param dpVal float
     * @return int
     */
    private int dp2px(float dpVal) {
        // The cast truncates, so 10 dp at density 2.75 gives 27 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, getResources().getDisplayMetrics());
    }

    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        if (currMode != MODE_NONE) {
            Path mPath = new Path();
            if (currMode == MODE_CIRCLE) {
                // Half the width and half the height are the radii, so a non-square view is
                // clipped to an ellipse.
                mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), getWidth() / 2, getHeight() / 2, Path.Direction.CW);
            } else {
                mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), currRound, currRound, Path.Direction.CW);
            }
            // Clipping before super.onDraw cuts the image itself to the path.
            canvas.clipPath(mPath);
        }
        super.onDraw(canvas);
    }

    public void setCurrModeNone() {
        this.currMode = MODE_NONE;
    }
}
