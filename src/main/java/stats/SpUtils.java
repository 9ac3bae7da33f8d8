/*
 * Every write goes through put and every read of a local key through get, both on the file named
 * by FILE_NAME. The short overloads, save, putLong, putInt and putBoolean only pass a null
 * Context, so prefs falls back to the application context. The study-figure getters either defer
 * to AppPreferences or read a String stored under a key built from a prefix, the car type and the
 * stage id, so each figure is kept apart per car type and stage.
 */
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
        // A null context falls back to BootApp's application context, so callers without one still
        // reach the same file.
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
            // A null value deletes the key, so a later get returns the caller's default.
            editor.remove(key);
        } else {
            // Any other type is stored as its toString text, so it reads back as a String, not as
            // its original type.
            editor.putString(key, object.toString());
        }
        // apply updates the in-memory values at once, so a get right after sees the new value,
        // while the disk write runs in the background.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        if (defaultObject instanceof String) {
            // The default's type must match the stored type: a key written as Integer 3 and read
            // with default "0" makes getString throw ClassCastException.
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
        // With a null or other default, the stored value is returned as whatever type it has, or
        // the default when the key is absent.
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

    // The study figures of the current stage and car type.

    public static int getStageId() {
        return AppPreferences.getStageId();
    }

    public static String getCarType() {
        return AppPreferences.getCarType();
    }

    public static String getMockSecretProductId(int stageId) {
        return AppPreferences.getMockSecretProductId(stageId);
    }

    public static String getSimplificationProductId(int stageId) {
        return AppPreferences.getSimplificationProductId(stageId);
    }

    /** The mock exam product id that CarTypeChangeDialog stores through AppPreferences. */
    public static String getMockExamProductId(int stageId) {
        return AppPreferences.getSubjectMockProductId(stageId);
    }

    public static String getMockExamVip(int stageId) {
        // The cast holds only if the key was stored as a String; a missing key gives "".
        return (String) get(null, "mock_exam_vip_" + stageId, "");
    }

    public static String getSimplificationDoneCount(int stageId, String carType) {
        // For stage 1 and car type "car" the key is "simplification_done_car_1"; counts are kept
        // as Strings and read as "0" when missing.
        return (String) get(null, "simplification_done_" + carType + "_" + stageId, "0");
    }

    public static String getSimplificationTotalCount(int stageId, String carType) {
        return (String) get(null, "simplification_total_" + carType + "_" + stageId, "0");
    }

    public static String getMockExamCount(int stageId, String carType) {
        return (String) get(null, "mock_exam_count_" + carType + "_" + stageId, "0");
    }

    public static String getActualCombatCount(int stageId, String carType) {
        return (String) get(null, "actual_combat_count_" + carType + "_" + stageId, "0");
    }

    public static String getMockSecretCount(int stageId, String carType) {
        return (String) get(null, "mock_secret_count_" + carType + "_" + stageId, "0");
    }

    /**
     * The key under which the practice zip version of the current car type is kept: its car type
     * group, as AppPreferences.savePracticeZipVersion stores it when a zip is installed.
     */
    public static String getPracticeZipKey() {
        return AppPreferences.getNormalizedCarType();
    }

    public static long getZipVersion(String key) {
        return AppPreferences.getPracticeZipVersion(key);
    }

    public static void setCampStageId(String stageId) {
        // Stored as a String, so it must be read back with a String default.
        put(null, "camp_stage_id", stageId);
    }

    public static void setShorthandPaid(int stageId, boolean paid) {
        // For stage 4 the key is "shorthand_paid_4", stored as a Boolean.
        put(null, "shorthand_paid_" + stageId, paid);
    }
}
