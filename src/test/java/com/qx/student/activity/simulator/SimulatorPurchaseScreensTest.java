/*
 * Checks the simulator purchase activity while a student is signed in against the test backend
 * held by Screens. Before each test the session is cleared and PHONE is signed in through
 * PassportScreensTest.signIn. open() hands the activity a SimulatorInfoBean parsed from JSON, plus
 * school, sid and simulator ids. askCode types a number, taps the code button and settles pending
 * work, so the backend has recorded the request before the test asserts. A paid order for this
 * product under PHONE turns that request into a warning dialog instead of a sent code.
 */
package com.qx.student.activity.simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.activity.passport.PassportScreensTest;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.SimulatorInfoBean;
import com.qx.student.utils.LogoutUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.StudentApi;
import app.net.ApiRequests;

/**
 * The simulator purchase screen: the buyer and price it was handed, the code for a number without
 * a paid order of the simulator product, and the repeat-payment warning for a number that has one.
 */
@RunWith(RobolectricTestRunner.class)
public class SimulatorPurchaseScreensTest {

    /**
     * This is the signed-in student's number. The paid-order test orders under this account and
     * then asks a code for this same number.
     */
    private static final String PHONE = "13800000041";

    @Before
    public void signedIn() throws Exception {
        // Clears any sign-in left in the stores by an earlier test before signing in again.
        LogoutUtil.logout(RuntimeEnvironment.getApplication());
        PassportScreensTest.signIn(PHONE);
    }

    private static SimulatorTrainActivity open() {
        // The bean carries what the first test expects masked or formatted: the name 张三丰 shows as
        // 张**, the ID number as 3101****1234, and the price 80.00 as ¥80.
        SimulatorInfoBean simulator = JSON.parseObject("{\"skuId\":\"p4\",\"username\":\"张三丰\","
                + "\"acctId\":\"310101199001011234\",\"price\":\"80.00\",\"cityCode\":\"310100\"}", SimulatorInfoBean.class);
        // skuId p4 is the same product that the paid-order test orders.
        return Screens.open(SimulatorTrainActivity.class, new Intent().putExtra("bean", simulator)
                .putExtra("schoolId", "s2").putExtra("sid", "1001").putExtra("simulatorId", "d1"));
    }

    private static void askCode(SimulatorTrainActivity screen, String phone) {
        ((TextView) screen.findViewById(R.id.et_input_phone)).setText(phone);
        // Settling afterwards lets the code request and its callback finish before the caller
        // checks the backend or the toast.
        screen.findViewById(R.id.btn_phone_code).performClick();
        Screens.settle();
    }

    /**
     * Collects the text of every TextView under the view, depth first, each followed by a newline.
     * A TextView's own text ends the walk, and any other non-group view yields an empty string. It
     * is used here on a dialog's decor view.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder out = new StringBuilder();
        // The instanceof check sits in the loop condition, so a view that is not a group stops
        // before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void showsTheMaskedBuyerAndPriceAndSendsACodeToANumberWithoutOrder() {
        SimulatorTrainActivity screen = open();
        String shown = Screens.texts(screen);
        // Each assertion passes the whole screen text as its message, so a failure shows what was
        // actually rendered.
        assertTrue(shown, shown.contains("张**"));
        assertTrue(shown, shown.contains("3101****1234"));
        assertTrue(shown, shown.contains("¥80"));

        askCode(screen, "13800000042");
        // A number with no order for the product gets a code stored by the backend, and the
        // success toast shows.
        assertNotNull(Screens.backend().codeSentTo("13800000042"));
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void numberWithAPaidOrderOfTheSimulatorIsWarnedInsteadOfSentACode() {
        // The student orders an hour of simulator (the product the screen sells) as the app does, and pays it.
        StudentApi.addCarOrder("p4", "u", "s2", "C1", new ApiRequests.ResultCallback<BaseRespense>() {
            @Override
            public void onError() {
            }

            @Override
            public void callback(BaseRespense answer) {
                // The order id is read from the JSON data of the answer. Marking that order paid
                // is what makes the later code request meet an existing purchase.
                Screens.backend().markPaid(JSON.parseObject(answer.getData()).getString("orderId"));
            }
        });
        // Settling before the screen opens ensures the order has been created and paid first.
        Screens.settle();
        SimulatorTrainActivity screen = open();
        // Asks for the number that owns the paid order.
        askCode(screen, PHONE);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        String shown = texts(warning.getWindow().getDecorView());
        assertTrue(shown, shown.contains("重复支付提醒"));
        assertTrue(shown, shown.contains("该手机号已购买过此商品"));
        // The backend holds no code for this number, because the warning took the place of sending
        // one.
        assertEquals(null, Screens.backend().codeSentTo(PHONE));
    }

    @Test
    public void screenHandedNoSimulatorStillSendsTheCode() {
        // the order lookup of the QR code may answer with no simulator: the screen opens with no bean
        SimulatorTrainActivity screen = Screens.open(SimulatorTrainActivity.class, new Intent()
                .putExtra("schoolId", "s2").putExtra("sid", "1001").putExtra("simulatorId", "d1"));
        // Even without the bean the code request goes through and reaches the backend.
        askCode(screen, "13800000043");
        assertNotNull(Screens.backend().codeSentTo("13800000043"));
    }
}
