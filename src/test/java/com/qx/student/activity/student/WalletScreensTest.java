package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The wallet screens: paying an order and activating a card.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {

    @Before
    public void signIn() {
        StudyScreensTest.signIn();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void walletPayShowsTheAmountOfTheOrder() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WalletPayNewPlatformActivity.start(caller, 12.5, "o1", false, 30);
        Intent started = shadowOf(caller).getNextStartedActivity();
        WalletPayNewPlatformActivity a = Screens.open(WalletPayNewPlatformActivity.class, started);
        assertEquals("12.50", text(a, R.id.tv_pay_money));
        assertEquals("支付12.5元", text(a, R.id.tv_wallet_pay_money));
    }

    @Test
    public void vipActivationAsksForACodeAndSubmitsItOnce() {
        VipActiviteActivity a = Screens.open(VipActiviteActivity.class, new Intent());
        a.findViewById(R.id.vip_submit).performClick();
        assertEquals("请输入激活码", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.pwd_context)).setText("CARD-0001");
        a.findViewById(R.id.vip_submit).performClick();
        // a second tap while the check is out is refused
        a.findViewById(R.id.vip_submit).performClick();
        assertEquals("正在提交，请稍候…", ShadowToast.getTextOfLatestToast());
    }
}
