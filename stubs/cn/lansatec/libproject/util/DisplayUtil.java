// Stand-in for the face-liveness module's helpers (cn.lansatec.libproject, not served): dp to px.
package cn.lansatec.libproject.util;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
