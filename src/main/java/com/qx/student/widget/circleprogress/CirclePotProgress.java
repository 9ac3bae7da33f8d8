/*
 * Draws a circular progress ring, a sweep-gradient arc over a background track, with centred
 * value, hint and unit text. Settings come from the CircleProgressBar styleable in readAttributes,
 * and initPaints then builds paints from those fields, so the order in init matters. onSizeChanged
 * recomputes the geometry: radius, arcRect, center, text baselines and gradient. onDraw uses that
 * geometry to paint the text and then the arc. Progress is driven by animRatio, a 0..1 fraction
 * animated by a ValueAnimator that setValue starts; each animation frame updates the displayed
 * value and invalidates the view.
 */
package com.qx.student.widget.circleprogress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.qx.student.R;

import utils.MeasureUtils;

public class CirclePotProgress extends View {
    public static final String TAG = CirclePotProgress.class.getSimpleName();
    public Context context;

    // 进度条渐变颜色
    public int[] gradientColors = {Color.GREEN, Color.YELLOW, Color.RED};
    // 进度条画笔宽度
    public float progressStrokeWidth;
    // 进度条背景画笔宽度
    public float backgroundStrokeWidth;
    // 进度条起始角度,以水平向右为基准
    public float startAngle;
    // 进度条转过的弧度
    public float sweepAngle;
    // 进度条进度背景颜色
    public int backgroundColor;


    /**
     * The number shown on screen changes on every animation frame, while targetValue keeps the
     * requested value that the final frame lands on.
     */
    public float value;  // 真实值
    public float targetValue; // 设置进度值
    public float maxValue; // 最大值
    /**
     * The count of decimals, turned by MeasureUtils.getPrecisionFormat into precisionFormat for
     * String.format in drawTexts.
     */
    public int precision;
    public String precisionFormat; // 保留位数
    public long animTime; // 动画时间
    // 控件大小
    public int viewSize;

    /**
     * A fraction of the radius by which the value text is shifted up from the centre and the unit
     * text shifted down.
     */
    public float textOffsetFactor; // 文字(value值)偏移因子
    public CharSequence hint;
    public int hintColor;
    public int valueColor;
    public int unitColor;
    public float hintTextSize;
    public float valueTextSize;
    public float unitTextSize;
    public float hintY;
    public float valueY;
    public float unitY;

    public CharSequence unit;

    // 抗锯齿
    public boolean antiAlias;
    // 圆半径
    public float radius;
    // 圆的外接矩形
    public RectF arcRect;
    // 圆心点的坐标
    public Point center;
    public TextPaint hintPaint;
    public TextPaint valuePaint;
    public TextPaint unitPaint;
    public Paint progressPaint;
    public Paint backgroundPaint;
    // 进度条的渐变模式
    public SweepGradient gradient;

    // 动画相关
    public float animRatio;
    /**
     * Replaced by a new instance on each animateProgress call; the one built in init is cancelled
     * at once by setValue.
     */
    public ValueAnimator animator;

	/**
	 * The arc rectangle offset by 20 px, recomputed in onSizeChanged and read by drawDot.
	 */
	public RectF dotRect;
    public CirclePotProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * readAttributes must run before initPaints, because the paints read the fields it sets.
     * setValue comes last and animates animRatio from 0 to value/maxValue.
     */
    public final void init(Context context, AttributeSet attrs) {
        this.context = context;
        // The 150 dp default size is handed to MeasureUtils.measure in onMeasure.
        viewSize = MeasureUtils.dpToPx(context, 150.0F);
        animator = new ValueAnimator();
        arcRect = new RectF();
        dotRect = new RectF();
        center = new Point();
        readAttributes(attrs);
        initPaints();
        setValue(value);
    }

