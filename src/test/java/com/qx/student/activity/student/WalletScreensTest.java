/*
 * Robolectric tests of the pay and activation screens, each run with a signed-in student unless
 * the test signs out first. Screens with a static start method are launched from a bare
 * Robolectric activity, and the captured Intent is then opened. The extras checked are therefore
 * exactly the ones start writes. Each test then reads amounts by view id, clicks, settles and
 * checks toasts, dialogs, flags or the next started activity.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.bean.LoginSimulatorBean;
import com.qx.student.utils.LogoutUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet and payment screens: paying an order or simulator time, the settlement list, and
 * activating a card.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {

    @Before
    public void signIn() {
        StudyScreensTest.signIn();
    }

    @Test
    public void walletPayShowsTheAmountOfTheOrder() {
        // A bare activity is all start needs. Its shadow records the Intent instead of launching
        // anything.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WalletPayNewPlatformActivity.start(caller, 12.5, "o1", false, 30);
        Intent started = shadowOf(caller).getNextStartedActivity();
        WalletPayNewPlatformActivity a = Screens.open(WalletPayNewPlatformActivity.class, started);
        // The same 12.5 is shown two ways, padded to "12.50" in one view and as "支付12.5元" in the
        // other.
        assertEquals("12.50", Screens.text(a, R.id.tv_pay_money));
        assertEquals("支付12.5元", Screens.text(a, R.id.tv_wallet_pay_money));
    }

    @Test
    public void vipActivationAsksForACodeAndSubmitsItOnce() {
        VipActiviteActivity a = Screens.open(VipActiviteActivity.class, new Intent());
        // Submitting with the code field empty is refused with a toast.
        a.findViewById(R.id.vip_submit).performClick();
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.pwd_context)).setText("CARD-0001");
        // The first tap sends the code. The second comes before settle, while the check is still
        // out.
        a.findViewById(R.id.vip_submit).performClick();
        // a second tap while the check is out is refused
        a.findViewById(R.id.vip_submit).performClick();
        assertEquals("正在提交，请稍候…", ShadowToast.getTextOfLatestToast());
        Screens.settle(); // the check comes back in this test, not into the next test's looper
    }

    @Test
    public void aVipCardShowsItsProductToConfirmAndIsRefusedOnceExchanged() {
        VipActiviteActivity a = Screens.open(VipActiviteActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.pwd_context)).setText("VIP20261201");
        // The dialog shows the product that this code exchanges for, and confirming it exchanges
        // the code.
        a.findViewById(R.id.vip_submit).performClick();
        Screens.settle();
        TextView product = ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_center);
        assertEquals("科目一 精选题库", product.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_common_confirm).performClick();
        Screens.settle();

        // Sending the same code again after the exchange gets the used-code toast.
        a.findViewById(R.id.vip_submit).performClick();
        Screens.settle();
        assertEquals("兑换码已使用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void simulatorPaymentShowsTheOrderAndPaysOnlyOnceTheAgreementIsTicked() {
        // The order sits nested under orderCreateResp, and Gson sets only the four fields given.
        LoginSimulatorBean order = new Gson().fromJson(
                "{\"orderCreateResp\":{\"payAmount\":80.0,\"fee\":0.5,\"orderId\":\"o1\",\"channelId\":\"wx\"}}", LoginSimulatorBean.class);
        SimulationPaymentActivity a = Screens.open(SimulationPaymentActivity.class, new Intent().putExtra("payment_data", order));
        // The amounts are shown as the double prints, 80.0 as "80.0元", not padded to two places.
        assertEquals("80.0元", Screens.text(a, R.id.tv_simulation_train_cost));
        assertEquals("0.5元", Screens.text(a, R.id.tv_simulation_train_cost_fee));

        // Paying before the agreement is ticked leaves getCheckIsPay false.
        a.findViewById(R.id.simulation_pay_btn).performClick();
        assertFalse(a.getCheckIsPay());
        a.findViewById(R.id.iv_simulation_pay_agreement).performClick();
        a.findViewById(R.id.simulation_pay_btn).performClick();
        // off to WeChat's mini program to pay; here WeChat is not installed, which the student is told
        assertTrue(a.getCheckIsPay());
        assertEquals("请安装微信后，进行支付",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text)).getText().toString());
    }

    @Test
    public void walletPayShowsTheSimulatorAmountAndSendsASignedOutStudentToLogin() {
        // Signs out before opening, so the pay screen sends the student to login.
        LogoutUtil.logout(RuntimeEnvironment.getApplication());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WalletPayActivity.start(caller, "wx", 80.456, "b1", "3");
        WalletPayActivity a = Screens.open(WalletPayActivity.class, shadowOf(caller).getNextStartedActivity());
        // Rounding would give "80.46", so the shown "80.45" proves the amount is cut.
        assertEquals("80.45", Screens.text(a, R.id.tv_pay_money)); // cut to two places, not rounded
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // the settlement list too asks for the student first
        SubjectOrderListActivity list = Screens.open(SubjectOrderListActivity.class, new Intent().putExtra("SUBJECT_TYPE", 2));
        // The list is opened with SUBJECT_TYPE 2 and must also start LoginActivity first.
        assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }
}
