/*
 * Robolectric tests for the entry and settings screens: the empty hop to the home screen, the home
 * tabs, the environment label, the guides, the health clock-in page, the live class and the
 * simulator sign-in screens. StudentSignIn.signIn runs before each test. Most tests open a screen
 * through Screens.open, act on it with a click or a direct listener call, and then read the next
 * started intent, the result code, the finishing flag or the view texts. The last test follows a
 * scanned simulator code twice: the first scan leads to payment, and the second, after the backend
 * marks the order paid, leads to the sign-in screen.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.bean.LoginSimulatorBean;
import com.rendatro.bean.SortModelBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.config.AppConfig;
import app.util.AppPreferences;

/**
 * The entry and setting screens: the home screen and the empty hop to it, the guide pages, the
 * environment switch, the live class, the health clock-in page and the simulator sign-in screens.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryScreensTest {

    @Before
    public void signIn() throws Exception {
        // Runs before every test, so each screen has a signed-in student.
        StudentSignIn.signIn();
    }

    @Test
    public void emptyActivityHandsOnToTheHomeScreenAndCloses() {
        EmptyActivity a = Screens.open(EmptyActivity.class, new Intent());
        // The first started intent must target MainActivity, and the empty screen must finish
        // itself.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeScreenTabsFollowTheChosenCity() {
        // Starts from the cached city, so only the extra tab differs from the signed-in state.
        SortModelBean city = AppPreferences.getCachedCity(null);
        // The extra tab is stored as "name,url"; the name before the comma is expected as a tab
        // label.
        city.setExtraTabs("驾考圈," + AppConfig.baseUrl + "h5/circle"); // the city's own tab: "name,url"
        AppPreferences.saveCityChoice(null, city);
        MainActivity a = Screens.open(MainActivity.class, new Intent());
        String texts = Screens.texts(a);
        assertTrue(texts, texts.contains("学车\n") && texts.contains("驾考圈\n") && texts.contains("我的\n"));

        // After this flag is saved false, a freshly opened home screen must drop the learning tab
        // but keep the exam tab.
        AppPreferences.saveStudyTabShown(a, false); // a city that hides the learning tab
        String hidden = Screens.texts(Screens.open(MainActivity.class, new Intent()));
        assertTrue(hidden, !hidden.contains("学车\n") && hidden.contains("考试\n"));
    }

    @Test
    public void environmentScreenNamesTheBaseUrlInUseAsAnotherEnvironment() {
        EnvironmentActivity a = Screens.open(EnvironmentActivity.class, new Intent());
        // The label is expected as the fixed prefix, then 其他环境：, then qxClientBaseUrl.
        assertEquals("当前环境：其他环境：" + AppConfig.qxClientBaseUrl,
                ((TextView) a.findViewById(R.id.current_url)).getText().toString());
    }

    @Test
    public void guideGoesOnToTheFirstCarTypeChoiceAndClearsTheFirstLogin() {
        // Set first, so the later assertion proves the guide cleared it.
        AppPreferences.saveFirstLogin(null, true);
        GuideActivity a = Screens.open(GuideActivity.class, new Intent());
        a.findViewById(R.id.tv_in).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StudySelectActivity.class.getName(), next.getComponent().getClassName());
        // The car-type screen is opened with isFirst set to true.
        assertTrue(next.getBooleanExtra("isFirst", false));
        assertTrue(!AppPreferences.isFirstLogin(a) && a.isFinishing());
    }

    @Test
    public void guideDefinitionClosesOnIKnow() {
        GuidDefinitionActivity a = Screens.open(GuidDefinitionActivity.class, new Intent());
        assertTrue(Screens.reachable(a.findViewById(R.id.banner)));
        a.findViewById(R.id.iv_guid_know).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void moduleDefinitionOfTheExamTypeOffersSkipAndSkipCloses() {
        // MODULE_TYPE 1 is the case in which the skip button must be visible.
        ModuleDefinitionActivity a = Screens.open(ModuleDefinitionActivity.class,
                new Intent().putExtra("MODULE_TYPE", 1));
        View skip = a.findViewById(R.id.iv_newer_activity_skip);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // Screens.tap looks for a view with the given text and clicks it; the assertion requires
        // that one was found.
        assertTrue(Screens.tap(a.getWindow().getDecorView(), "跳过")); // the skip button says so
        assertTrue(a.isFinishing());
    }

    @Test
    public void healthClockInOffersTheCoachClockIn() {
        HealthClockInActivity a = Screens.open(HealthClockInActivity.class, new Intent());
        assertEquals("教练健康打卡", ((TextView) a.findViewById(R.id.title_right_text)).getText().toString());
    }

    @Test
    public void liveClassAsksBeforeLeavingAndReturnsOkOnSure() {
        LiveHWActivity a = Screens.open(LiveHWActivity.class, new Intent());
        // The quit button asks first: the dialog text is checked, and only the sure button ends
        // the screen with RESULT_OK.
        a.findViewById(R.id.tv_live_quit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("退出直播课堂后将不再计时", ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());
        dialog.findViewById(R.id.dialog_sure).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void loginOutSimulatorClosesOnItsFinishIcon() {
        LoginOutSimulatorActivity a = Screens.open(LoginOutSimulatorActivity.class, new Intent());
        a.findViewById(R.id.login_out_finish_iv).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void simulatorLoginScreensShowTheSiteAndItsSignMode() {
        LoginSimulatorBean bean = new LoginSimulatorBean();
        // Sign mode 0 is expected to be labelled 随到随学 in the training-mode view.
        bean.schoolname = "浦东驾校模拟器";
        bean.stusignmode = 0;
        // Both simulator sign-in screens receive the same bean and must show the same texts; the
        // class name is each assertion's message.
        for (Class<? extends Activity> type : java.util.Arrays.asList(LoginSimulatorActivity.class, LoginSimulator4GActivity.class)) {
            Activity a = Screens.open(type, new Intent().putExtra("LOGIN_BEAN", bean));
            assertEquals(type.getSimpleName(), "浦东驾校模拟器",
                    ((TextView) a.findViewById(R.id.simulator_place_name_tv)).getText().toString());
            assertEquals(type.getSimpleName(), "随到随学",
                    ((TextView) a.findViewById(R.id.login_simulator_training_mode_tv)).getText().toString());
            assertTrue(type.getSimpleName(), Screens.reachable(a.findViewById(R.id.simulation_sign_ll)));
        }
    }

    @Test
    public void simulatorTimeBuysTheMostMinutesTheAmountTakes() {
        LoginSimulatorBean bean = new LoginSimulatorBean();
        // A subject-two unit price of 0.5, so the amount typed below is multiplied by it.
        bean.simubuyprice02 = "0.5";
        Activity a = Screens.open(LoginSimulatorActivity.class, new Intent().putExtra("LOGIN_BEAN", bean));
        a.findViewById(R.id.subject_two_pay_tv).performClick();
        View popup = shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.etAmount)).setText("600"); // the amount field's most
        assertEquals("支付宝支付：300.00¥", ((TextView) popup.findViewById(R.id.pop_pay_btn)).getText().toString());
    }

    @Test
    public void aSimulatorsCodeAsksToPayForItsTimeFirstThenShowsTheTimePaidAndTheHours() {
        MainActivity home = Screens.open(MainActivity.class, new Intent());
        com.qx.student.utils.QrCodeParse.parse(null, home, "http://m1"); // the code of the simulator m1 (徐汇驾校's)
        Screens.settle();
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals(SimulationPaymentActivity.class.getName(), pay.getComponent().getClassName());
        LoginSimulatorBean order = pay.getParcelableExtra("payment_data");
        // The order handed to payment carries the amount 80.0; the tolerance covers the
        // floating-point comparison.
        assertEquals(80.0, order.orderCreateResp.payAmount, 0.001);

        // Marks this order paid on the test backend, so the second scan takes the paid path.
        Screens.backend().markPaid(order.orderCreateResp.orderId); // as only a test may
        com.qx.student.utils.QrCodeParse.parse(null, home, "http://m1");
        Screens.settle();
        // The intent started by the second scan is opened as LoginSimulatorActivity.
        Activity a = Screens.open(LoginSimulatorActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("徐汇驾校", OrderScreensTest.text(a, R.id.simulator_place_name_tv)); // the simulator's school (README)
        // The paid time and the hour progress both come from the simulator's data after payment.
        assertEquals("60分钟", OrderScreensTest.text(a, R.id.subject_two_study_time_tv));
        assertEquals("已学0学时/共4学时", OrderScreensTest.text(a, R.id.login_simulator_subject_process_two_tv));
    }
}
