/*
 * Opens the app's SQLite database and defines its four tables (messages, url, version and events),
 * whose names and columns come from DbSchema. MessageDbService reaches it through the getInstance
 * singleton, while EventDbService builds its own helper over the same database file. Both services
 * get a handle from getDatabase and close it after each operation. Raising DATABASE_VERSION makes
 * onUpgrade drop all four tables and rebuild them through onCreate, so stored rows do not survive
 * a version change.
 */
package app.data2;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.rendatro.BootApp;

import app.data2.DbSchema.EventColumns;
import app.data2.DbSchema.EventTable;
import app.data2.DbSchema.MessageColumns;
import app.data2.DbSchema.MessageTable;
import app.data2.DbSchema.UrlColumns;
import app.data2.DbSchema.UrlTable;
import app.data2.DbSchema.VersionColumns;
import app.data2.DbSchema.VersionTable;
import app.util.AppPreferences;
import app.util.DebugLog;

public class DbHelper extends SQLiteOpenHelper {
	/**
	 * Set lazily by getInstance. The public constructor does not assign it, so helpers built with
	 * new stay separate from the singleton.
	 */
	public static DbHelper instance;
	/**
	 * The constructor reads this when a helper is built, so reassigning it only affects helpers
	 * built afterwards.
	 */
	public static String databaseName = "APP_DATABASE";
	public static final String TAG = "DBHelper";

	/**
	 * When this exceeds the version stored in the file, the framework calls onUpgrade on the next
	 * open, which empties every table.
	 */
	public static final int DATABASE_VERSION = 10;

	public DbHelper(Context context) {
		super(context, databaseName, null, DATABASE_VERSION);
	}

	/**
	 * The static synchronized modifier already serializes callers on DbHelper.class, and the
	 * nested check under SQLiteOpenHelper.class is a second guard. The singleton keeps whichever
	 * context arrives first.
	 */
	public synchronized static DbHelper getInstance(Context context) {
		if (null == instance) {
			DebugLog.debug("DBHelper", "--------only one------------");
			synchronized (SQLiteOpenHelper.class) {
				if (null == instance) {
					instance = new DbHelper(context);
				}
			}
		}
		return instance;
	}

	/**
	 * Every call in EventDbService and MessageDbService passes true, reads included, so they
	 * receive the writable handle.
	 */
	public SQLiteDatabase getDatabase(boolean canWrite) {
		if (canWrite) {
			return getWritableDatabase();
		} else {
			return getReadableDatabase();
		}
	}

	/*
	 * (non-Javadoc) 表
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite
	 * .SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		DebugLog.error(TAG, "------------- create table ----------");

		// Message rows carry an autoincrement _id, which the services use for ordering and for
		// oldest-row deletes. They also carry the message's own id, whose UNIQUE constraint lets
		// MessageDbService's list insert replace an existing row with the same id.
		db.execSQL("create table " + MessageTable.NAME + " (" + MessageColumns._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + MessageColumns.ID
				+ " LONG UNIQUE," + MessageColumns.RECEIVE_USER_ID + " LONG,"
				+ MessageColumns.TYPE_CD + " INTEGER," + MessageColumns.CONTENT
				+ " TEXT," + MessageColumns.CREATE_DATE + " TEXT," + MessageColumns.UPDATE_DATE
				+ " TEXT," + MessageColumns.BATCH_CODE + " TEXT," + MessageColumns.TITLE
				+ " TEXT," + MessageColumns.DYNAMIC_TABLE_NAME + " TEXT," + MessageColumns.TYPE
				+ " INTEGER," + MessageColumns.RICHTEXT_CONTENT + " TEXT," + MessageColumns.IS_RICHTEXT
				+ " INTEGER," + MessageColumns.IS_COVER + " INTEGER,"
				+ MessageColumns.COVER_PIC + " TEXT);");

		// Besides _id, no url column is unique. id is only required to be non-null.
		db.execSQL("create table " + UrlTable.NAME + " (" + UrlColumns._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + UrlColumns.ID
				+ " LONG NOT NULL," + UrlColumns.CODE + " TEXT," + UrlColumns.URL
				+ " TEXT," + UrlColumns.TYPE + " INTEGER," + UrlColumns.LABEL
				+ " TEXT," + UrlColumns.GROUP_CODE + " TEXT," + UrlColumns.DISP_ORDER
				+ " INTEGER," + UrlColumns.IS_LOGIN + " TEXT," + UrlColumns.IS_PARAM
				+ " TEXT," + UrlColumns.GROUPS + " TEXT," + UrlColumns.GROUPS_NAME
				+ " TEXT," + UrlColumns.IS_EXTERNAL + " TEXT," + UrlColumns.ICON_URL + " TEXT"
				+ ");");

		// Both version columns are required, and no key exists besides _id.
		db.execSQL("create table " + VersionTable.NAME + " (" + VersionColumns._ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + VersionColumns.VERSION_NAME
				+ " TEXT NOT NULL," + VersionColumns.VERSION_NUM + " TEXT NOT NULL"
				+ ");");

		// 事件
		db.execSQL("create table " + EventTable.NAME + " (" + EventColumns.ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + EventColumns.EVENT_ID
				+ " TEXT NOT NULL," + EventColumns.EVENT_NAME + " TEXT,"
				+ EventColumns.EVENT_TYPE + " TEXT," + EventColumns.DEVICE_ID + " TEXT NOT NULL,"
				+ EventColumns.USER_ID + " TEXT," + EventColumns.CITY + " TEXT NOT NULL,"
				+ EventColumns.CITY_NAME + " TEXT NOT NULL," + EventColumns.SESSION_ID
				+ " TEXT," + EventColumns.PLATFORM + " TEXT NOT NULL," + EventColumns.NETWORK
				+ " TEXT," + EventColumns.MCCMNC + " TEXT," + EventColumns.APP_VERSION
				+ " TEXT NOT NULL," + EventColumns.OS + " TEXT NOT NULL,"
				+ EventColumns.OV + " TEXT NOT NULL," + EventColumns.BEGIN_DATE
				+ " TEXT NOT NULL," + EventColumns.UTC_DATE + " TEXT NOT NULL,"
				+EventColumns.EXAM_TOTAL + " TEXT," + EventColumns.CHANNEL + " TEXT" + ");");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite
	 * .SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "upgrading from version " + oldVersion + " to  " + newVersion);
		// These names are literals and must stay equal to the NAME constants in DbSchema.
		// Otherwise an old table survives, and the plain create table in onCreate fails on it.
		db.execSQL("DROP TABLE IF EXISTS messages");
		db.execSQL("DROP TABLE IF EXISTS url");
		db.execSQL("DROP TABLE IF EXISTS version");
		db.execSQL("DROP TABLE IF EXISTS events");
		// Recreates all four tables empty, with the current schema.
		onCreate(db);
		// In the same upgrade, the max-id preference is set to an empty string through the
		// application-wide context rather than a context held by the helper.
		AppPreferences.saveMaxId(BootApp.getAppContext(), "");
	}

}
