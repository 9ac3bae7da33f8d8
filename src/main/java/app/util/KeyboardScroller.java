/*
 * Keeps bottomView above the soft keyboard. A listener recomputes on every global layout of mainff
 * and scrolls mainff itself, not the window.
 */
package app.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class KeyboardScroller {

    public static void adjustScrollForKeyboard(final View mainff, final View bottomView) {
        mainff.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mainff.getWindowVisibleDisplayFrame(r);
                int screenHeight = mainff.getRootView().getHeight();
                // This is the screen height hidden below the visible frame. More than 100 px is
                // taken as an open keyboard; anything else resets the scroll to 0.
                int keypadHeight = screenHeight - r.bottom;
                if (keypadHeight > 100) { // 键盘已弹出
                    int[] location = new int[2];
                    bottomView.getLocationInWindow(location);
                    int bottomOfView = location[1] + bottomView.getHeight();
                    // A view bottom of 1500 and a frame bottom of 1200 scroll by 300. A view
                    // already in sight gives no scroll.
                    int scrollAmount = Math.max(0, bottomOfView - r.bottom);
                    mainff.scrollTo(0, scrollAmount);
                } else {
                    mainff.scrollTo(0, 0);
                }
            }
        });
    }
}
