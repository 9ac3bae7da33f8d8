/*
 * Builds each two-button dialog in a Robolectric activity. It checks the dialog's texts, which
 * views are hidden for blank input, and the order of closing and calling back. Listeners record
 * isShowing or isDialogShowing when they run. A recorded "false" therefore means the dialog was
 * dismissed before the callback, and "true" means it was dismissed after. CommonTwoButtonDialog
 * and FlutterTwoButtonDialog are opened with showDialog; the other two are opened with show.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qx.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.util.AndroidUtil;

/**
 * The two-button dialogs: CommonTwoButtonDialog, TwoButtonDialog, TipsDialog and
 * FlutterTwoButtonDialog.
 */
@RunWith(RobolectricTestRunner.class)
public class TwoButtonDialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * Reads the shown text of the view with this id from the given dialog. It throws if the view
     * is absent or is not a TextView.
     */
    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void commonTwoButtonShowsTextsAndClosesBeforeCallingBack() {
        // As the assertions below show, the arguments map to top text, head, a colour, centre
        // text, an unused-here null, confirm label and cancel label.
        CommonTwoButtonDialog d = new CommonTwoButtonDialog(activity, "提示", "标题", "#FF0000", "内容", null, "确定", "取消");
        d.setListener(new CommonTwoButtonDialog.CommonTwoButtonDialogListener() {
            @Override
            public void onDialogLeftClick() {
                calls.add("left " + d.isDialogShowing());
            }

            @Override
            public void onDialogRightClick() {
                calls.add("right " + d.isDialogShowing());
            }
        });
        d.showDialog();
        assertEquals("提示", text(d.dialog, R.id.tv_two_bt_common_dialog));
        assertEquals("标题", text(d.dialog, R.id.tv_two_bt_common_head));
        assertEquals("内容", text(d.dialog, R.id.tv_two_bt_common_center));
        assertEquals("确定", text(d.dialog, R.id.tv_two_bt_common_confirm));
        assertEquals("取消", text(d.dialog, R.id.tv_two_bt_common_cancel));
        // Confirm leads to onDialogRightClick and cancel to onDialogLeftClick. Both run after the
        // dialog has closed, as the two "false" entries show.
        d.dialog.findViewById(R.id.tv_two_bt_common_confirm).performClick();
        d.showDialog();
        d.dialog.findViewById(R.id.tv_two_bt_common_cancel).performClick();
        assertEquals(List.of("right false", "left false"), calls);
    }

    @Test
    public void commonTwoButtonHidesBlankButtonsAndEmptyContent() {
        // The checks run right after construction, without showing the dialog, so the visibilities
        // are set in the constructor. A single-space cancel label is hidden just like an empty
        // one, and empty content hides the centre text.
        CommonTwoButtonDialog d = new CommonTwoButtonDialog(activity, "提示", "标题", "", "", null, "知道了", " ");
        assertEquals(View.VISIBLE, d.dialog.findViewById(R.id.tv_two_bt_common_confirm).getVisibility());
        assertEquals(View.GONE, d.dialog.findViewById(R.id.tv_two_bt_common_cancel).getVisibility());
        assertEquals(View.GONE, d.dialog.findViewById(R.id.tv_two_bt_common_center).getVisibility());
    }

    @Test
    public void twoButtonConfirmCallsBackAndCancelOnlyCloses() {
        // The head view shows the second argument, "90", not the first.
        TwoButtonDialog d = new TwoButtonDialog(activity, "成绩", "90", "#333333", "分", "#FF0000", "分享", "取消");
        d.setListener(() -> calls.add("confirm " + d.isShowing()));
        d.show();
        assertEquals("90", text(d.dialog, R.id.tv_two_bt_common_head));
        // Confirm calls back while the dialog is still open ("confirm true") and closes it
        // afterwards.
        d.dialog.findViewById(R.id.tv_two_bt_common_confirm).performClick();
        assertEquals(List.of("confirm true"), calls);
        assertFalse(d.isShowing());
        d.show();
        // Cancel only closes the dialog: the size of calls stays at one.
        d.dialog.findViewById(R.id.tv_two_bt_common_cancel).performClick();
        assertFalse(d.isShowing());
        assertEquals(1, calls.size());
    }

    @Test
    public void tipsCancelCallsBackBeforeClosingAndConfirmAfter() {
        TipsDialog d = new TipsDialog(activity, "标题", "正文", "说明");
        d.setListener(new TipsDialog.TipsDialogListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm " + d.isShowing());
            }

            @Override
            public void onCancel() {
                calls.add("cancel " + d.isShowing());
            }
        });
        d.show();
        assertEquals("说明", text(d.dialog, R.id.tips_dialog_desc_text));
        // Cancel calls back while the dialog is open and then closes it, so the test shows the
        // dialog again before confirm. Confirm closes first and then calls back.
        d.dialog.findViewById(R.id.tips_dialog_cancel).performClick();
        d.show();
        d.dialog.findViewById(R.id.tips_dialog_sure).performClick();
        assertEquals(List.of("cancel true", "confirm false"), calls);
        assertTrue(!d.isShowing());
    }

    @Test
    public void flutterTwoButtonPushesTitleDownWithoutTopTextAndCloseOnlyCloses() {
        // An empty first text hides the top view. The title's top margin is then 50dp, converted
        // to pixels by AndroidUtil.dpToPx for the comparison.
        FlutterTwoButtonDialog d = new FlutterTwoButtonDialog(activity, "", "标题", "#333333", "内容", "#666666", "确定", "取消");
        d.setListener(new FlutterTwoButtonDialog.FlutterTwoButtonDialogListener() {
            @Override
            public void onDialogLeftClick() {
                calls.add("left");
            }

            @Override
            public void onDialogRightClick() {
                calls.add("right " + d.isDialogShowing());
            }
        });
        d.showDialog();
        assertEquals(View.GONE, d.dialog.findViewById(R.id.tv_two_bt_common_dialog).getVisibility());
        ViewGroup.MarginLayoutParams title = (ViewGroup.MarginLayoutParams) d.dialog.findViewById(R.id.tv_two_bt_common_head).getLayoutParams();
        assertEquals(AndroidUtil.dpToPx(activity, 50), title.topMargin);
        // The close icon dismisses the dialog without any listener call, so "left" is never
        // recorded.
        d.dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(d.isDialogShowing());
        d.showDialog();
        d.dialog.findViewById(R.id.tv_two_bt_common_confirm).performClick();
        // Only the confirm callback appears, and it ran after the dialog had closed.
        assertEquals(List.of("right false"), calls);
    }
}
