/*
 * Drives three dialog wrappers on a Robolectric activity by clicking their buttons and sending key
 * events. Each callback is recorded in the shared calls list, so both the order of callbacks and
 * dismissals and whether the dialog was open at the time can be asserted. The underlying Android
 * Dialog is reached through getDialog() or, for app.dialog2.MessageDialog, through its public
 * dialog field.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.qx.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.dialog2.ConfirmDialog;

/**
 * The message dialogs: app.dialog.MessageDialog, app.dialog2.ConfirmDialog and
 * app.dialog2.MessageDialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDialogsTest {
    /**
     * Built per test instance, since JUnit creates a new instance for each test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    private static TextView view(android.app.Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void messageDialogShowsTextsAndBothButtonsCallBackThenClose() {
        MessageDialog d = new MessageDialog(activity, "提示", "确定退出吗？", false, "取消", "退出", true);
        d.setListener(new MessageDialog.ActionListener() {
            @Override
            public void onCancelClick(View view) {
                // Records whether the dialog is still showing when the callback runs. The expected
                // "true" entries show that each callback fires before the dialog closes.
                calls.add("cancel " + d.isShowing());
            }

            @Override
            public void onSureClick(View view) {
                calls.add("sure " + d.isShowing());
            }
        });
        d.show();
        assertEquals("提示", view(d.getDialog(), R.id.dialog_title).getText().toString());
        assertEquals("确定退出吗？", view(d.getDialog(), R.id.dialog_text).getText().toString());
        assertEquals("退出", view(d.getDialog(), R.id.dialog_sure).getText().toString());
        // The sure button calls back and closes the dialog; it is shown again so the cancel button
        // can be checked the same way.
        view(d.getDialog(), R.id.dialog_sure).performClick();
        assertFalse(d.isShowing());
        d.show();
        view(d.getDialog(), R.id.dialog_cancel).performClick();
        assertFalse(d.isShowing());
        assertEquals(List.of("sure true", "cancel true"), calls);
    }

    @Test
    public void messageDialogHidesBlankTitleAndCancelWhenAsked() {
        MessageDialog d = new MessageDialog(activity, " ", "已提交", true, "", "好的", false);
        // The views are found before show(), so the content view is already set when the dialog is
        // constructed. A title of a single space is treated as blank and hidden, and with these
        // arguments the cancel button is GONE too.
        assertEquals(View.GONE, view(d.getDialog(), R.id.dialog_title).getVisibility());
        assertEquals(View.GONE, view(d.getDialog(), R.id.dialog_cancel).getVisibility());
        // Without a listener the button still closes the dialog.
        d.show();
        view(d.getDialog(), R.id.dialog_sure).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void confirmDialogKeepsBackKeyAndReportsDismissal() {
        ConfirmDialog d = new ConfirmDialog(activity, "", "二维码无效", false, "取消", "确定", false);
        d.setClickListener(new ConfirmDialog.ConfirmClickListener() {
            @Override
            public void onSureClick(View view) {
                calls.add("sure");
            }

            @Override
            public void onCancelClick(View view) {
                calls.add("cancel");
            }
        });
        d.setOnShowListener(() -> calls.add("shown"));
        d.setOnDismissListener(canceled -> calls.add("dismissed " + canceled));
        d.show();
        // A full back-key press, down then up, leaves this confirm dialog showing.
        d.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(d.isShowing());
        view(d.getDialog(), R.id.dialog_sure).performClick();
        assertFalse(d.isShowing());
        // The show listener runs first, then the sure callback, then the dismiss listener with
        // false for a button close.
        assertEquals(List.of("shown", "sure", "dismissed false"), calls);
    }

    @Test
    public void confirmDialogPushedAsideByTheQueueSaysSo() {
        ConfirmDialog d = new ConfirmDialog(activity, "", "该用户未登录是否进行登录", false, "", "", true);
        d.setOnDismissListener(passive -> calls.add("dismissed " + passive));
        d.show();
        // The flag given to dismiss reaches the dismiss listener unchanged.
        d.dismiss(true);
        assertFalse(d.isShowing());
        assertEquals(List.of("dismissed true"), calls);
    }

    @Test
    public void vipMessageConfirmLeavesClosingToTheListener() {
        // This dialog takes its text and a confirm action; its Android dialog is read through the
        // public dialog field.
        app.dialog2.MessageDialog d = new app.dialog2.MessageDialog(activity, "开通会员？", () -> calls.add("confirm"));
        d.show();
        assertEquals("开通会员？", view(d.dialog, R.id.tv_common_center).getText().toString());
        d.dialog.findViewById(R.id.tv_common_confirm).performClick();
        // Confirm runs the action but leaves the dialog open; only cancel closes it, without
        // calling anything.
        assertTrue(d.isShowing());
        d.dialog.findViewById(R.id.tv_common_cancel).performClick();
        assertFalse(d.isShowing());
        assertEquals(List.of("confirm"), calls);
    }
}
