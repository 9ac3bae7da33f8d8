package push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.qx.student.MyApplication;
import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.student.ExamVideoListActivity;
import com.qx.student.activity.student.MyOrderListActivity;
import com.qx.student.activity.student.NewMessageActivity;
import com.qx.student.activity.student.OrderListActivity;
import com.qx.student.activity.student.PromoterWebViewActivity;
import com.qx.student.activity.student.StudentDriveDailyActivity;
import com.qx.student.activity.student.TheoryStudyActivity;
import com.qx.student.activity.student.TrainEvaluationListActivity;
import com.qx.student.activity.student.TrainEvaluationOldListActivity;
import com.qx.student.utils.event.ExamUpdateEvent;
import com.rendatro.BootApp;
import com.rendatro.bean.SortModelBean;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.config.AppConfig;
import app.util.AppPreferences;

/**
 * Which screen a push message opens: PushHelper.routePushTarget for the "goAppPage" keys, and the
 * notification click handler that PushHelper registers for the message's extras.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<ExamUpdateEvent> updates = new ArrayList<>();

    @Before
    public void setUp() {
        BootApp.sAppContext = app;
        MyApplication.setCurrentActivity(null); // no screen of an earlier test in front
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppConfig.lastEventKey = ""; // no page left waiting for a later test's login
        AppConfig.lastKey = "";
        AppPreferences.currentStageId = -1; // the stage and city a route here chose are none of a later test's
        AppPreferences.cachedCity = null;
    }

    @Subscribe
    public void onUpdate(ExamUpdateEvent event) {
        updates.add(event);
    }

    private Intent routed(String platform, String key) {
        AppPreferences.saveStatusPlatform(platform);
        PushHelper.routePushTarget(app, key);
        return shadowOf(app).getNextStartedActivity();
    }

    /** Each key opens its screen in a new task, the platform choosing between the 5G and 4G screens. */
    @Test
    public void pageKeysOpenTheirScreens() {
        Object[][] rows = {
                // platform, key, screen, extra, its value
                {"10", "learn_log_5g", StudentDriveDailyActivity.class, null, null},
                {"10", "exercise_subject_three", ExamVideoListActivity.class, "subjectPosition", 3},
                {"10", "order_details_page", OrderListActivity.class, "orderType", 1},
                {"01", "order_details_page", MyOrderListActivity.class, null, null},
                {"10", "after_exam_evaluation_5g", TrainEvaluationListActivity.class, "type", 2},
                {"01", "after_course_evaluation_4g", TrainEvaluationOldListActivity.class, "type", 1},
                {"10", "network_study_subject_four", TheoryStudyActivity.class, null, null},
        };
        for (Object[] row : rows) {
            Intent intent = routed((String) row[0], (String) row[1]);
            String what = row[0] + " " + row[1];
            assertEquals(what, ((Class<?>) row[2]).getName(), intent.getComponent().getClassName());
            assertTrue(what, (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            if (row[3] != null) {
                assertEquals(what, row[4], intent.getExtras().get((String) row[3]));
            }
        }
        assertEquals(4, AppPreferences.getTheoryStageItem());
    }

    /** A practice key with no question bank yet asks for the bank update instead of opening the page. */
    @Test
    public void practiceWithoutAQuestionBankAsksForTheUpdate() {
        Intent intent = routed("10", "exercise_subject_four");
        assertNull(intent);
        assertEquals(1, updates.size());
        assertEquals(4, updates.get(0).mPosition);
        assertEquals(4, AppPreferences.getStageId());
    }

    /** Any other key is a product entrance, which a signed-out user must sign in for first. */
    @Test
    public void aProductKeyAsksASignedOutUserToSignIn() {
        Intent intent = routed("10", "sku_entrance_c1");
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    /** The click handler: an app page waits for the login, a web page opens with the title, else the messages. */
    @Test
    public void aClickedNotificationOpensWhatItsExtrasName() throws Exception {
        PushHelper.setupPushHandlers(app);
        UmengNotificationClickHandler handler = (UmengNotificationClickHandler) PushAgent.getInstance(app).getNotificationClickHandler();

        handler.dealWithCustomAction(app, message("课程提醒", "goAppPage", "learn_log_5g"));
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("learn_log_5g", AppConfig.lastEventKey);

        SortModelBean city = new SortModelBean();
        city.setCode("310100");
        AppPreferences.saveCityChoice(app, city);
        handler.dealWithCustomAction(app, message("新学期优惠", "goWeb", "http://127.0.0.1:8089/h5/act"));
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(PromoterWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("新学期优惠", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("webSite").startsWith("http://127.0.0.1:8089/h5/act"));
        assertTrue(web.getStringExtra("webSite").contains("cityCode=310100"));

        handler.dealWithCustomAction(app, message("欢迎", "other", "x"));
        assertEquals(NewMessageActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private static UMessage message(String title, String key, String value) throws Exception {
        UMessage msg = new UMessage(new JSONObject("{\"msg_id\":\"1\",\"display_type\":\"notification\","
                + "\"body\":{\"title\":\"" + title + "\",\"after_open\":\"go_custom\",\"custom\":\"\"}}"));
        msg.title = title;
        msg.extra = new HashMap<>();
        msg.extra.put(key, value);
        return msg;
    }
}
