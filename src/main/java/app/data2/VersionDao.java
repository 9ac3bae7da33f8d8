/*
 * Keeps version numbers keyed by a version name in the SQLite table version, for example under
 * URL_VERSION for the URL configuration table. Each method opens the database through DbHelper and
 * closes it in a finally block. Rows are matched on versionName. query takes the row with the
 * highest _id for a name, so when several rows share a name it returns the number from the one
 * with the largest _id.
 */
package app.data2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendatro.bean.VersionInfoBean;

import java.util.ArrayList;

/**
 * 版本
 */
public class VersionDao {

    public static final String TAG = "DbVersionService";

    public static final String URL_VERSION = "urlVersion";// URL配置表的版本

    public Context context;
    public DbHelper dbHelper;

    public VersionDao(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstance(context);
    }

    /**
     * Only versionName and versionNum are written; _id is not set here.
     */
    public final ContentValues toValues(VersionInfoBean versionInfoBean) {
        ContentValues values = new ContentValues();
        values.put("versionName", versionInfoBean.getVersionName());
        values.put("versionNum", versionInfoBean.getVersionNum());
        return values;
    }

    public final VersionInfoBean cursorToBean(Cursor cursor) {
        VersionInfoBean versionInfoBean = new VersionInfoBean();
        versionInfoBean.setVersionName(cursor.getString(cursor.getColumnIndex("versionName")));
        versionInfoBean.setVersionNum(cursor.getString(cursor.getColumnIndex("versionNum")));
        return versionInfoBean;
    }

    /**
     * 是否有旧版本
     *
     * @param name 版本名称
     */
    public boolean hasVersion(String name) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getDatabase(true);
            String selection = "versionName = ?";
            cursor = db.query("version", null, selection, new String[]{String.valueOf(name)}, null, null, null);
            // Returning from inside try still runs the finally block, so the cursor and database
            // are closed before true reaches the caller.
            if (cursor.moveToNext()) {
                return true;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }
        return false;
    }

    /**
     * 根据版本名称删除
     */
    public void delete(String versionName) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getDatabase(true);
            String where = "versionName = ?";
            // Every row with this name is removed, not only the latest one.
            db.delete("version", where, new String[]{String.valueOf(versionName)});
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 插入数据
     */
    public void insert(VersionInfoBean versionInfoBean) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getDatabase(true);
            // Adds a row even when the name already exists; hasVersion is the check for an
            // existing row.
            db.insert("version", null, toValues(versionInfoBean));
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 查询最新的版本号，没有记录时返回空字符串
     */
    public String query(String versionName) {
        ArrayList<VersionInfoBean> list = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getDatabase(true);
            String selection = "versionName" + " = ?";
            // Sorting by _id descending puts the highest _id first. For example, rows with _id 4
            // and 9 under one name return the number stored in row 9, and only that first entry of
            // the list is returned.
            cursor = db.query("version", null, selection, new String[]{String.valueOf(versionName)}, null, null, "_id desc");
            while (cursor.moveToNext()) {
                VersionInfoBean versionInfoBean = cursorToBean(cursor);
                list.add(versionInfoBean);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return (list.size() > 0) ? list.get(0).getVersionNum() : "";
    }

    /**
     * 更新数据
     */
    public void update(VersionInfoBean versionInfoBean) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getDatabase(true);
            String condition = "versionName = ?";
            String[] args = new String[]{versionInfoBean.getVersionName()};
            // versionName is both the match value and a written column, so it stays the same while
            // versionNum is replaced on every row with that name.
            db.update("version", toValues(versionInfoBean), condition, args);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
