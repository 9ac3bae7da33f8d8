/*
 * Tests CustomActivityDialog, a dialog that runs as its own activity. The static show methods put
 * the texts in an Intent and keep the callback in a static field. The test then builds the dialog
 * activity from the Intent the caller recorded. The start helper logs callback invocations in
 * calls, so each test can check which button reported back. The last test clears the static
 * callback to check that the dialog still closes when there is nothing to notify.
 */
package com.qx.student.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.qx.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * CustomActivityDialog: the dialog shown as an activity, with its static callback.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomActivityDialogTest {
    /**
     * One entry is added per callback, in call order. JUnit makes a new instance per test, so the
     * list starts empty each time.
     */
    private final List<String> calls = new ArrayList<>();

    /**
     * A null sureText picks showWithCancel; any other value picks showWithCancelAndSure.
     * Robolectric only records the started Intent, so the dialog activity is built by hand from
     * it.
     */
    private CustomActivityDialog start(String sureText) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CustomActivityDialog.DialogCallback callback = new CustomActivityDialog.DialogCallback() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onSure() {
                calls.add("sure");
            }
        };
        if (sureText == null) {
            CustomActivityDialog.showWithCancel(caller, "提示", "暂不", "是否继续？", callback);
        } else {
            CustomActivityDialog.showWithCancelAndSure(caller, "提示", "暂不", sureText, "是否继续？", callback);
        }
        Intent started = shadowOf(caller).getNextStartedActivity();
        return Robolectric.buildActivity(CustomActivityDialog.class, started).setup().get();
    }

    @Test
    public void showsTheGivenTextsAndSureCallsBackAndFinishes() {
        CustomActivityDialog dialog = start("继续");
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("是否继续？", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        assertEquals("暂不", ((TextView) dialog.findViewById(R.id.dialog_cancel)).getText().toString());
        assertEquals("继续", ((TextView) dialog.findViewById(R.id.dialog_sure)).getText().toString());
        // The back key is reported as unhandled and does not close the dialog: only the buttons
        // finish it.
        assertFalse(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(dialog.isFinishing());
        // A single click on sure both finishes the activity and calls onSure exactly once.
        dialog.findViewById(R.id.dialog_sure).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(List.of("sure"), calls);
    }

    @Test
    public void withoutSureTextKeepsTheLayoutLabelAndCancelCallsBack() {
        CustomActivityDialog dialog = start(null);
        // showWithCancel passes no sure text, so the button keeps the layout's own label.
        assertEquals("确定", ((TextView) dialog.findViewById(R.id.dialog_sure)).getText().toString());
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(List.of("cancel"), calls);
    }

    @Test
    public void aDialogRestoredWithoutItsCallerClosesOnATap() {
        CustomActivityDialog.callback = null; // as after the process was recreated
        // Only the title and content extras are given here, with no button texts.
        Intent restored = new Intent().putExtra(CustomActivityDialog.TITLE_KEY, "提示")
                .putExtra(CustomActivityDialog.CONTENT_KEY, "是否继续？");
        CustomActivityDialog dialog = Robolectric.buildActivity(CustomActivityDialog.class, restored).setup().get();
        // With the static callback null, the tap still finishes the activity instead of failing.
        dialog.findViewById(R.id.dialog_sure).performClick();
        assertTrue(dialog.isFinishing());
    }
}
