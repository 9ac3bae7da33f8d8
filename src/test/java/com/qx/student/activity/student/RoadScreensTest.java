/*
 * Drives the road-test device screens under Robolectric against the backend that Screens serves,
 * with a session opened before each test and closed after it through OrderScreensTest. Some tests
 * hand a screen its data as intent extras built on the spot, such as records or accounts parsed
 * with Gson; others first place a real order through StudentApi and open the screen on that
 * order's id. Each backend call is followed by Screens.settle before its answer is read, since the
 * answer only arrives once pending work has run. One test skips the network by setting a private
 * field and calling the screen's update method by reflection.
 */
package com.qx.student.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qx.student.R;
import com.qx.student.Screens;
import com.qx.student.bean.BaseRespense;
import com.qx.student.bean.RoadRecordListBean;
import com.qx.student.bean.VideoProductPayResultBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import app.api.StudentApi;
import app.util.AppPreferences;

/**
 * The road-test device screens: recharge records, one record's balance detail and the exam and
 * training record lists.
 */
@RunWith(RobolectricTestRunner.class)
public class RoadScreensTest {

    @Before
    public void setUp() {
        // Every test here needs a signed-in student, because orders are placed with the stored
        // user's id.
        OrderScreensTest.signIn();
    }

    @After
    public void tearDown() {
        // Signing out afterwards keeps this session from carrying into whatever test runs next.
        OrderScreensTest.signOut();
    }

    @Test
    public void rechargeRecordsShowCreditsAndDebitsInMinutes() {
        // Road status picks the sign: 0 is a credit and 1 is a debit, so 30.0 with status 0 reads
        // "+30分钟" and 10.0 with status 1 reads "-10分钟", with the amount shown as whole minutes.
        ArrayList<RoadRecordListBean> records = new ArrayList<>();
        records.add(record("微信充值", 0, 30.0));
        records.add(record("路考仪使用", 1, 10.0));
        RoadRechargeRecordActivity a = Screens.open(RoadRechargeRecordActivity.class,
                new Intent().putExtra("record_list_beans", records));
        String shown = Screens.texts(a);
        assertTrue(shown, shown.contains("微信充值\n2026-12-01 10:00\n+30分钟"));
        assertTrue(shown, shown.contains("路考仪使用\n2026-12-01 10:00\n-10分钟"));
    }

    private static RoadRecordListBean record(String channel, int status, double minutes) {
        // The create time is fixed so the asserted row text can include it word for word.
        RoadRecordListBean r = new RoadRecordListBean();
        r.setPayChannel(channel);
        r.setCreateTime("2026-12-01 10:00");
        r.setRoadStatus(status);
        r.setPayAmount(minutes);
        return r;
    }

