/*
 * Feeds ApiRequests.handleErrorCode a call, an API path and an error message ending with the HTTP
 * code. It then checks whether a LoginExpiredEvent reached the default EventBus and which toast
 * was shown. The class registers itself as a subscriber before each test and unregisters
 * afterwards. tearDown also resets the static AppConfig.agreedPrivacy, which the tests set, so
 * later tests start from the default.
 */
package app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.rendatro.BootApp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.config.AppConfig;
import event.LoginExpiredEvent;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The error handling of ApiRequests.handleErrorCode: a refused token logs the user out, a wrong verification
 * code does not, a server fault only shows the notice.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiRequestsTest {

    /**
     * Collects each LoginExpiredEvent delivered to onLoginExpired; each check expects exactly one
     * event or none.
     */
    private final List<LoginExpiredEvent> expired = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        // Points the static application context at the Robolectric application before each test,
        // so code reaching it statically gets a live context.
        BootApp.sAppContext = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AppConfig.agreedPrivacy = false;
    }

    @Subscribe
    public void onLoginExpired(LoginExpiredEvent event) {
        expired.add(event);
    }

    @Test
    public void aRefusedRefreshTokenLogsOutWithTheNotice() {
        AppConfig.agreedPrivacy = true;
        // The URL carries a refresh_token grant, and together with a 401 this is the case the test
        // expects to end the login.
        okhttp3.Call refresh = new OkHttpClient().newCall(new Request.Builder()
                .url(AppConfig.baseUrl + "uni/oauth/token?grant_type=refresh_token&refresh_token=stale").build());
        ApiRequests.handleErrorCode(refresh, "uni/oauth/token", "request failed , reponse's code is : 401");
        // Idling the main looper lets the posted toast run before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, expired.size());
        assertEquals("登录失效请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aWrongVerificationCodeKeepsTheLoginAndServerFaultsOnlyShowTheNotice() {
        AppConfig.agreedPrivacy = true;
        okhttp3.Call codeLogin = new OkHttpClient().newCall(new Request.Builder()
                .url(AppConfig.baseUrl + "uni/oauth/token").header("Login-Type", "MOBILE_CODE").build());
        // The MOBILE_CODE login header combined with a 400 means a wrong code. No event must
        // follow, so the user stays signed in.
        ApiRequests.handleErrorCode(codeLogin, "uni/oauth/token", "request failed , reponse's code is : 400");
        assertTrue(expired.isEmpty());

        // A null call with a 503 on an ordinary path shows the server-fault notice and posts no
        // event.
        ApiRequests.handleErrorCode(null, "api/student/v1/studentDetail", "request failed , reponse's code is : 503");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(expired.isEmpty());
        assertEquals("哎呀，系统开小差了！请刷新页面或稍后重试。", ShadowToast.getTextOfLatestToast());

        // Without the privacy agreement a refused token posts nothing
        AppConfig.agreedPrivacy = false;
        // The same 401 on the token path that logged the user out above now posts no event,
        // because the flag is false.
        ApiRequests.handleErrorCode(null, "uni/oauth/token", "request failed , reponse's code is : 401");
        assertTrue(expired.isEmpty());
    }
}
