package push;

import android.content.Context;
import android.content.SharedPreferences;

import com.rendatro.BootApp;

/**
 * The user's push and statistics choices, kept across launches: whether the agreement was
 * accepted (and push setup still has to run for it), whether recommendations by push are on,
 * whether the full push setup is still owed, and whether a user is signed in.
 */
public class AnalyticsManager {

    private static final String PREFS_NAME = "analytics_settings";
    private static final String KEY_AGREED = "agreed";
    private static final String KEY_RECOMMEND_ON = "recommend_on";
    private static final String KEY_NEED_INIT_PUSH = "need_init_push";
    private static final String KEY_LOGGED_IN = "logged_in";

    private static AnalyticsManager instance;

    /** Whether a user is signed in in this run. */
    public static boolean loggedIn;

    public static synchronized AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return BootApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isAgreed() {
        return prefs().getBoolean(KEY_AGREED, false);
    }

    public void setAgreed(boolean agreed) {
        prefs().edit().putBoolean(KEY_AGREED, agreed).apply();
    }

    /** Recommendations by push are on until the user turns them off. */
    public boolean isRecommendOn() {
        return prefs().getBoolean(KEY_RECOMMEND_ON, true);
    }

    public void setRecommendOn(boolean on) {
        prefs().edit().putBoolean(KEY_RECOMMEND_ON, on).apply();
    }

    /** The push channel is open while recommendations are on. */
    public boolean isPushEnabled() {
        return isRecommendOn();
    }

    public boolean needInitPush() {
        return prefs().getBoolean(KEY_NEED_INIT_PUSH, true);
    }

    public void setNeedInitPush(boolean need) {
        prefs().edit().putBoolean(KEY_NEED_INIT_PUSH, need).apply();
    }

    public void setLoggedIn(boolean loggedIn) {
        AnalyticsManager.loggedIn = loggedIn;
        prefs().edit().putBoolean(KEY_LOGGED_IN, loggedIn).apply();
    }
}
