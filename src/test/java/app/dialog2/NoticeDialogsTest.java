package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.qx.student.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-action notices of app.dialog2: CommonDialog, CodeBindDialog, DiscountDialog,
 * and AccountCancelDialog.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeDialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmButtonsCallBackAndClose() {
        CommonDialog common = new CommonDialog(activity, "已绑定", "返回", "好的");
        common.setListener(() -> calls.add("common " + common.isShowing()));
        common.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("已绑定", text(shown, R.id.tv_common_dialog));
        assertEquals("好的", text(shown, R.id.tv_common_confirm));
        shown.findViewById(R.id.tv_common_confirm).performClick();
        assertFalse(common.isShowing());

        CodeBindDialog bind = new CodeBindDialog(activity, "绑定教练？", "取消", "绑定");
        bind.setListener(() -> calls.add("bind " + bind.isShowing()));
        bind.show();
        shown = ShadowDialog.getLatestDialog();
        assertEquals("绑定教练？", text(shown, R.id.tv_code_bind_dialog));
        shown.findViewById(R.id.tv_code_bind_confirm).performClick();
        assertFalse(bind.isShowing());

        DiscountDialog discount = new DiscountDialog(activity);
        discount.setUseListener(() -> calls.add("use " + discount.isShowing()));
        discount.show();
        discount.dialog.findViewById(R.id.iv_twitter_share_cancel).performClick();
        assertFalse(discount.isShowing());
        discount.show();
        discount.dialog.findViewById(R.id.dialog_go_to_use_discount).performClick();
        assertFalse(discount.isShowing());

        assertEquals(List.of("common false", "bind true", "use true"), calls);
    }

    @Test
    public void accountCancelShowsTheTextAndConfirmCloses() {
        AccountCancelDialog d = new AccountCancelDialog(activity, "注销后数据无法恢复", true);
        d.show();
        assertEquals("注销后数据无法恢复", text(d.getDialog(), R.id.tv_two_bt_common_head));
        d.getDialog().findViewById(R.id.tv_two_bt_common_confirm).performClick();
        assertFalse(d.getDialog().isShowing());
    }
}
