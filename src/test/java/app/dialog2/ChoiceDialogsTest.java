/*
 * Drives PayTypeDialog and StageSelectDialog through their own views in a Robolectric activity by
 * tapping option rows and action buttons. Each listener call is written into calls as a string.
 * Each test ends by comparing calls with an exact list, so both the number and the order of
 * callbacks are checked.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.qx.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The choice sheets built on ClickableDialog and BottomClickableDialog: PayTypeDialog and
 * StageSelectDialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceDialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    @Test
    public void payTypeReportsTheChosenWayAndCloses() {
        PayTypeDialog d = new PayTypeDialog(activity);
        d.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        // WeChat is selected as soon as the dialog is shown. That is why a submit with no row
        // tapped would report the WeChat way.
        assertTrue(shown.findViewById(R.id.iv_wechat_select).isSelected());
        // Without a listener submitting does nothing.
        shown.findViewById(R.id.tv_submit_pay).performClick();
        assertTrue(d.isShowing());
        d.setPayListener((view, usingWechat) -> calls.add("wechat " + usingWechat));
        // Tapping the Alipay row moves the selection mark from WeChat to Alipay, so the next
        // submit reports false and closes the dialog.
        shown.findViewById(R.id.cl_ali_pay).performClick();
        assertTrue(shown.findViewById(R.id.iv_ali_select).isSelected());
        assertFalse(shown.findViewById(R.id.iv_wechat_select).isSelected());
        shown.findViewById(R.id.tv_submit_pay).performClick();
        assertFalse(d.isShowing());
        // The test reuses the views found in shown after showing again, so it relies on show
        // reopening the same window rather than building a new one.
        d.show();
        shown.findViewById(R.id.cl_wechat).performClick();
        shown.findViewById(R.id.tv_submit_pay).performClick();
        // There is one entry per submit made while a listener was set; the submit with no listener
        // added nothing.
        assertEquals(List.of("wechat false", "wechat true"), calls);
    }

    @Test
    public void stageSelectStartsWithTheChosenStageAndCancelCloses() {
        StageSelectDialog d = new StageSelectDialog(activity);
        d.setListener((v, stageOne) -> calls.add("stageOne " + stageOne));
        d.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        // Choosing stage four is what makes the start button report stageOne as false.
        shown.findViewById(R.id.cl_stage_four_select).performClick();
        assertTrue(shown.findViewById(R.id.iv_stage_four_select).isSelected());
        shown.findViewById(R.id.tv_start).performClick();
        assertFalse(d.isShowing());
        d.show();
        // Cancel closes the dialog without calling the listener, which is why calls holds only the
        // entry from the start button.
        shown.findViewById(R.id.tv_cancel).performClick();
        assertFalse(d.isShowing());
        assertEquals(List.of("stageOne false"), calls);
    }
}
