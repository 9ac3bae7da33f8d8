/*
 * Shows each prompt dialog on a Robolectric activity and reaches its views through
 * ShadowDialog.getLatestDialog(), which returns the most recently shown Android Dialog. That
 * lookup is only valid after show(), and a dialog shown later would replace it. Clicks are
 * recorded in calls, so each test can check which buttons call back and which ones close the
 * dialog.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qx.student.R;
import com.rendatro.ui.component.CircularProgressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The prompts of app.dialog: InputDialog, PhotoDialog, SignTipDialog and ProgressDialog2.
 */
@RunWith(RobolectricTestRunner.class)
public class PromptDialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Built per test instance, so every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @Test
    public void inputSureLeavesDialogOpenWithTheTypedTextAndCancelCloses() {
        InputDialog d = new InputDialog(activity, "修改姓名", "请输入姓名");
        d.setListener(new InputDialog.InputListener() {
            @Override
            public void onCancelClick(View view) {
                calls.add("cancel");
            }

            @Override
            public void onSureClick(View view) {
                calls.add("sure " + d.getInput());
            }
        });
        // Set before show(); with a limit of 4, typing five characters keeps the first four, which
        // is what getInput() returns.
        d.setMaxLength(4);
        d.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("修改姓名", ((TextView) shown.findViewById(R.id.dialog_input_title)).getText().toString());
        EditText edit = shown.findViewById(R.id.dialog_input_edit);
        assertEquals("请输入姓名", edit.getHint().toString());
        edit.setText("张三丰大侠");
        // Sure reports the current input but leaves the dialog open; only cancel closes it.
        shown.findViewById(R.id.dialog_input_sure).performClick();
        assertTrue(shown.isShowing());
        shown.findViewById(R.id.dialog_input_cancel).performClick();
        assertFalse(shown.isShowing());
        assertEquals(List.of("sure 张三丰大", "cancel"), calls);
    }

    @Test
    public void photoTakeAndPickCallBackThenCloseAndCancelOnlyCloses() {
        PhotoDialog d = new PhotoDialog(activity);
        d.setListener(new PhotoDialog.PhotoListener() {
            @Override
            public void onPhotoPickClick(View view) {
                calls.add("pick");
            }

            @Override
            public void onPhotoTakeClick(View view) {
                calls.add("take");
            }
        });
        // Each round reopens the dialog because every button closes it. Take and pick call back in
        // that order, while cancel only closes, so calls ends with two entries.
        for (int id : new int[]{R.id.photo_take, R.id.photo_pick, R.id.photo_cancel}) {
            d.show();
            ShadowDialog.getLatestDialog().findViewById(id).performClick();
            assertFalse(d.isShowing());
        }
        assertEquals(List.of("take", "pick"), calls);
    }

    @Test
    public void signTipShowStaysOpenAndOutCloses() {
        SignTipDialog d = new SignTipDialog(activity);
        d.setListener(new SignTipDialog.SignTipListener() {
            @Override
            public void onCancelClick(View view) {
                calls.add("out");
            }

            @Override
            public void onSureClick(View view) {
                calls.add("show");
            }
        });
        d.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        // The show button calls back and keeps the dialog open; the out button calls back and
        // closes it.
        shown.findViewById(R.id.sign_tip_show).performClick();
        assertTrue(d.isShowing());
        shown.findViewById(R.id.sign_tip_out).performClick();
        assertFalse(d.isShowing());
        assertEquals(List.of("show", "out"), calls);
    }

    @Test
    public void progressRunsToItsMaximumAndShowsTheGivenText() {
        ProgressDialog2 d = new ProgressDialog2(activity);
        // Text set before show() appears in progress_text once the dialog is shown.
        d.setProgressText("上传中");
        d.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        CircularProgressView progress = shown.findViewById(R.id.progress_view);
        // Right after show(), the progress already equals its maximum, compared with zero
        // tolerance.
        assertEquals(progress.getMaxProgress(), progress.getProgress(), 0f);
        assertEquals("上传中", ((TextView) shown.findViewById(R.id.progress_text)).getText().toString());
        d.dismiss();
        assertFalse(d.isShowing());
    }
}
