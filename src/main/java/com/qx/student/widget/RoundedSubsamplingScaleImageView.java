/*
 * Clips the inherited subsampling image view to a rounded rectangle that spans the whole view.
 * Each onDraw rebuilds the path from the current size and cornerRadius before the parent draws,
 * and setCornerRadius stores the radius and invalidates the view so it redraws.
 */
package com.qx.student.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class RoundedSubsamplingScaleImageView extends SubsamplingScaleImageView {

    public float cornerRadius = 16f; // 设置圆角大小
    public Path path = new Path();
    public RectF rect = new RectF();

    public RoundedSubsamplingScaleImageView(Context context) {
        super(context);
    }

    public RoundedSubsamplingScaleImageView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // 创建圆角矩形的路径
        rect.set(0, 0, getWidth(), getHeight());
        // The same Path is reused on every draw, so it must be cleared first or the round rects
        // would pile up.
        path.reset();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);

        // 将canvas裁剪成圆角矩形
        canvas.clipPath(path);

        // 调用父类的onDraw方法绘制图片
        super.onDraw(canvas);
    }

    // 提供方法来动态设置圆角半径
    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidate(); // 重新绘制
    }
}
