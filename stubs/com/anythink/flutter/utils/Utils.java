// Stand-in for the TopOn ad SDK (com.anythink), which no registry serves: TopOn's Flutter
// plugin helpers: dp to px.
package com.anythink.flutter.utils;

import android.content.Context;

public class Utils {
    public static int dip2px(Context context, double dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
