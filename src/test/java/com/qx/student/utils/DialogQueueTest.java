/*
 * Drives the singleton dialog manager with real dialogs on a bare Robolectric activity. Dialogs
 * are queued with priorities and shown through show, and the tests watch which one is on screen as
 * each is closed, dismissed or cleared. Each test first empties the shared queue, since the
 * instance outlives a single test.
 */
package com.qx.student.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dialog.ConfirmDialog;
import app.dialog2.OnlineTheoryDialog;

/**
 * The queued pop-ups (ads, theory prompts, account checks) show one at a time, the highest
 * priority first, and the next one follows when the shown one is closed.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogQueueTest {

    @Test
    public void highestPriorityShowsFirstAndTheNextFollowsOnClose() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogManager manager = DialogManager.getInstance();
        manager.clear(false);
        ConfirmDialog low = new ConfirmDialog(activity, "", "low", false, "", "OK", false);
        ConfirmDialog high = new ConfirmDialog(activity, "", "high", false, "", "OK", false);
        // The low dialog is queued first, so seeing the high one shown proves the order comes from
        // priority, not from insertion.
        manager.add(new DialogParam.Builder().dialog(low).priority(1).build());
        manager.add(new DialogParam.Builder().dialog(high).priority(10).build());

        manager.show(activity);
        assertTrue(high.isShowing());
        assertFalse(low.isShowing());
        // A second show while one is on screen changes nothing.
        manager.show(activity);
        assertFalse(low.isShowing());

        high.close();
        assertFalse(high.isShowing());
        assertTrue(low.isShowing());
        // Closing the high dialog removes it from the queue, so only the low one, now shown, is
        // still counted.
        assertEquals(1, manager.getDialogSize());

        manager.clear(true);
        assertEquals(0, manager.getDialogSize());
        assertFalse(low.isShowing());
    }

    @Test
    public void theTheoryPromptPushedAsideWaitsForItsTurnAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogManager manager = DialogManager.getInstance();
        manager.clear(false);
        OnlineTheoryDialog theory = new OnlineTheoryDialog(activity);
        manager.add(new DialogParam.Builder().dialog(theory).priority(10).build());
        manager.show(activity);

        // dismiss(true) hides the dialog but leaves it queued, so the size stays 1 and the next
        // show puts the same dialog up again.
        theory.dismiss(true);
        assertFalse(theory.dialog.isShowing());
        assertEquals(1, manager.getDialogSize());
        manager.show(activity);
        assertTrue(theory.dialog.isShowing());
        manager.clear(true);
    }
}