    /**
     * The defaults are a value of 50 out of 100, a start angle of 270 (straight up, since canvas
     * angles run clockwise from the right) and a full 360 sweep. The TypedArray is recycled at the
     * end, after every read.
     */
    public final void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);

        antiAlias = typedArray.getBoolean(R.styleable.CircleProgressBar_antiAlias, true);

        hint = typedArray.getString(R.styleable.CircleProgressBar_hint);
        hintColor = typedArray.getColor(R.styleable.CircleProgressBar_hintColor, Color.BLACK);
        hintTextSize = typedArray.getDimension(R.styleable.CircleProgressBar_hintSize, 15);

        value = typedArray.getFloat(R.styleable.CircleProgressBar_value, 50);
        maxValue = typedArray.getFloat(R.styleable.CircleProgressBar_maxValue, 100);
        precision = typedArray.getInt(R.styleable.CircleProgressBar_precision, 0);
        precisionFormat = MeasureUtils.getPrecisionFormat(precision);
        valueColor = typedArray.getColor(R.styleable.CircleProgressBar_valueColor, Color.BLACK);
        valueTextSize = typedArray.getDimension(R.styleable.CircleProgressBar_valueSize, 15);

        unit = typedArray.getString(R.styleable.CircleProgressBar_unit);
        unitColor = typedArray.getColor(R.styleable.CircleProgressBar_unitColor, Color.BLACK);
        unitTextSize = typedArray.getDimension(R.styleable.CircleProgressBar_unitSize, 30);

        progressStrokeWidth = typedArray.getDimension(R.styleable.CircleProgressBar_arcWidth, 15);
        startAngle = typedArray.getFloat(R.styleable.CircleProgressBar_startAngle, 270);
        sweepAngle = typedArray.getFloat(R.styleable.CircleProgressBar_sweepAngle, 360);

        backgroundColor = typedArray.getColor(R.styleable.CircleProgressBar_bgArcColor, Color.WHITE);
        backgroundStrokeWidth = typedArray.getDimension(R.styleable.CircleProgressBar_bgArcWidth, 15);
        textOffsetFactor = typedArray.getFloat(R.styleable.CircleProgressBar_textOffsetPercentInRadius, 0.33F);
        animTime = typedArray.getInt(R.styleable.CircleProgressBar_animTime, 1000);

        // arcColors may point to an int array or to a single color. An empty array or a
        // NotFoundException is treated as one color, and a single color is duplicated, because
        // SweepGradient needs at least two colors.
        int gradientColors_id = typedArray.getResourceId(R.styleable.CircleProgressBar_arcColors, 0);
        if (gradientColors_id != 0) {
            try {
                int[] colors = getResources().getIntArray(gradientColors_id);
                if (colors.length == 0) {
                    int color = getResources().getColor(gradientColors_id);
                    gradientColors = new int[2];
                    gradientColors[0] = color;
                    gradientColors[1] = color;
                } else if (colors.length == 1) {
                    gradientColors = new int[2];
                    gradientColors[0] = colors[0];
                    gradientColors[1] = colors[0];
                } else {
                    gradientColors = colors;
                }
            } catch (Resources.NotFoundException e) {
                int color = getResources().getColor(gradientColors_id);
                gradientColors = new int[]{color, color};
            }
        }
        typedArray.recycle();
    }

    /**
     * All text paints are centre-aligned so drawText can take center.x as x; both arcs use round
     * caps.
     */
    public final void initPaints() {
        hintPaint = new TextPaint();
        hintPaint.setAntiAlias(antiAlias);
        hintPaint.setTextSize(hintTextSize);
        hintPaint.setColor(hintColor);
        hintPaint.setTextAlign(Paint.Align.CENTER);

        valuePaint = new TextPaint();
        valuePaint.setAntiAlias(antiAlias);
        valuePaint.setTextSize(valueTextSize);
        valuePaint.setColor(valueColor);
        valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
        valuePaint.setTextAlign(Paint.Align.CENTER);

        unitPaint = new TextPaint();
        unitPaint.setAntiAlias(antiAlias);
        unitPaint.setTextSize(unitTextSize);
        unitPaint.setColor(unitColor);
        unitPaint.setTextAlign(Paint.Align.CENTER);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(antiAlias);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);   //设置笔触类型：圆形

        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(antiAlias);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(backgroundStrokeWidth);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public boolean isAntiAlias() {
        return antiAlias;
    }


    /**
     * Animates from the current ratio back to 0 over a fixed 1000 ms rather than animTime; value
     * falls to 0 along the way.
     */
    public void resetAnimation() {
        animateProgress(animRatio, 0, 1000);
    }

    /**
     * Cancelling first leaves only one animator writing animRatio. On each frame below 1.0 the
     * value is ratio times maxValue; at 1.0 it snaps to targetValue.
     */
    public final void animateProgress(float lastAnimRatio, float currAnimRatio, long time) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(lastAnimRatio, currAnimRatio);
        animator.setDuration(time);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                animRatio = (float) valueAnimator.getAnimatedValue();
                if (animRatio < 1.0) {
                    value = animRatio * maxValue;
                } else {
                    value = targetValue;
                }
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * end() jumps to the final value and fires the update listener once more, so value and
     * animRatio settle before detaching.
     */
    @Override
    public void onDetachedFromWindow() {
        if (animator != null) {
            animator.end();
        }
        super.onDetachedFromWindow();
    }

    /**
     * The text is drawn first, so the arc paints over it wherever they overlap.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTexts(canvas);
        drawProgressArc(canvas);
    }

    /**
     * The super call's result is overridden at once by the sizes from MeasureUtils.measure, with
     * viewSize as the default.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(
                MeasureUtils.measure(widthMeasureSpec, viewSize),
                MeasureUtils.measure(heightMeasureSpec, viewSize)
        );
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.d(TAG, "onSizeChanged: w = " + w + "; h = " + h + "; oldw = " + oldw + "; oldh = " + oldh);
        float strokeWidth = Math.max(progressStrokeWidth, backgroundStrokeWidth);
        // The radius is half the smaller inner side after padding and twice the wider stroke,
        // using int arithmetic. Example: 301x301, no padding, stroke 15 gives (301-30)/2 = 135.
        radius = Math.min(w - getPaddingLeft() - getPaddingRight() - (int) strokeWidth * 2,
                h - getPaddingTop() - getPaddingBottom() - (int) strokeWidth * 2) / 2;

        center.x = w / 2;
        center.y = h / 2;

        // The rectangle reaches radius plus half a stroke from the centre. With center 150 and
        // radius 135 that is 7.5 to 292.5.
        arcRect.left = center.x - radius - strokeWidth / 2;
        arcRect.top = center.y - radius - strokeWidth / 2;
        arcRect.right = center.x + radius + strokeWidth / 2;
        arcRect.bottom = center.y + radius + strokeWidth / 2;

        dotRect.left = arcRect.left - 20;
        dotRect.top = arcRect.top - 20;
        dotRect.right = arcRect.right - 20;
        dotRect.bottom = arcRect.bottom - 20;

        // With radius 135 and factor 0.33, the value baseline sits 44.55 px above the centre,
        // before half the hint height and 25 px are added.
        hintY = center.y + getTextHalfHeight(valuePaint) + 10;
        valueY = center.y - radius * textOffsetFactor + getTextHalfHeight(hintPaint) + 25;

        unitY = center.y + radius * textOffsetFactor + getTextHalfHeight(unitPaint) + 10;

        // The gradient is anchored at center, so it must be rebuilt whenever the centre moves.
        updateGradient();
        Log.d(TAG, "onSizeChanged: 控件大小 = (" + w + ", " + h
                + ")" + "圆心坐标 = " + center.toString() + ";圆半径 = " + radius + ";圆的外接矩形 = " + arcRect.toString());

    }

    /**
     * The value is reformatted on every frame; when a hint is set, the icon is decoded from
     * resources on each draw and placed 88 px right of centre and 32 px above the hint baseline.
     */
    public final void drawTexts(Canvas canvas) {
        // 有效数字的格式设置
        String valueStr = String.format(precisionFormat, value);
        canvas.drawText(valueStr, center.x, valueY, valuePaint);

        if (hint != null) {
            String str = hint.toString();
            canvas.drawText(str, center.x, hintY, hintPaint);

            Bitmap bitmap = BitmapFactory.decodeResource(this.getContext().getResources(), R.drawable.theory_right_ic);
            canvas.drawBitmap(bitmap, center.x + 88, hintY - 32, hintPaint);
        }

        if (unit != null) {
            String str = unit.toString();
            canvas.drawText(str, center.x, unitY, unitPaint);
        }
    }

    public final float getTextHalfHeight(Paint textPaint) {
        return MeasureUtils.getTextHeight(textPaint) / 2.0F;
    }

    /**
     * The canvas is rotated by startAngle so local 0° is the start. The progress arc starts at 2°
     * and spans sweepAngle*animRatio, and the background covers the rest plus 2°. Example: sweep
     * 360 and ratio 0.25 give a 90° progress arc and a background from 90° spanning 272°.
     */
    public final void drawProgressArc(Canvas canvas) {
        canvas.save();
        final float progressSweep = sweepAngle * animRatio;

        canvas.rotate(this.startAngle, center.x, center.y);
        // 先绘制背景
        canvas.drawArc(arcRect, progressSweep, sweepAngle - progressSweep + 2, false, backgroundPaint);
        // 绘制进度条
        canvas.drawArc(arcRect, 2, progressSweep, false, progressPaint);

        canvas.restore();
    }

    /**
     * Finds the 45° point on the ellipse inside dotRect: x = left + w/2*(cos+1) and y = top +
     * h/2*(1-sin). This lands upper-right because y grows downward. The dot has radius 2 and uses
     * progressPaint.
     */
    public final void drawDot(Canvas canvas) {
        canvas.save();
        float dotTop = dotRect.top;
        float dotLeft = dotRect.left;
        float dotPieceWidth = dotRect.width();
        float dotPieceHeght = dotRect.height();
        float angle = (float) (45 * (Math.PI / 180f));

        float x = (float) (dotLeft + dotPieceWidth / 2 * (Math.cos(angle) + 1));
        float y = (float) (dotTop + dotPieceHeght / 2 * -1 * (Math.sin(angle) - 1));

        canvas.drawCircle(x, y, 2, progressPaint);

        canvas.restore();
    }

    /**
     * The colors are spread evenly around the circle because positions is null. drawProgressArc
     * rotates the canvas about this same centre, so the first color lines up with startAngle.
     */
    public final void updateGradient() {
        gradient = new SweepGradient(center.x, center.y, gradientColors, null);
        progressPaint.setShader(gradient);
    }

    public long getAnimTime() {
        return animTime;
    }

    public int[] getGradientColors() {
        return gradientColors;
    }

    public CharSequence getHint() {
        return hint;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public int getPrecision() {
        return precision;
    }

    public CharSequence getUnit() {
        return unit;
    }

    public float getValue() {
        return value;
    }

    public void setAnimTime(long animTime) {
        this.animTime = animTime;
    }

    /**
     * The array needs at least two colors for SweepGradient; the gradient is rebuilt immediately
     * rather than on the next size change.
     */
    public void setGradientColors(int[] gradientColors) {
        this.gradientColors = gradientColors;
        // gradientColors值改变之后，需要更新梯度颜色值
        updateGradient();
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
    }

    /**
     * This takes effect on the next animation frame or setValue; no animation is started here.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
        // Keeps precisionFormat in step with precision so that drawTexts uses the new decimal
        // count.
        this.precisionFormat = MeasureUtils.getPrecisionFormat(precision);
    }

    public void setUnit(CharSequence unit) {
        this.unit = unit;
    }

    /**
     * Example: with maxValue 100, setValue(40) animates from the current ratio to 0.4 over
     * animTime. A value above maxValue animates to a ratio of 1.
     */
    public void setValue(float value) {
        this.targetValue = value;
        if (value > maxValue) {
            value = maxValue;
        }
        // 更新动画相关参数
        animateProgress(animRatio, value / maxValue, animTime);
    }
}
