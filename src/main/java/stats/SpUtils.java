package stats;

import android.content.Context;
import android.content.SharedPreferences;

import com.rendatro.BootApp;

import app.util.AppPreferences;

/**
 * Small key-value settings kept in one SharedPreferences file. The stored type follows the value
 * given to put, and get reads the key back as the type of its default value. The calls without a
 * Context use the application context.
 */
public class SpUtils {

    public static final String FILE_NAME = "share_data";

    private static SharedPreferences prefs(Context context) {
        Context ctx = context != null ? context : BootApp.getAppContext();
        return ctx.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object == null) {
            editor.remove(key);
        } else {
            editor.putString(key, object.toString());
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getAll().containsKey(key) ? sp.getAll().get(key) : defaultObject;
    }

    public static void put(String key, Object object) {
        put(null, key, object);
    }

    public static void save(String key, Object object) {
        put(null, key, object);
    }

    public static void putLong(String key, long value) {
        put(null, key, value);
    }

    public static void putInt(String key, int value) {
        put(null, key, value);
    }

    public static void putBoolean(String key, boolean value) {
        put(null, key, value);
    }

    /** Same as get. */
    public static Object a(Context context, String key, Object defaultObject) {
        return get(context, key, defaultObject);
    }

    /** Same as put. */
    public static void b(Context context, String key, Object object) {
        put(context, key, object);
    }

    // The stage and exam values FunCodeUtils reads. They are the Flutter settings that
    // AppPreferences keeps (stage id, car type, zip version, product ids, practice counts).

    private static SharedPreferences flutterPrefs() {
        return BootApp.getAppContext().getSharedPreferences(AppPreferences.flutterPrefsName, Context.MODE_PRIVATE);
    }

    public static int getStageId() {
        return AppPreferences.getStageId();
    }

    /** The car type group, e.g. "C1,C2,C3". */
    public static String getCarType() {
        return AppPreferences.getNormalizedCarType();
    }

    /** The key the practice zip version is stored under: the stored car type. */
    public static String getPracticeZipKey() {
        return AppPreferences.getCarType();
    }

    public static long getZipVersion(String key) {
        return AppPreferences.getPracticeZipVersion(key);
    }

    public static String getMockExamVip(int stageId) {
        return flutterPrefs().getString("flutter.subject_mock_vip_" + stageId, "0");
    }

    public static void setShorthandPaid(int stageId, boolean paid) {
        flutterPrefs().edit().putBoolean("flutter.shorthand_isPay_" + stageId, paid).apply();
    }

    public static void setCampStageId(String stage) {
        AppPreferences.saveCampStage(stage);
    }

    public static String getMockSecretProductId(int stageId) {
        return AppPreferences.getMockSecretProductId(stageId);
    }

    public static String getMockExamProductId(int stageId) {
        return AppPreferences.getSubjectMockProductId(stageId);
    }

    public static String getSimplificationProductId(int stageId) {
        return AppPreferences.getSimplificationProductId(stageId);
    }

    /** Questions of the 500 answered so far, right or wrong. */
    public static String getSimplificationDoneCount(int stageId, String carType) {
        return String.valueOf(Integer.parseInt(AppPreferences.getFiveHundredCorrectCount(stageId, carType))
                + Integer.parseInt(AppPreferences.getFiveHundredWrongCount(stageId, carType)));
    }

    public static String getSimplificationTotalCount(int stageId, String carType) {
        return AppPreferences.getFiveHundredTotalCount(stageId, carType);
    }

    /** Mock exams taken: subject 4 has its own count, the others count as subject 1. */
    public static String getMockExamCount(int stageId, String carType) {
        return stageId == 4 ? AppPreferences.getSubjectFourExamCount(carType) : AppPreferences.getSubjectOneExamCount(carType);
    }

    public static String getActualCombatCount(int stageId, String carType) {
        return AppPreferences.getActualCombatGoalNum(stageId, carType);
    }

    public static String getMockSecretCount(int stageId, String carType) {
        return flutterPrefs().getString("flutter.mock_secret_count_" + stageId + carType, "0");
    }
}
