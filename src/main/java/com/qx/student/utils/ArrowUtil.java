package com.qx.student.utils;

import android.content.res.Resources;

public class ArrowUtil {

    /**
     * dp to pixels at the screen's density.
     */
    public static float dpToPx(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
