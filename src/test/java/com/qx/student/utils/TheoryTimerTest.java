/*
 * Runs the theory timer against the local backend. setUp signs in a phone number by SMS code,
 * saves the token and the student's platform and theory settings, and creates the Flutter timer
 * page. A test then starts or attaches QTimerUtil on that page and calls the bridge delegate as
 * the page would. What the page hears back collects in replies, and refresh events posted on the
 * default EventBus collect in refreshed.
 */
package com.qx.student.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.qx.student.Screens;
import com.qx.student.bean.BaseRespense;
import com.qx.student.flutter.MyFlutterActivity;
import com.qx.student.utils.event.RefreshTheoryEvent;
import com.rendatro.BootApp;
import com.rendatro.bean.StuInfoBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.Studentstudytimedetailvos;
import com.rendatro.bean.TheoryMainInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.api.AccountBiz;
import app.api.AppCallsTest.Answer;
import app.util.AppPreferences;
import app.util.JsonUtils;
import backend.LocalBackend;
import channel.FlutterBridge;

/**
 * The timed theory study (QTimerUtil, started by the theory page and ended by the Flutter timer page
 * through FlutterHelp's bridge): signing in keeps the class the server opened, the timer's end signs
 * out with the time studied, and a forced sign-out lets the page go even when the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class TheoryTimerTest {

    private ActivityController<MyFlutterActivity> timer;
    private MyFlutterActivity timerPage;
    private final List<Object> replies = new ArrayList<>();
    private final List<RefreshTheoryEvent> refreshed = new ArrayList<>();

    @Before
    public void setUp() {
        BootApp.sAppContext = RuntimeEnvironment.getApplication();
        // The default bus is shared by the whole process, so the test subscribes here and
        // unsubscribes in tearDown.
        EventBus.getDefault().register(this);
        LocalBackend backend = Screens.backend();
        Answer<BaseRespense> login = new Answer<>();
        AccountBiz.sendSmsCode("13900000501", login);
        Screens.settle();
        // Logs in with the code the local backend recorded as sent to the same number; the access
        // token from that answer becomes the API token.
        AccountBiz.loginWithPassword("13900000501", backend.codeSentTo("13900000501"), login);
        Screens.settle();
        AppPreferences.saveApiToken(login.value.getOauthBean().getAccess_token());
        AppPreferences.saveStatusPlatform("10");
        AppPreferences.saveStuInfo(JsonUtils.parseJsonObject("{\"sid\":\"u1\",\"traintype\":\"C1\"}", StuInfoBean.class));
        AppPreferences.saveTheoryMainInfo(JsonUtils.parseJsonObject("{\"base\":{\"autoVerifyStyle\":\"NO_CHECK\"}}", TheoryMainInfo.class));
        // The page is only created, not started or resumed, and tearDown destroys it.
        timer = Robolectric.buildActivity(MyFlutterActivity.class).create();
        timerPage = timer.get();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        timer.destroy();
    }

    @Subscribe
    public void onRefresh(RefreshTheoryEvent event) {
        refreshed.add(event);
    }

    /** What the Flutter page hears back. */
    private final FlutterBridge.MethodResultCallback result = new FlutterBridge.MethodResultCallback() {
        @Override
        public void onSuccess(Object answer) {
            replies.add(answer);
        }

        @Override
        public void onError(String errorCode, String errorMessage, Object errorDetails) {
            replies.add(errorCode);
        }

        @Override
        public void onNotImplemented() {
            replies.add("not implemented");
        }
    };

    /**
     * Wraps studyTime in the argument map, hands the call to the page's delegate with the
     * collecting callback, then settles so the answer reaches replies.
     */
    private void timerPageCalls(String method, int studyTime) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("studyTime", studyTime);
        FlutterHelp.getDelegate(timerPage).onMethodCall(method, args, result);
        Screens.settle();
    }

    @Test
    public void aSignedInClassIsSignedOutWithTheTimeStudiedWhenTheTimerEnds() {
        Studentstudytimedetailvos subject = JsonUtils.parseJsonObject("{\"stageid\":\"1\",\"courseType\":\"1\"}", Studentstudytimedetailvos.class);
        // Signs in for the subject with stageid 1 and courseType 1; a class id must be saved by
        // this sign-in before the page asks to sign out.
        QTimerUtil.getInstance().with(timerPage).subject(subject).type(QTimerUtil.SignType.SIGIN).start();
        Screens.settle();
        String classId = AppPreferences.getClassId();
        assertNotNull(classId);

        timerPageCalls("signOut", 1800);
        // A successful sign-out answers true once and posts exactly one refresh event.
        assertEquals(List.of(true), replies);
        assertEquals(1, refreshed.size());
    }

    @Test
    public void aForcedSignOutLetsThePageGoEvenWhenRefused() {
        QTimerUtil.getInstance().with(timerPage);
        // Expired tokens make the backend refuse the sign-out, yet the page still gets true, and
        // no refresh event is posted.
        Screens.backend().expireTokens();
        timerPageCalls("forceSignOut", 60);
        assertEquals(List.of(true), replies);
        assertTrue(refreshed.isEmpty());
    }

    @Test
    public void aForcedSignOutLetsThePageGoWhenTheSchoolRecordHasNoIdNumber() {
        // the old platform's student, registered by the school without an ID number: nothing is sent
        AppPreferences.saveStatusPlatform("01");
        // An empty idNumber with platform "01" still ends in a true reply.
        AppPreferences.saveStudentInfo(BootApp.getAppContext(), JsonUtils.parseJsonObject("{\"idNumber\":\"\"}", StudentBean.class));
        QTimerUtil.getInstance().with(timerPage);
        timerPageCalls("forceSignOut", 60);
        assertEquals(List.of(true), replies);
    }
}
