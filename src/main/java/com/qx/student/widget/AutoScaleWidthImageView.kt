/*
 * An image view that fills the width it is offered and sets its height from the drawable's aspect
 * ratio, rounded up; without a drawable it measures normally.
 */
package com.qx.student.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.ceil

class AutoScaleWidthImageView constructor(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val drawable = drawable
        if (drawable != null) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // Example: width 1080 and a 400x300 drawable give ceil(1080 * 300 / 400) = 810; the
            // height spec is ignored.
            val height = ceil((width.toFloat() * drawable.intrinsicHeight / drawable.intrinsicWidth).toDouble()).toInt()
            setMeasuredDimension(width, height)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
