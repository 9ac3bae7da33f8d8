/*
 * Robolectric tests that open each fee and wallet screen through Screens.open and check three
 * things: what the screen shows, what it starts next (read from the shadow's next started
 * activity), and whether it finishes. The @Before hook signs out before every test, so a screen
 * meets no student unless the test signs one in itself, as the two promotion-code tests do through
 * PassportScreensTest.signIn. Screens.settle or Screens.waitOutTapGuard sits between a tap and its
 * assertion, so queued work or the tap guard has passed before the result is read.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.passport.PassportScreensTest;
import com.qx.student.utils.LogoutUtil;
import com.rendatro.bean.StudentAccountInfoBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The fee and wallet screens: the fee menu, the fee confirm and pay screens (which need the
 * signed-in student), the fee list by pay state, the withdrawal and the wallet lists signed out, and
 * the promotion-code purchase.
 */
@RunWith(RobolectricTestRunner.class)
public class FeeScreensTest {

    @Before
    public void signedOut() {
        // Runs before every test, so a sign-in left by an earlier test in the same run cannot
        // carry over.
        LogoutUtil.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void feeMenuOpensTheTrainingFeeConfirm() {
        ChargeActivity menu = Screens.open(ChargeActivity.class, new Intent());
        // The insurance entry must be hidden on the fee menu; only the training-fee entry is
        // tapped below.
        assertFalse(menu.findViewById(R.id.layout_baoxian_charge).isShown());
        menu.findViewById(R.id.layout_fee_charge).performClick();
        // getNextStartedActivity takes the launch recorded by the click, so its component and its
        // item extra show where the tap leads.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(ChargeConfirmActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("培训缴费", next.getStringExtra("item"));
    }

    @Test
    public void confirmAndPayLeaveAtOnceWhenNoStudentIsSignedIn() {
        // Both screens get the same item extra, and each assertion message carries the screen's
        // simple name, so a failure names the screen that misbehaved.
        for (Class<? extends Activity> screen : List.of(ChargeConfirmActivity.class, ChargePayActivity.class)) {
            Activity fee = Screens.open(screen, new Intent().putExtra("item", "培训缴费"));
            // The sign-in toast and isFinishing are checked together, showing that the screen
            // closes itself as soon as it is created.
            assertEquals(screen.getSimpleName(), "您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
            assertTrue(screen.getSimpleName(), fee.isFinishing());
        }
    }

    @Test
    public void walletScreensSendASignedOutStudentToSignIn() {
        // Withdrawal: the account handed over is shown; the fee tiers wait for a sign-in.
        StudentAccountInfoBean account = JSON.parseObject(
                "{\"cashAmt\":120.5,\"cardnum\":\"6222000011112222\",\"bankChannelId\":\"ch1\",\"acctNo\":\"a1\"}",
                StudentAccountInfoBean.class);
        // The account travels as the ACCOUNT extra, and its cash amount and card number are then
        // looked for in the screen's texts.
        Activity withdraw = Screens.open(ApplyWithdrawActivity.class, new Intent().putExtra("ACCOUNT", account));
        String texts = Screens.texts(withdraw);
        assertTrue(texts, texts.contains("¥120.5"));
        assertTrue(texts, texts.contains("6222000011112222"));
        // Opening the withdrawal while signed out also starts the login screen straight away.
        assertEquals(LoginActivity.class.getName(), shadowOf(withdraw).getNextStartedActivity().getComponent().getClassName());
        // asking for a code without the student asks nothing
        ((EditText) withdraw.findViewById(R.id.et_withdraw_money)).setText("20");
        Screens.waitOutTapGuard();
        withdraw.findViewById(R.id.btn_get_phone_code).performClick();
        // The screen is still open after the code tap, so the tap with no student neither closed
        // it nor sent it elsewhere.
        assertFalse(withdraw.isFinishing());

        // The bill and the frozen-balance lists ask for a sign-in and stay open.
        for (Class<? extends Activity> screen : List.of(BillDetailListActivity.class, BalanceFreezeDetailListActivity.class)) {
            // Both lists take a channel id and an account number; the same values as the
            // withdrawal account above are used.
            Activity list = Screens.open(screen, new Intent().putExtra("CHANNEL_ID", "ch1").putExtra("ACCTNO", "a1"));
            assertEquals(screen.getSimpleName(), LoginActivity.class.getName(),
                    shadowOf(list).getNextStartedActivity().getComponent().getClassName());
            // Unlike the confirm and pay screens, these lists start login but do not finish.
            assertFalse(screen.getSimpleName(), list.isFinishing());
        }
    }

    @Test
    public void walletListsSignedOutStopTheirPull() {
        for (Class<? extends Activity> screen : List.of(BillDetailListActivity.class, BalanceFreezeDetailListActivity.class)) {
            Activity list = Screens.open(screen, new Intent().putExtra("CHANNEL_ID", "ch1").putExtra("ACCTNO", "a1"));
            // Both lists use the same refresh layout id, so one loop covers both.
            SmartRefreshLayout refresh = list.findViewById(R.id.refresh_layout_bill);
            refresh.autoRefresh(); // as a pull down does: no student, so nothing is asked and the spinner stops
            // The state None, rather than Refreshing, shows that the refresh was ended and not
            // left spinning.
            assertEquals(screen.getSimpleName(), RefreshState.None, refresh.getState());
        }
    }

    @Test
    public void feeListHasATabAPayState() {
        ChargeListActivity list = Screens.open(ChargeListActivity.class, new Intent());
        String texts = Screens.texts(list);
        // The texts begin with the title followed by the three tabs in order, so reordering or
        // renaming a tab breaks this prefix.
        assertTrue(texts, texts.startsWith("缴费记录\n全部\n未缴费\n已缴费\n"));
        // With no student signed in, the list shows its empty-order text.
        assertTrue(texts, texts.contains("暂无订单"));
        assertTrue(Screens.reachable(list.findViewById(R.id.charge_viewpager)));
    }

    @Test
    public void promotionCodeMustBeWholeAndThenShowsTheDiscount() throws Exception {
        PassportScreensTest.signIn("13800000021");
        BuyForOnSaleActivity buy = Screens.open(BuyForOnSaleActivity.class, new Intent());
        // onComplete is called directly, as the code view would call it. The six-character code
        // here is refused with the incomplete-code toast, while the seven-character code below
        // gets through to the discount dialog.
        buy.onComplete(null, "ABC123");
        buy.findViewById(R.id.tv_get_the_discount).performClick();
        // Lets the request started by the tap finish before the toast is read.
        Screens.settle();
        assertEquals("请输入完整邀请码", ShadowToast.getTextOfLatestToast());

        buy.onComplete(null, "ABC1234");
        buy.findViewById(R.id.tv_get_the_discount).performClick();
        Screens.settle();
        // The discount card: going to use it leaves the purchase.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Tapping the dialog's go-to-use button is what finishes the purchase screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_go_to_use_discount).performClick();
        assertTrue(buy.isFinishing());
    }

    @Test
    public void promotionCodeEditedAfterItWasWholeIsRefused() throws Exception {
        PassportScreensTest.signIn("13800000021");
        BuyForOnSaleActivity buy = Screens.open(BuyForOnSaleActivity.class, new Intent());
        // Order matters here: a whole code is reported and completed, then a shorter text arrives,
        // and the tap must judge the latest text rather than the earlier completion.
        buy.onTextChange(null, "ABC1234"); // as the code view reports a whole code
        buy.onComplete(null, "ABC1234");
        buy.onTextChange(null, "ABC123"); // and then one character deleted again
        buy.findViewById(R.id.tv_get_the_discount).performClick();
        Screens.settle();
        assertEquals("请输入完整邀请码", ShadowToast.getTextOfLatestToast());
    }
}
