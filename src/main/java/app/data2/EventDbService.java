/*
 * Buffers event records in the events table so that a caller can read them in batches and then
 * remove them. recordEvent fills an EventBean with device and app details on the calling thread. A
 * new background thread then adds city, user, session and a combined model string, and inserts the
 * row while holding LOCK. query returns up to 50 rows ordered by utc_date, and delete removes rows
 * by their autoincrement id, both under the same LOCK. Each operation opens the database from this
 * class's own helper and closes it before returning.
 */
package app.data2;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.rendatro.BootApp;
import com.rendatro.bean.EventBean;
import com.rendatro.bean.SortModelBean;
import com.rendatro.bean.UserInfoBean;
import com.qx.student.utils.DeviceIdUtil;
import com.qx.student.utils.MMKVUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import app.config.AppUtil;
import app.util.AppPreferences;
import app.util.DateUtil;
import app.util.DebugLog;

/**
 * 事件缓存DB
 *
 */
public class EventDbService {

    /**
     * Built for each service instance in the constructor, whereas MessageDbService uses the shared
     * singleton.
     */
    public DbHelper dbHelper;
    public static final String TAG = "DbEventService";
    /**
     * A zero-length array used only as a monitor. Background inserts, query, clear and delete hold
     * it.
     */
    public static final byte[] LOCK = new byte[0];

    /**
     * Exposes LOCK so that the anonymous thread in recordEvent can synchronize on it. insert takes
     * no lock itself, so its callers must hold this one.
     */
    public static byte[] getLock() {
        return LOCK;
    }

    public EventDbService() {
        // Its own helper: the event inserts and queries run on background threads, and closing the
        // shared helper's database there closed it under a cursor of the main thread.
        dbHelper = new DbHelper(BootApp.getAppContext());
    }

    /**
     * The keys are literals equal to the EventColumns names. The id key is left out so SQLite
     * assigns it.
     */
    public final ContentValues toContentValues(EventBean event) {
        ContentValues values = new ContentValues();
        values.put("event_id", event.getEvent_id());// 活动ID
        values.put("event_name", event.getEvent_name());// 活动名
        values.put("event_type", event.getEventType());// 活动类型
        values.put("device_id", event.getDevice_id());// 设备ID
        values.put("user_id", event.getUser_id());// 用户ID
        values.put("city", event.getCity());// 所在城市代码
        values.put("city_name", event.getCity_name());
        values.put("app_version", event.getApp_version());// 应用版本号
        values.put("channel", event.getChannel());// 渠道
        values.put("os", event.getOs());// 机型
        values.put("utc_date", event.getUtc_date());// 事件时间戳
        values.put("platform", event.getPlatform());// 平台
        values.put("network", event.getNetwork());// 网络类型
        values.put("session_id", event.getSession_id()); //用户session
        values.put("ov", event.getOv());// 终端系统版本
        values.put("begin_date", event.getBegin_date());// 事件开始时间
        values.put("mccmnc", event.getMccmnc());// 运营商
        values.put("exam_total", event.getExam_total());// 用户题库总量
        return values;
    }

