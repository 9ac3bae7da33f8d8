/*
 * Converts dp to pixels by the display density; dp2px adds 0.5 before truncating, so 3.3 dp at
 * density 1.5 is 4.95, which becomes 5.
 */
package app.util;

import android.content.Context;

/**
 * dp 与像素换算。
 */
public class DensityUtils {
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dpToPx(context, dp) + 0.5f);
    }
}
