/*
 * Feeds scanned or pasted text to QrCodeParse and reads what follows from Robolectric's shadows:
 * the next started activity, the latest toast or the latest dialog. Codes are built as JSON with a
 * qrType, a ttl of 300 and a body, and the signed-in state comes from saved preferences or
 * PassportScreensTest.signIn. Static state such as the shared dialog queue, the jump bean and the
 * key is reset by the test that sets it.
 */
package com.qx.student.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qx.student.Screens;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.passport.PassportScreensTest;
import com.qx.student.activity.student.BuyForOnSaleActivity;
import com.qx.student.activity.student.OrderDetailActivity;
import com.qx.student.activity.student.SimulationPaymentActivity;
import com.rendatro.BootApp;
import com.rendatro.bean.UserInfoBean;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import app.config.AppConfig;
import app.crypto.CipherUtil;
import app.util.AppPreferences;
import app.util.JsonUtils;

/**
 * What a scanned code's text leads to (QrCodeParse.parse, as the scan screen calls it): the sign-in
 * screen for a signed-out user, the notice for a code that is stale, for another user or unknown,
 * and the order screen for an order to pay; also what a pasted study jump and a discount code lead to.
 */
@RunWith(RobolectricTestRunner.class)
public class QrCodeParseTest {

    private Activity activity;

    @Before
    public void setUp() {
        BootApp.sAppContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Passes null as the first argument along with the activity, then idles the main looper so
     * toasts and started screens are in place before the test reads them.
     */
    private void scan(String code) {
        QrCodeParse.parse(null, activity, code);
        ShadowLooper.idleMainLooper();
    }

    /**
     * For example, code("ORDER_TO_BE_PAID", "\"orderId\":\"o7\"") yields
     * {"qrType":"ORDER_TO_BE_PAID","ttl":300,"body":{"orderId":"o7"}}.
     */
    private static String code(String type, String body) {
        return "{\"qrType\":\"" + type + "\",\"ttl\":300,\"body\":{" + body + "}}";
    }

    @Test
    public void aSignedOutUserIsSentToSignInFirst() {
        // No user is saved in this test, so even a valid order code leads to the login screen.
        scan(code("ORDER_TO_BE_PAID", "\"orderId\":\"o7\""));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSimulatorsCodeScannedOnThePromotionScreenAsksToPayForItsTime() throws Exception {
        PassportScreensTest.signIn("13800000031");
        BuyForOnSaleActivity buy = Screens.open(BuyForOnSaleActivity.class, new Intent());
        // The two-argument parse is given the promotion screen itself as its host.
        QrCodeParse.parse(buy, "http://m1"); // the code of the simulator m1
        Screens.settle();
        assertEquals(SimulationPaymentActivity.class.getName(), shadowOf(buy).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPastedStudyJumpIsTakenOnlyForTheSignedInStudentAndAsksASignedOutOneToSignIn() {
        AppConfig.SignKeys.tertiaryKey = "0123456789abcdef"; // the test's own key, as the copying page shares it
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        // The paste holds the user JSON encrypted with the key as chiptext and the current time in
        // yyyy-MM-dd HH:mm:ss form as h5time; the saved user is the same u1, so the jump is kept
        // in AppConfig.h5JumpBean.
        String paste = "{\"chiptext\":\"" + CipherUtil.encrypt("{\"userId\":\"u1\"}", AppConfig.SignKeys.tertiaryKey)
                + "\",\"h5time\":\"" + today + "\"}";
        AppPreferences.saveUserInfo(JsonUtils.parseJsonObject("{\"userId\":\"u1\"}", UserInfoBean.class));
        QrCodeParse.parseCopyCode(activity, paste);
        assertEquals("u1", AppConfig.h5JumpBean.getUserId());

        // Clears the queued dialogs and the kept jump, then logs out, so the same paste is now
        // checked with no user.
        DialogManager.getInstance().clear(true);
        AppConfig.h5JumpBean = null;
        LogoutUtil.logout(activity);
        QrCodeParse.parseCopyCode(activity, paste);
        assertNull(AppConfig.h5JumpBean);
        assertNotNull(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该用户未登录是否进行登录"));
        DialogManager.getInstance().clear(true);
        // The key is static and would otherwise stay set for later tests.
        AppConfig.SignKeys.tertiaryKey = "";
    }

    @Test
    public void aMalformedDiscountCodeAfterAScannedOneAsksForNoLink() throws Exception {
        PassportScreensTest.signIn("13800000032");
        scan(code("PROMOTER_LEVEL1", "\"promoter\":\"p1\",\"type\":\"1\""));
        Screens.settle();
        assertNotNull(ShadowDialog.getLatestDialog()); // the discount card of the code scanned
        // Forgets the discount dialog so the check below sees only dialogs shown after this point.
        ShadowDialog.reset();
        // The body brace is never closed, so the text is not valid JSON.
        QrCodeParse.getDisCount("{\"qrType\":\"PROMOTER_LEVEL1\",\"body\":{");
        Screens.settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void thePromoterAccountCheckAsksNothingBeforeACityIsChosen() {
        AppPreferences.saveUserInfo(JsonUtils.parseJsonObject("{\"userId\":\"u1\"}", UserInfoBean.class));
        AppPreferences.cachedCity = null; // no city chosen yet
        // With a user saved but no cached city, the check starts no screen.
        QrCodeParse.hasAccount();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aSignedInUserGetsWhatTheCodesTypeAndBodySay() {
        UserInfoBean user = JsonUtils.parseJsonObject("{\"userId\":\"u1\"}", UserInfoBean.class);
        AppPreferences.saveUserInfo(user);
        AppPreferences.saveUserCenterUsername("13900000201");

        // Each row pairs the scanned text with the toast it must produce; the text is also the
        // assertion message, so a failure names its row.
        String[][] notices = {
                {code("THEORY_QR", "\"status\":\"1\",\"userName\":\"13900000201\""), "二维码已失效"},
                {code("THEORY_QR", "\"status\":\"0\",\"userName\":\"13900000299\""), "登录用户不一致,请核实APP登录账号"},
                {code("COUPON_X", ""), "不支持的二维码内容"},
                {"hello", "不支持的二维码内容，请更新APP版本后重试"},
                {"", "不支持的二维码内容，请更新APP版本后重试"},
        };
        for (String[] row : notices) {
            scan(row[0]);
            assertEquals(row[0], row[1], ShadowToast.getTextOfLatestToast());
        }

        // Unlike the signed-out case, an order code now opens the order details and passes the
        // order id under the extra key oder_id.
        scan(code("ORDER_TO_BE_PAID", "\"orderId\":\"o7\""));
        Intent order = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("o7", order.getStringExtra("oder_id"));
    }
}
