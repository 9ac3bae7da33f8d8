/*
 * Drives the two picture-marking dialogs with synthetic taps on their PictureTagLayout.
 * DialogActivity is started through its static show method and built from the captured Intent.
 * PicCheckDialog is a dialog object shown over a blank activity. Confirming reports the marked
 * places to the listener, and calls records each report in order.
 */
package com.qx.student.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.widget.PictureTagLayout;
import com.rendatro.BootApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.config.AppDimens;
import app.dialog2.PicCheckDialog;

/**
 * The picture-check dialogs, where the user marks places on a picture: DialogActivity and
 * app.dialog2.PicCheckDialog. The toast that asks for a choice reads BootApp's context.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BootApp.class)
public class PictureCheckDialogsTest {
    /**
     * This blank activity exists only to receive startActivity and to host the dialog.
     */
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * Only ACTION_DOWN is dispatched, with the same down and event time; the "sure 1" result below
     * shows that this alone records a place. The main looper is then idled so work posted by the
     * layout runs before the next step.
     */
    private static void tap(PictureTagLayout layout, float x, float y) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogActivityConfirmsOnlyWithAMarkedPlace() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4x4 blank PNG gives bytes the dialog can decode; its pixels are never checked.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        DialogActivity.show(caller, "请点击图中的车辆", png.toByteArray(), new DialogActivity.DialogResultCallback() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onSure(List<String> data) {
                calls.add("sure " + data.size());
            }
        });
        Intent started = shadowOf(caller).getNextStartedActivity();
        DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, started).setup().visible().get();
        assertEquals("请点击图中的车辆", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
        // Confirming with no place marked leaves the dialog open and calls no callback.
        dialog.findViewById(R.id.dialog_sure).performClick();
        assertFalse(dialog.isFinishing());
        tap(dialog.findViewById(R.id.ptl_img), 40, 40);
        dialog.findViewById(R.id.dialog_sure).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(List.of("sure 1"), calls);

        DialogActivity.callback = null; // as after the process was recreated
        // The same Intent builds a second instance with the static callback cleared. Cancel must
        // still finish it, and calls stays unchanged.
        dialog = Robolectric.buildActivity(DialogActivity.class, started).setup().visible().get();
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(List.of("sure 1"), calls);
    }

    @Test
    public void picCheckShowsItsTextsAndReportsTheMarkedPlaces() {
        // A fixed width is set before the dialog is built, so any size derived from this static
        // starts from a known value.
        AppDimens.screenWidth = 1080;
        PicCheckDialog d = new PicCheckDialog(caller, "验证", "请点击图中的车辆", false, "取消", "确定", true);
        d.setListener(new PicCheckDialog.PicCheckListener() {
            @Override
            public void onCancelClick(View view) {
                calls.add("cancel");
            }

            @Override
            public void onLocationsConfirmed(List<String> locations) {
                calls.add("places " + locations.size());
            }
        });
        d.show();
        // The looper is idled so work posted by show completes before the dialog's views are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请点击图中的车辆", ((TextView) d.getDialog().findViewById(R.id.dialog_text)).getText().toString());
        tap(d.getDialog().findViewById(R.id.ptl_img), 40, 40);
        // Two taps at distinct points give two places, so confirm reports a list of size 2.
        tap(d.getDialog().findViewById(R.id.ptl_img), 120, 80);
        d.getDialog().findViewById(R.id.dialog_sure).performClick();
        assertFalse(d.isShowing());
        // The same dialog object is shown again; cancel hides it and adds "cancel" after the
        // earlier report.
        d.show();
        d.getDialog().findViewById(R.id.dialog_cancel).performClick();
        assertFalse(d.isShowing());
        assertEquals(List.of("places 2", "cancel"), calls);
    }
}
