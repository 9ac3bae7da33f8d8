/*
 * Drives the login helpers against saved preferences on a bare activity. A helper saves a
 * signed-in user's state, the checks then report whether a screen may proceed, and the started
 * activity shows where a check redirects. Logout is checked by reading each saved value back, and
 * the two countdown timers are advanced on Robolectric's main looper. Static config that logout
 * clears is captured when the test instance is built and restored after each test.
 */
package com.qx.student.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.qx.student.activity.passport.LoginActivity;
import com.qx.student.activity.student.PersonalInformationNewActivity;
import com.qx.student.activity.student.StudentCertificationActivity;
import com.rendatro.BootApp;
import com.rendatro.bean.AppConfigBean;
import com.rendatro.bean.StudentBean;
import com.rendatro.bean.UserInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.config.AppConfig;
import app.util.AppPreferences;
import app.util.JsonUtils;
import push.PushHelper;

/**
 * The login state that screens check (LoginUtils), its clearing on logout (LogoutUtil), and the
 * send-code button's countdown on the login and register screens (PhoneCodeTimerUtils and
 * TipPhoneCodeTimerUtils).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginStateTest {

    private Activity activity;
    /**
     * Read before any logout in the test runs, so tearDown can put back what logout cleared.
     */
    private final AppConfigBean appConfig = AppConfig.appConfig;
    private final String cityName = AppConfig.cityName;

    @Before
    public void setUp() {
        // The static app context is pointed at the Robolectric application before each test, for
        // the helpers that read it.
        BootApp.sAppContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AppConfig.appConfig = appConfig; // what the logout cleared in memory is a later test's again
        AppConfig.cityName = cityName;
        AppConfig.currentStudent = null;
    }

    /**
     * Takes the next started activity off the shadow's list and returns its class name, or null
     * when nothing was started; each call consumes one start, so a check sees only starts made
     * after the previous one.
     */
    private String next() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * Saves user u7 with a username, API token, token, refresh token and roles, which isLogin then
     * reports as signed in and which logout is checked to empty.
     */
    private static void signIn() {
        AppPreferences.saveUserInfo(JsonUtils.parseJsonObject("{\"userId\":\"u7\"}", UserInfoBean.class));
        AppPreferences.saveUserCenterUsername("13900000301");
        AppPreferences.saveApiToken("t-1");
        AppPreferences.saveToken(null, "t-0");
        MMKVUtils.saveRefreshToken("r-1");
        AppPreferences.saveRoles("xy");
    }

    @Test
    public void logoutClearsTheSignedInUserAndItsTokens() {
        signIn();
        AppPreferences.saveStatusPlatform("01");
        assertTrue(LoginUtils.isLogin());

        LogoutUtil.logout(activity);
        assertFalse(LoginUtils.isLogin());
        // Cleared values read back as an empty string, except the token, which reads as null.
        assertEquals("", AppPreferences.getApiToken());
        assertNull(AppPreferences.getToken(null));
        assertEquals("", MMKVUtils.getRefreshToken());
        assertEquals("", AppPreferences.getUserCenterUsername());
        assertNull(PushHelper.getUserRoleTag()); // no role tag left for the push tags
        // The platform falls back to "00", which screens take as the new platform
        assertEquals("00", AppPreferences.getStatusPlatform());
        assertTrue(JumpUtils.isTo5GPage());
        assertNull(AppConfig.currentStudent);
    }

    /** A screen that needs a login: no platform or no user sends to sign-in; the old platform says so. */
    @Test
    public void aScreenNeedingALoginSendsASignedOutUserToSignIn() {
        // Nothing is saved yet, so the check fails and starts the login screen.
        assertFalse(LoginUtils.isUserLogin(activity));
        assertEquals(LoginActivity.class.getName(), next());

        AppPreferences.saveStatusPlatform("01");
        assertFalse(LoginUtils.isUserLogin(activity));
        // The toast is posted to the main looper, so the looper is run before the latest toast is
        // read.
        ShadowLooper.idleMainLooper();
        assertEquals("请使用密码登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next());

        signIn();
        // Platform "10" with a signed-in user passes, and no screen is started.
        AppPreferences.saveStatusPlatform("10");
        assertTrue(LoginUtils.isUserLogin(activity));
        assertNull(next());
    }

    /** Booking needs a name first, then a certified ID number. */
    @Test
    public void bookingAsksForTheNameThenTheIdCard() {
        // Only a token and an empty student record are saved, so the first missing piece is the
        // name.
        AppPreferences.saveToken(null, "t-0");
        StudentBean student = new StudentBean();
        AppPreferences.saveStudentInfo(activity, student);
        assertFalse(LoginUtils.isLoginAndBindCard(activity));
        assertEquals(PersonalInformationNewActivity.class.getName(), next());

        student.setFullName("张三");
        // The same student object is saved again after each field is set, so every check reads the
        // updated record.
        AppPreferences.saveStudentInfo(activity, student);
        assertFalse(LoginUtils.isLoginAndBindCard(activity));
        assertEquals(StudentCertificationActivity.class.getName(), next());

        student.setIdNumber("11010519491231002X");
        AppPreferences.saveStudentInfo(activity, student);
        assertTrue(LoginUtils.isLoginAndBindCard(activity));
        assertNull(next());
    }

    /** The send-code button counts down the seconds unclickable, then offers to send again. */
    @Test
    public void theSendCodeButtonCountsDownThenOffersToSendAgain() {
        Button login = new Button(activity);
        Button register = new Button(activity);
        new PhoneCodeTimerUtils(login, 60).start();
        new TipPhoneCodeTimerUtils(register, 60).start();
        // Runs the first tick, which shows the full 60 and makes both buttons unclickable.
        ShadowLooper.idleMainLooper();
        assertEquals("60s后重新获取", login.getText().toString());
        assertEquals("重新发送(60S)", register.getText().toString());
        assertFalse(login.isClickable());
        assertFalse(register.isClickable());

        // 60 - 25 = 35 seconds left on the login button.
        ShadowLooper.idleMainLooper(25, TimeUnit.SECONDS);
        assertEquals("35s后重新获取", login.getText().toString());

        // 25 + 35 = 60 seconds have passed, so both countdowns end, reset their text and make the
        // buttons clickable again.
        ShadowLooper.idleMainLooper(35, TimeUnit.SECONDS);
        assertEquals("重新获取", login.getText().toString());
        assertEquals("重新获取", register.getText().toString());
        assertTrue(login.isClickable());
        assertTrue(register.isClickable());
    }
}
