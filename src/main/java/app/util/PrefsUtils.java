/*
 * Reads and writes simple values in a single private SharedPreferences file named by prefName. The
 * put methods save with commit, which writes before returning. clearAll goes through
 * EditorApplier, which calls apply when the Editor has it and falls back to commit. Reassigning
 * the public prefName sends every later call to a different file.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @description SharedPreferenc工具类
 */

public class PrefsUtils {
	public static String prefName = "share_data";// 存放自定义数据

	public static class EditorApplier {
		/**
		 * Looked up once, when EditorApplier is first loaded; null means Editor has no apply
		 * method.
		 */
		public static final Method applyMethod = lookupApplyMethod();
		/**
		 * apply queues the disk write and returns at once. Any reflection failure falls through to
		 * commit, so the edit is still committed.
		 */
		public static void applyOrCommit(SharedPreferences.Editor editor) {
			try {
				if (applyMethod != null) {
					applyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException anIllegalArgumentException) {} 
			catch (IllegalAccessException anIllegalAccessException) {} 
			catch (InvocationTargetException anInvocationTargetException) {}
			editor.commit();
		}
		public static Method lookupApplyMethod() {
			try {
				return SharedPreferences.Editor.class.getMethod("apply");
			} catch (NoSuchMethodException anNoSuchMethodException) {}
			return null;
		}
	}//EditorApplier
	
	/**
	 * 清除所有偏好设置
	 */
	public static void clearAll(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear();
		EditorApplier.applyOrCommit(editor);
	}
	/**
	 * Each getter returns defValue when the key is absent. A key stored with a different type
	 * makes SharedPreferences throw ClassCastException.
	 */
	public static boolean getBoolean2(Context context, String key, boolean defValue) {
		SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, defValue);
	}
	public static int getInt2(Context context, String key, int defValue) {
		SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return prefs.getInt(key, defValue);
	}
	public static long getLong2(Context context, String key, long defValue) {
		SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return prefs.getLong(key, defValue);
	}
	public static String getString2(Context context, String key, String defValue) {
		SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return prefs.getString(key, defValue);
	}
	/**
	 * Each put opens a new editor for one key and commits it right away, blocking until written,
	 * so storing several keys costs several disk writes.
	 */
	public static void putBoolean(Context context, String key, boolean value) {
		SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}
	public static void putInt(Context context, String key, int value) {
		SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(key, value);
		edit.commit();
	}
	public static void putLong(Context context, String key, long value) {
		SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong(key, value);
		edit.commit();
	}
	public static void putString(Context context, String key, String value) {
		SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, value);
		edit.commit();
	}
}//end class