    /**
     * Removes every event row. Unlike delete, a failure is not caught: it reaches the caller after
     * the database is closed.
     */
    public void clear() {
        synchronized (LOCK) {
            SQLiteDatabase database = null;
            try {
                database = dbHelper.getDatabase(true);
                database.delete("events", null, null);
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
    }

    /**
     * getColumnIndex returns -1 for a missing column, and the annotation silences that lint check.
     * query selects every column, so each name is present.
     */
    @SuppressLint("Range")
    public final EventBean cursorToEvent(Cursor cursor) {
        EventBean event = new EventBean();
        event.setEvent_id(cursor.getString(cursor.getColumnIndex("event_id")));
        event.setEvent_name(cursor.getString(cursor
                .getColumnIndex("event_name")));
        event.setEventType(cursor.getString(cursor
                .getColumnIndex("event_type")));
        event.setCity(cursor.getString(cursor.getColumnIndex("city")));
        event.setCity_name(cursor.getString(cursor.getColumnIndex("city_name")));
        event.setDevice_id(cursor.getString(cursor.getColumnIndex("device_id")));
        event.setNetwork(cursor.getString(cursor.getColumnIndex("network")));
        event.setOs(cursor.getString(cursor.getColumnIndex("os")));
        event.setOv(cursor.getString(cursor.getColumnIndex("ov")));
        event.setBegin_date(cursor.getString(cursor.getColumnIndex("begin_date")));
        event.setMccmnc(cursor.getString(cursor.getColumnIndex("mccmnc")));
        event.setPlatform(cursor.getString(cursor.getColumnIndex("platform")));
        event.setUser_id(cursor.getString(cursor.getColumnIndex("user_id")));
        event.setUtc_date(cursor.getString(cursor.getColumnIndex("utc_date")));
        event.setSession_id(cursor.getString(cursor.getColumnIndex("session_id")));
        event.setApp_version(cursor.getString(cursor.getColumnIndex("app_version")));
        event.setChannel(cursor.getString(cursor.getColumnIndex("channel")));
        // The autoincrement key is read as an int and kept on the bean so that delete can target
        // this exact row.
        event.setId(cursor.getInt(cursor.getColumnIndex("id")));
        event.setExam_total(cursor.getString(cursor.getColumnIndex("exam_total")));
        return event;
    }

    /**
     * Deletes one row per bean, each by its id. An exception stops the loop and is logged, and the
     * beans not yet reached stay in the table. An empty list opens and closes the database without
     * deleting anything.
     */
    public void delete(ArrayList<EventBean> events) {
        synchronized (LOCK) {
            SQLiteDatabase database = null;
            try {
                database = dbHelper.getDatabase(true);
                Iterator iterator = events.iterator();
                while (iterator.hasNext()) {
                    database.delete(
                            "events",
                            new StringBuilder("id=").append(
                                    ((EventBean) iterator.next()).getId())
                                    .toString(), null);
                }
            } catch (Exception ex) {
                DebugLog.debug(TAG, "删除缓存异常：" + ex.toString());
            } finally {
                if (database != null) {
                    database.close();
                }
            }
        }
    }

    /**
     * Event type "3" here and "1" in the two methods below. Only recordEventWithExam sets an exam
     * total; the others store null, which the column allows.
     */
    public void recordEventType3(String eventId) {
        recordEvent(eventId, "3", null);
    }

    public void recordEventType1(String eventId) {
        recordEvent(eventId, "1", null);
    }


    public void recordEventWithExam(String eventId, String total) {
        recordEvent(eventId, "1", total);
    }

    /**
     * Returns without recording unless the read flag preference is set. Fields that need no
     * preference lookups are set on the calling thread, while the city, user and session lookups
     * run on a new thread for each event.
     */
    public final void recordEvent(final String eventId, String type, String total) {
        if (!AppPreferences.isReadFlag(null)) {
            return;
        }

        final EventBean event = new EventBean();
        event.setEvent_id(eventId);
        //platform 1 Android
        event.setPlatform("1");
        event.setOs(Build.MODEL);
        boolean isCPU64Bit = MMKVUtils.getInstance().decodeBoolean("isCpu64");
        // Appends the CPU width flag read from the key-value store. For example, release 12 with
        // the flag true gives 12_64, and with it false gives 12_32.
        event.setOv(Build.VERSION.RELEASE + (isCPU64Bit ? "_64" : "_32"));
        event.setDevice_id(DeviceIdUtil.getUUID(BootApp.getAppContext()));
        // A millisecond timestamp in a fixed-width pattern, so query's ascending text sort on
        // utc_date follows time order. The same value fills both begin and utc date.
        String time = DateUtil.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss.SSS");
        event.setUtc_date(time);
        event.setBegin_date(time);
        event.setApp_version(AppUtil.getAppVersion());
        event.setNetwork("");
        event.setMccmnc("");
        event.setEventType(type);
        event.setExam_total(total);
        event.setChannel(AppUtil.getChannel());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A missing city falls back to empty strings, which still satisfy the NOT NULL
                // city columns. A missing user is stored as "-1".
                SortModelBean city = AppPreferences.getCachedCity(null);
                event.setCity(city != null ? city.getCode() : "");
                event.setCity_name(city != null ? city.getLabel() : "");
                UserInfoBean userInfo = AppPreferences.getUserInfo();
                event.setUser_id(userInfo != null ? userInfo.getUserId() : "-1");
                event.setSession_id(AppPreferences.getEventSession());


                String normalizedCarType = AppPreferences.getNormalizedCarType();
                long practiceZipVersion = AppPreferences.getPracticeZipVersion(normalizedCarType);
                // Replaces the model set earlier with model, normalized car type and practice zip
                // version joined by underscores. For example, model M, type T and version 7 give
                // M_T_7.
                event.setOs(Build.MODEL + "_" + normalizedCarType + "_" + practiceZipVersion);
                DebugLog.debug(TAG, event.toString());

                // Inserting under LOCK keeps this close of the database from running while query,
                // delete or clear is using it.
                synchronized (EventDbService.getLock()) {
                    EventDbService.this.insert(event);
                }

            }
        }).start();
    }

    /**
     * Any insert error, such as a NOT NULL violation, is logged and dropped, and the event is not
     * stored.
     */
    public void insert(EventBean event) {
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getDatabase(true);
            database.insert("events", null,
                    toContentValues(event));
        } catch (Exception ex) {
            DebugLog.debug(TAG, "插入缓存异常：" + ex.toString());

        } finally {
            if (database != null) {
                database.close();
            }
        }

    }

    /**
     * Reads at most 50 rows with the smallest utc_date and closes the cursor before the database.
     * An IllegalStateException is swallowed, returning the rows read so far; other exceptions
     * propagate after the finally block.
     */
    public ArrayList<EventBean> query() {
        ArrayList<EventBean> eventList = new ArrayList<EventBean>();
        synchronized (LOCK) {
            SQLiteDatabase database = null;
            Cursor cursor = null;
            try {
                database = dbHelper.getDatabase(true);
                cursor = database.query("events", null, null,
                        null, null, null, "utc_date asc", "50");
                while (cursor.moveToNext()) {
                    eventList.add(cursorToEvent(cursor));
                }
            } catch (IllegalStateException e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    database.close();
                }
            }
        }
        return eventList;
    }
}
