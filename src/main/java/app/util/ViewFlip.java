/*
 * Runs a two-stage flip. The outgoing view rotates to 90 degrees, edge-on, and is then hidden and
 * reset; the incoming view then starts at -90 and rotates back to 0. Each half lasts HALF_DURATION
 * milliseconds.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * 翻转切换两个叠放的视图：the shown one turns away about its vertical axis and is hidden, then the
 * other turns in.
 */
public class ViewFlip {

    private static final long HALF_DURATION = 150;

    public static void flip(final View from, final View to) {
        // A null view or an identical pair leaves nothing to animate, so to is simply made visible
        // when it is not null.
        if (from == null || to == null || from == to) {
            if (to != null) {
                to.setVisibility(View.VISIBLE);
            }
            return;
        }
        from.animate().rotationY(90f).setDuration(HALF_DURATION).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                from.setVisibility(View.GONE);
                // Resetting the rotation lets a later flip start from a flat view.
                // setListener(null) clears any listener left on to's animator from an earlier
                // flip, so that listener's callback does not fire again.
                from.setRotationY(0f);
                to.setRotationY(-90f);
                to.setVisibility(View.VISIBLE);
                to.animate().rotationY(0f).setDuration(HALF_DURATION).setListener(null).start();
            }
        }).start();
    }
}
