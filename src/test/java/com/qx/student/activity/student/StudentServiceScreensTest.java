/*
 * Robolectric tests that open the student's service screens as a signed-in student and check what
 * each one shows. Before every test, StudentSignIn.signIn stores a student, token and city in the
 * app's preferences. Each test then builds an intent from extras, opens the activity through
 * Screens.open, and checks its visible texts, chosen views or latest toast. When a screen's load
 * fails, the test expects the shared NET_ERROR text as a toast.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.qx.student.R;
import com.qx.student.Screens;
import com.rendatro.bean.OrderBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The student's service screens (personal data, account opening, scan code, exam notes, messages,
 * simulator bookings, order reasons, school details, hours, evaluation) opened from their intents by
 * a signed-in student. Their postApi calls fail (the code hides their URL format), so each shows what
 * its code shows on that error path, or what it computes from the extras and the kept student.
 */
@RunWith(RobolectricTestRunner.class)
public class StudentServiceScreensTest {

    /**
     * The toast text that the screens' failed-load paths show; it is compared with ShadowToast's
     * latest toast.
     */
    private static final String NET_ERROR = "网络错误，请稍后重试";

    @Before
    public void signIn() throws Exception {
        // Runs before each test, so every screen opened afterwards finds a stored student, token
        // and city.
        StudentSignIn.signIn();
    }

    @Test
    public void personalInformationShowsTheKeptStudentsName() {
        Activity screen = Screens.open(PersonalInformationNewActivity.class, new Intent());
        assertTrue(Screens.texts(screen), Screens.texts(screen).contains("学员0001"));
        // the school's block (its call buttons) only where the city shows the school
        assertFalse(screen.findViewById(R.id.iv_coach_phone).isShown());
    }

    @Test
    public void scanCodeShowsItsRefreshSecondsFromTheExtraAndTheFailedLoad() {
        Intent intent = new Intent().putExtra("saoTime", 300).putExtra("rltId", "r1");
        Activity screen = Screens.open(ScanCodeActivity.class, intent);
        // The saoTime extra of 300 shows up in the text as a 5-second refresh, so the number is
        // derived from the extra.
        assertTrue(Screens.texts(screen), Screens.texts(screen).contains("二维码每5秒自动刷新"));
        assertEquals(NET_ERROR, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void openAccountShowsItsFailureWhenTheOpeningFails() {
        Intent intent = new Intent().putExtra("CHANNEL_ID", "c1").putExtra("CHANEL_NAME", "银行")
                .putExtra("SCHOOL_CODE", "s1");
        Activity screen = Screens.open(OpenAccountActivity.class, intent);
        // Both views are checked together: the loading view is hidden and the failure view is
        // shown, so the screen has finished loading and is on its failure path.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_open_account_loading).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_open_account_failed).getVisibility());
    }

    @Test
    public void listsShowTheirEmptyHintsWhenNothingCame() {
        Activity exam = Screens.open(ExamKnowledgeListActivity.class, new Intent().putExtra("subjectPosition", 1));
        assertTrue(Screens.texts(exam), Screens.texts(exam).contains("暂无数据"));
        Activity messages = Screens.open(MessageActivity.class, new Intent().putExtra("isAppRunningForeground", true));
        assertTrue(Screens.texts(messages), Screens.texts(messages).contains("暂无消息通知"));
        Activity bookings = Screens.open(SimulationAppointmentActivity.class, new Intent());
        assertTrue(Screens.texts(bookings), Screens.texts(bookings).contains("暂无预约记录"));
        // The ViewPager must still be reachable even though its empty hint is shown.
        assertTrue(Screens.reachable(bookings.findViewById(R.id.simulation_viewpager)));
    }

    @Test
    public void screensLoadingByExtrasShowTheNetworkErrorWhenTheLoadFails() {
        Intent[] intents = {
                new Intent().putExtra("rltId", "r1"),
                new Intent().putExtra("schoolId", "s1").putExtra("isRegistration", false),
                new Intent().putExtra("cid", "c1").putExtra("rltId", "r1").putExtra("typeCd", "1"),
                new Intent().putExtra("sid", "1"),
        };
        Class<?>[] screens = {OrderOtherReasonActivity.class, SchoolDetailsNewActivity.class,
                EvaluationActivity.class, HourManagerActivity.class};
        // The intents and screens arrays are paired by index. The loop runs over screens.length,
        // so an extra intent is ignored and a missing one throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < screens.length; i++) {
            // Clearing the toasts keeps an earlier screen's toast from satisfying this screen's
            // assertion.
            ShadowToast.reset();
            // asSubclass throws ClassCastException if a class that is not an Activity is added to
            // the array.
            Activity a = Screens.open(screens[i].asSubclass(Activity.class), intents[i]);
            // The simple name is the assertion message, so a failure names the screen that broke.
            assertEquals(screens[i].getSimpleName(), NET_ERROR, ShadowToast.getTextOfLatestToast());
            // The implication is true for every other screen, so only SchoolDetailsNewActivity has
            // its course-set view checked.
            assertTrue(!(a instanceof SchoolDetailsNewActivity) || !a.findViewById(R.id.school_course_set_no_item).isShown()); // 暂无套餐 belongs to the course-set tab
        }
    }
    @Test
    public void schoolDetailsOpensOnItsSignUpTabForARegistration() {
        Intent intent = new Intent().putExtra("schoolId", "s1").putExtra("isRegistration", true);
        Activity screen = Screens.open(SchoolDetailsActivity.class, intent);
        // Page 1 is the pager's second page (pages count from zero); a registration intent opens
        // it instead of page 0.
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.school_details_view_pager)).getCurrentItem());
        assertTrue(Screens.reachable(screen.findViewById(R.id.school_details_appointment)));
        assertEquals(NET_ERROR, ShadowToast.getTextOfLatestToast());
    }

    /** Order details opened on an 8-9 o'clock plan from the orders' third tab (awaiting its evaluation). */
    private static Intent orderAwaitingItsEvaluation() {
        OrderBean order = new OrderBean();
        order.setPlanDate("2026-12-15");
        order.setBeginHour(8);
        order.setEndHour(9);
        // A tabPosition of 2 is the third tab, counting from zero; position 0 is the order's index
        // in that tab's list.
        return new Intent().putExtra("orderBean", order).putExtra("isForcedSign", "0")
                .putExtra("tabPosition", 2).putExtra("position", 0);
    }

    @Test
    public void orderDetailsLaysOutAnOrderAwaitingItsEvaluation() {
        Activity screen = Screens.open(OrderDetailsActivity.class, orderAwaitingItsEvaluation());
        String shown = Screens.texts(screen);
        // Both the action text and the status text must appear, so the layout follows the tab and
        // not just the order bean.
        assertTrue(shown, shown.contains("去评价") && shown.contains("待评价"));
    }

    @Test
    public void orderDetailsEvaluateAndCallWaitForTheFailedDetail() {
        Activity screen = Screens.open(OrderDetailsActivity.class, orderAwaitingItsEvaluation());
        // Screens.tap returns true only when it found and tapped a view with that text.
        assertTrue(Screens.texts(screen), Screens.tap(screen.getWindow().getDecorView(), "去评价"));
        screen.findViewById(R.id.order_details_phone).performClick();
        // getNextStartedActivity returns null when neither click started anything, because the
        // detail load failed.
        assertNull(shadowOf(screen).getNextStartedActivity()); // no detail came: nothing to evaluate or call
    }
}
