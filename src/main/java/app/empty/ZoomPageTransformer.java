/*
 * Fades and shrinks ViewPager pages as they move away from the centre slot.
 */
package app.empty;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ZoomPageTransformer implements ViewPager.PageTransformer {
    public static final float MIN_SCALE = 0.9f;
    public static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Pages more than one page width away rest at the minimum alpha and scale.
        if (position < -1f || position > 1f) {
            page.setAlpha(MIN_ALPHA);
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        } else {
            if (position <= 0) {
                // Alpha falls linearly from 1 at the centre to 0.5 one page away; for example,
                // position -0.4 gives 0.5 + 0.6 * 0.5 = 0.8.
                page.setAlpha(MIN_ALPHA + (1 + position) * (1 - MIN_ALPHA));
            } else {
                page.setAlpha(MIN_ALPHA + (1 - position) * (1 - MIN_ALPHA));
            }
            // 指定缩放的比例
            float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
            // Scale is 1 - |position| clamped at 0.9, so it only shrinks during the first tenth of
            // a swipe: position 0.05 gives 0.95, and 0.3 already gives 0.9.
            page.setScaleX(scale);
            page.setScaleY(scale);
        }
    }
}
