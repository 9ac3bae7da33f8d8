/*
 * Shows each single-action dialog in a Robolectric activity, clicks its buttons through the
 * dialog's views, and checks the texts, whether the dialog is still showing, and the listener
 * calls recorded in calls. Each listener records isShowing at the moment it runs. A "true" or
 * "false" in a recorded entry therefore shows whether the dialog closed after or before the
 * callback. The native ad test reads the closed flag through SpUtils, the store the test expects
 * the dialog to write to.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.utils.TopOnUnifiedNativeAdsManager;
import com.rendatro.bean.AppUpgradeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stats.SpUtils;

/**
 * The one-action notices of app.dialog2: CommonDialog, CodeBindDialog, DiscountDialog,
 * AccountCancelDialog, UpgradeDialog
 * and NativeAdDialog.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeDialogsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    /**
     * Reads the shown text of the view with this id. It throws if the view is absent or is not a
     * TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void confirmButtonsCallBackAndClose() {
        CommonDialog common = new CommonDialog(activity, "已绑定", "返回", "好的");
        // The expected "common false" shows that this dialog closes before it calls the listener.
        common.setListener(() -> calls.add("common " + common.isShowing()));
        common.show();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals("已绑定", text(shown, R.id.tv_common_dialog));
        assertEquals("好的", text(shown, R.id.tv_common_confirm));
        shown.findViewById(R.id.tv_common_confirm).performClick();
        assertFalse(common.isShowing());

        CodeBindDialog bind = new CodeBindDialog(activity, "绑定教练？", "取消", "绑定");
        // The expected "bind true" shows that, unlike CommonDialog, this dialog calls back while
        // still open and closes afterwards.
        bind.setListener(() -> calls.add("bind " + bind.isShowing()));
        bind.show();
        shown = ShadowDialog.getLatestDialog();
        assertEquals("绑定教练？", text(shown, R.id.tv_code_bind_dialog));
        shown.findViewById(R.id.tv_code_bind_confirm).performClick();
        assertFalse(bind.isShowing());

        DiscountDialog discount = new DiscountDialog(activity);
        discount.setUseListener(() -> calls.add("use " + discount.isShowing()));
        discount.show();
        // The cancel icon closes the dialog without calling the use listener; only the later
        // go-to-use click adds an entry.
        discount.dialog.findViewById(R.id.iv_twitter_share_cancel).performClick();
        assertFalse(discount.isShowing());
        discount.show();
        discount.dialog.findViewById(R.id.dialog_go_to_use_discount).performClick();
        assertFalse(discount.isShowing());

        // Each dialog contributes exactly one entry, and the order of the entries follows the
        // order of the clicks.
        assertEquals(List.of("common false", "bind true", "use true"), calls);
    }

    @Test
    public void accountCancelShowsTheTextAndConfirmCloses() {
        AccountCancelDialog d = new AccountCancelDialog(activity, "注销后数据无法恢复", true);
        d.show();
        // AccountCancelDialog is reached through getDialog, while the other dialogs here expose
        // their window as a dialog field.
        assertEquals("注销后数据无法恢复", text(d.getDialog(), R.id.tv_two_bt_common_head));
        d.getDialog().findViewById(R.id.tv_two_bt_common_confirm).performClick();
        assertFalse(d.getDialog().isShowing());
    }

    @Test
    public void upgradeHidesCancelWhenForcedAndStaysOpenOnSure() {
        AppUpgradeBean bean = new AppUpgradeBean();
        bean.setAppUpgradeContent("修复已知问题");
        // The test treats type "0" as the forced case: the cancel button is gone and sure leaves
        // the dialog open.
        bean.setAppUpgradeType("0");
        bean.setAppUpgradeWay("2");
        UpgradeDialog forced = new UpgradeDialog(activity, bean, "以后再说", "立即更新");
        forced.setListener(new UpgradeDialog.UpgradeListener() {
            @Override
            public void onCancelClick(View view) {
                calls.add("cancel");
            }

            @Override
            public void onSureClick(View view) {
                calls.add("sure");
            }
        });
        forced.show();
        assertEquals("修复已知问题", text(forced.dialog, R.id.item_update_content));
        assertEquals(View.GONE, forced.dialog.findViewById(R.id.item_upgrade_cancel).getVisibility());
        // Sure on the forced dialog calls back, giving the first "sure" in calls, yet the dialog
        // stays showing.
        forced.sureButton.performClick();
        assertTrue(forced.isShowing());

        // The same bean with type "1" gives a dialog whose cancel closes it. Reusing the first
        // listener object makes both dialogs write to the same calls list.
        bean.setAppUpgradeType("1");
        UpgradeDialog optional = new UpgradeDialog(activity, bean, "以后再说", "立即更新");
        optional.setListener(forced.listener);
        optional.show();
        optional.dialog.findViewById(R.id.item_upgrade_cancel).performClick();
        assertFalse(optional.isShowing());
        optional.show();
        optional.sureButton.performClick();
        assertFalse(optional.isShowing());
        // There are three entries: the forced sure, then the optional cancel and the optional
        // sure, each of which closed the optional dialog.
        assertEquals(List.of("sure", "cancel", "sure"), calls);
    }

    @Test
    public void nativeAdCloseAndBackKeyRecordThatTheUserClosedTheAd() {
        NativeAdDialog d = new NativeAdDialog(activity, new TopOnUnifiedNativeAdsManager());
        d.show();
        d.dialog.findViewById(R.id.iv_native_unified_close).performClick();
        assertFalse(d.dialog.isShowing());
        // Closing by the icon stores TRUE under isNativeUnifiedClose.
        assertEquals(Boolean.TRUE, SpUtils.get(activity, "isNativeUnifiedClose", false));

        // The flag is reset here so the back-key check below is not passed by the value left from
        // the close icon.
        SpUtils.put(activity, "isNativeUnifiedClose", Boolean.FALSE);
        d.show();
        // A back key press sent through the window must record the same flag as the close icon.
        d.dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Boolean.TRUE, SpUtils.get(activity, "isNativeUnifiedClose", false));
    }
}