    /** The student's order of a product, as the app places it: its id. */
    private static String order(String skuId, double price) {
        // Kept holds the callback's answer; value stays unset until settle has let the call
        // finish.
        OrderScreensTest.Kept<BaseRespense> placed = new OrderScreensTest.Kept<>();
        StudentApi.createCoachOrder(RuntimeEnvironment.getApplication(), price, new ArrayList<>(), skuId,
                AppPreferences.getUserInfo().getUserId(), placed);
        Screens.settle();
        // getObj declares a checked JSONException, which is rethrown unchecked so callers need no
        // throws clause.
        try {
            return placed.value.getObj(VideoProductPayResultBean.class).getOrderId();
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void balanceDetailOfTheStudentsDeviceOrderShowsRechargeOrUse() {
        // A price of 80 comes back on the detail screen as "80分钟": the order's amount reads as
        // minutes.
        String orderId = order("p4", 80);
        RoadBalanceDetailActivity a = Screens.open(RoadBalanceDetailActivity.class,
                new Intent().putExtra("road_id", orderId).putExtra("road_status", 0));
        assertEquals("路考仪充值", OrderScreensTest.text(a, R.id.tv_balance_title));
        assertEquals("80分钟", OrderScreensTest.text(a, R.id.tv_balance_train_time));
        assertEquals("充值时长", OrderScreensTest.text(a, R.id.tv_balance_train_time_desc));

        // The same order opened with road_status 1 swaps the title and the time label to the usage
        // wording, so the status extra alone chooses between the two.
        a = Screens.open(RoadBalanceDetailActivity.class, new Intent().putExtra("road_id", orderId).putExtra("road_status", 1));
        assertEquals("路考仪使用", OrderScreensTest.text(a, R.id.tv_balance_title));
        assertEquals("培训时长", OrderScreensTest.text(a, R.id.tv_balance_train_time_desc));
    }

    @Test
    public void rechargeCenterShowsTheChosenCoachAccountsMinutes() {
        // The account as the app reads it from the server's answer.
        com.qx.student.bean.RoadDeviceAccountBean account = new com.google.gson.Gson().fromJson(
                "{\"coachVo\":[{\"coachId\":\"k1\",\"userName\":\"王教练\",\"remainTime\":25},"
                        + "{\"coachId\":\"k2\",\"userName\":\"李教练\",\"remainTime\":5}]}",
                com.qx.student.bean.RoadDeviceAccountBean.class);
        // Index 1 selects the second coach, so the screen should show 李教练 and that account's
        // remainTime of 5.
        RoadRechargeCenterActivity a = Screens.open(RoadRechargeCenterActivity.class, new Intent()
                .putExtra("road_device_account", account).putExtra("road_account_select_index", 1));
        assertEquals("李教练", OrderScreensTest.text(a, R.id.tv_recharge_center_school_name));
        assertEquals("5", OrderScreensTest.text(a, R.id.tv_road_total_time));
        // Two coach accounts: the student may switch between them.
        assertEquals(android.view.View.VISIBLE, a.findViewById(R.id.iv_recharge_center_change_account).getVisibility());
        // One coach account: nothing to switch to, neither the button nor its word shows.
        account.setCoachVo(new ArrayList<>(account.getCoachVo().subList(0, 1)));
        // With a single coach and no index extra, the switch word is still in the layout but takes
        // no width.
        a = Screens.open(RoadRechargeCenterActivity.class, new Intent().putExtra("road_device_account", account));
        assertEquals(0, Screens.find(a.getWindow().getDecorView(), "切换账号").getWidth());

        // The paid order is for a theory course, so the car account below should still list no
        // recharge.
        Screens.backend().markPaid(order("p3", 38)); // a theory course, paid: no recharge of the road account
        com.qx.student.bean.RoadDeviceAccountBeanV2 car = new com.google.gson.Gson().fromJson(
                "{\"id\":\"a1\",\"licnum\":\"沪A12345\",\"remainTime\":40}", com.qx.student.bean.RoadDeviceAccountBeanV2.class);
        // The V2 screen names the account by its plate and has no switch button, whatever the
        // account holds.
        RoadRechargeCenterActivityV2 v2 = Screens.open(RoadRechargeCenterActivityV2.class, new Intent().putExtra("road_device_account", car));
        assertEquals("沪A12345", OrderScreensTest.text(v2, R.id.tv_recharge_center_school_name));
        assertEquals("40", OrderScreensTest.text(v2, R.id.tv_road_total_time));
        assertEquals(android.view.View.GONE, v2.findViewById(R.id.iv_recharge_center_change_account).getVisibility());
        assertTrue(Screens.texts(v2), Screens.texts(v2).contains("充值记录\n暂无充值记录\n")); // no recharge of this car yet
    }

    @Test
    public void aSingleDevicesDetailIsTitledByItInPlaceOfTheTabs() {
        // The saved status must be in place before the screen opens, since the detail reads it
        // when it starts.
        AppPreferences.saveRoadDeviceRecordStatus("1"); // the robot coach only
        RoadDetailActivity a = Screens.open(RoadDetailActivity.class, new Intent());
        assertEquals("机器人教练", OrderScreensTest.text(a, R.id.road_detail_center_title));
        // A top of 0 shows that nothing, such as an empty tab strip, was laid out above the back
        // arrow.
        assertEquals(0, a.findViewById(R.id.iv_road_detail_back).getTop()); // no blank tab strip above the back arrow
    }

    @Test
    public void aFullScoreExamDetailShowsFullMarksAndNoDeductions() {
        // With expired tokens nothing is served for e1, so the field set by reflection is what
        // updateView draws.
        Screens.backend().expireTokens(); // no record of the student is served: its answer is set as it would arrive
        RoadExamRecordDetailActivity a = Screens.open(RoadExamRecordDetailActivity.class, new Intent().putExtra("exam_id", "e1"));
        com.qx.student.bean.RoadMockExamDetailBean answer = new com.qx.student.bean.RoadMockExamDetailBean();
        answer.setScore(100);
        ReflectionHelpers.setField(a, "roadMockExamDetailBean", answer);
        ReflectionHelpers.callInstanceMethod(a, "updateView");
        assertTrue(Screens.texts(a).contains("满分\n100"));
        // A score of 100 hides the deduction list entirely instead of showing it empty.
        assertFalse(a.findViewById(R.id.rv_road_exam_record_detail).isShown());
    }

    @Test
    public void singleItemRecordsListNoneWhileTheStudentHasNoRoadTraining() {
        // A sign-in record exists, yet the list must stay empty: it only lists road training.
        StudentApi.submitSignIn("", "C1", "1", null, null, new OrderScreensTest.Kept<>()); // a record of another kind
        Screens.settle();
        RoadAllProjectRecordActivity a = Screens.open(RoadAllProjectRecordActivity.class, new Intent());
        assertEquals(0, ((RecyclerView) a.findViewById(R.id.rv_road_all_project_record)).getAdapter().getItemCount());
        // an item and a result chosen in the header's popup by its word: the header then names it so
        a.findViewById(R.id.tv_all_project_record).performClick();
        // The click shows a popup, and the latest popup window is the one it opened.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.tap(popup, "曲线弯道");
        Screens.tap(popup, "全部");
        assertEquals("曲线弯道", Screens.text(a, R.id.tv_all_project_record));
    }

    @Test
    public void recordListIsTitledByItsPageType() {
        // Each row pairs a page type with the title the list must start with: 1 is exam records
        // and 2 is training records.
        String[][] rows = {{"1", "考试记录"}, {"2", "培训记录"}};
        for (String[] row : rows) {
            RoadExamRecordActivity a = Screens.open(RoadExamRecordActivity.class,
                    new Intent().putExtra("road_page_type", Integer.parseInt(row[0])));
            assertTrue(row[1], Screens.texts(a).startsWith(row[1]));
        }
    }
}
