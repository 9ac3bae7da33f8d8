package utils;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

/**
 * Measuring helpers of the circle progress view: dp to pixels, the size a view takes under a
 * measure spec, the height of a line of text and the format of a value with a given number of
 * decimals.
 */
public class MeasureUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The exact size for EXACTLY, at most the offered size for AT_MOST, and defaultSize when the
     * spec leaves the size open.
     */
    public static int measure(int measureSpec, int defaultSize) {
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        if (specMode == View.MeasureSpec.EXACTLY) {
            return specSize;
        } else if (specMode == View.MeasureSpec.AT_MOST) {
            return Math.min(defaultSize, specSize);
        }
        return defaultSize;
    }

    /** The height of one line of text in the paint's size. */
    public static float getTextHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return fontMetrics.descent - fontMetrics.ascent;
    }

    /** "%.0f" for 0 decimals, "%.2f" for 2; a negative count is taken as 0. */
    public static String getPrecisionFormat(int precision) {
        return "%." + Math.max(precision, 0) + "f";
    }
}
