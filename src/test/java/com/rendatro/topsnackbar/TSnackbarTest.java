/*
 * Shows a TSnackbar on a fresh activity's content area and checks where its view is attached,
 * which visible texts it carries and when it hides. Time passes only when the main looper is
 * idled, so each duration check idles for a fixed span and then reads isShown.
 */
package com.rendatro.topsnackbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TSnackbarTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final ViewGroup content = activity.findViewById(android.R.id.content);

    /**
     * Collects the texts of visible TextViews depth-first in child order. A hidden TextView adds
     * nothing, so an empty title does not appear in the list.
     */
    private List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void showsOnTheContentAreaAndGoesAfterItsDuration() {
        View child = new View(activity);
        content.addView(child);
        // The bar is made from a view nested in the content frame, and its view is attached to
        // that frame, not to the child.
        TSnackbar bar = TSnackbar.make(child, "网络异常", "请检查网络设置", TSnackbar.LENGTH_LONG);
        bar.show();
        assertSame(content, bar.getView().getParent());
        assertEquals(List.of("网络异常", "请检查网络设置"), texts(bar.getView()));
        // A LONG bar is still up at 2000 ms and gone by 2800 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(bar.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        assertFalse(bar.isShown());
    }

    @Test
    public void actionRunsItsListenerAndDismissesAnIndefiniteBar() {
        List<String> calls = new ArrayList<>();
        // The title is empty, so only the message and the action label are visible.
        TSnackbar bar = TSnackbar.make(content, "", "已复制", TSnackbar.LENGTH_INDEFINITE)
                .setAction("撤销", v -> calls.add("undo"));
        bar.show();
        assertEquals(List.of("已复制", "撤销"), texts(bar.getView()));
        // An INDEFINITE bar is still up after ten seconds and goes only when the action is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(bar.isShown());
        ViewGroup row = (ViewGroup) bar.getView();
        // The action is the last child of the bar's view.
        row.getChildAt(row.getChildCount() - 1).performClick();
        assertEquals(List.of("undo"), calls);
        assertFalse(bar.isShown());
    }
}
