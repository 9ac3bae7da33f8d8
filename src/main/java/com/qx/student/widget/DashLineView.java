/*
 * Draws a vertical column of filled dots of radius 6 px, centred across the view's width, in the
 * colour held by lineColor. The first dot's centre sits startOffset plus 6 px from the top, and
 * each following dot is dashSpacing lower; both values are read from dimension resources when the
 * view is built.
 */
package com.qx.student.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.qx.student.R;

public class DashLineView extends View {

    public Paint   paint;
    public int   lineColor = Color.parseColor("#CCCCCC");
    public float startOffset;
    public float dashSpacing;

    public Context context;

    public DashLineView(Context context) {
        super(context);
        init(context, null);
    }

    public DashLineView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DashLineView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
      init(context, attrs);
    }

    public void init(Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        paint = new Paint();
        startOffset = context.getResources().getDimension(R.dimen.space_1);
        dashSpacing = context.getResources().getDimension(R.dimen.space_8);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        // Serves as the radius and as the extra shift of each centre, so the top dot's upper edge
        // lands at startOffset. Example: startOffset 2 and dashSpacing 16 on a 60 px tall view
        // give centres at 8, 24, 40 and 56, then 72 fails the test and drawing stops.
        float dotSize = 6;
        float offset = startOffset;
        float trueWidth = getMeasuredHeight();
        // Integer division, so an odd width puts the dots half a pixel left of the true centre.
        float center = getMeasuredWidth() / 2;
        while (offset + dotSize < trueWidth) {
            canvas.drawCircle(center, offset + dotSize, dotSize, paint);
            offset += dashSpacing;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {// 测量view的宽高
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }
}
