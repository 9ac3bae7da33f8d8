/*
 * Stores UrlDetailBean records in the SQLite table url and reads them back. toValues and
 * cursorToBean map between beans and rows using the same column names. Every reading method sorts
 * rows by dispOrder ascending. Each method gets the database from the shared DbHelper with
 * getDatabase(true) and closes it in a finally block, so no connection or cursor is held between
 * calls. The finders, exists and query build their lists through cursorToBean, while insert,
 * update, delete and clearAll write through toValues or a where clause.
 */
package app.data2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.rendatro.bean.UrlDetailBean;

import java.util.ArrayList;

/**
 * URL数据访问
 */
public class UrlDao {

    public static final String TAG = "DbUrlService";

    public Context context;
    /**
     * Obtained once from DbHelper.getInstance in the constructor, and used by every method to open
     * the database.
     */
    public DbHelper dbHelper;

    public UrlDao(Context context) {
        this.context = context;
        dbHelper = DbHelper.getInstance(context);
    }

    /**
     * These column keys must match the names cursorToBean looks up, because getColumnIndex returns
     * -1 for a column that is missing from the row.
     */
    public final ContentValues toValues(UrlDetailBean urlDetailBean) {
        ContentValues values = new ContentValues();
        values.put("id", urlDetailBean.getId());
        values.put("code", urlDetailBean.getCode());
        values.put("url", urlDetailBean.getUrl());
        values.put("type", urlDetailBean.getType());
        values.put("label", urlDetailBean.getLabel());
        values.put("groupCode", urlDetailBean.getGroupCode());
        values.put("dispOrder", urlDetailBean.getDispOrder());
        values.put("isLogin", urlDetailBean.getIsLogin());
        values.put("isParam", urlDetailBean.getIsParam());
        values.put("groups", urlDetailBean.getGroups());
        values.put("groupsname", urlDetailBean.getGroupsname());
        values.put("isExternal", urlDetailBean.getIsExternal());
        values.put("iconUrl", urlDetailBean.getIconUrl());
        return values;
    }

    /**
     * 清空数据
     */
    public void clearAll() {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getDatabase(true);
            // A null where clause deletes every row in url while leaving the table in place.
            db.delete("url", null, null);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Reads the current cursor row. The id and the columns below are copied into the bean.
     */
    public final UrlDetailBean cursorToBean(Cursor cursor) {
        // type and dispOrder are read with getInt, id with getLong, and every other column as a
        // string.
        UrlDetailBean urlDetailBean = new UrlDetailBean();
        urlDetailBean.setId(cursor.getLong(cursor.getColumnIndex("id")));
        urlDetailBean.setCode(cursor.getString(cursor.getColumnIndex("code")));
        urlDetailBean.setUrl(cursor.getString(cursor.getColumnIndex("url")));
        urlDetailBean.setType(cursor.getInt(cursor.getColumnIndex("type")));
        urlDetailBean.setLabel(cursor.getString(cursor.getColumnIndex("label")));
        urlDetailBean.setGroupCode(cursor.getString(cursor.getColumnIndex("groupCode")));
        urlDetailBean.setDispOrder(cursor.getInt(cursor.getColumnIndex("dispOrder")));
        urlDetailBean.setIsLogin(cursor.getString(cursor.getColumnIndex("isLogin")));
        urlDetailBean.setIsParam(cursor.getString(cursor.getColumnIndex("isParam")));
        urlDetailBean.setIconUrl(cursor.getString(cursor.getColumnIndex("iconUrl")));
        urlDetailBean.setGroups(cursor.getString(cursor.getColumnIndex("groups")));
        urlDetailBean.setGroupsname(cursor.getString(cursor.getColumnIndex("groupsname")));
        urlDetailBean.setIsExternal(cursor.getString(cursor.getColumnIndex("isExternal")));
        return urlDetailBean;
    }

    /**
     * 根据URL的标识获取URL
     */
    public ArrayList<UrlDetailBean> findByCode(String code) {
        ArrayList<UrlDetailBean> list = new ArrayList<UrlDetailBean>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getDatabase(true);
            String selection = "code = ?";
            // String.valueOf turns a null code into the text "null", so such a call matches only
            // rows that store that text.
            cursor = db.query("url", null, selection, new String[]{String.valueOf(code)}, null, null, "dispOrder asc");
            // moveToNext starts before the first row, so an empty result ends the loop at once and
            // the method returns an empty list.
            while (cursor.moveToNext()) {
                UrlDetailBean urlDetailBean = cursorToBean(cursor);
                list.add(urlDetailBean);
            }
        } finally {
            // The cursor is closed before the database it was read from.
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    /**
     * 根据id删除
     */
    public void delete(long id) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getDatabase(true);
            // The id is embedded as a quoted literal: id 42 gives the clause id = '42', and every
            // row with that id is removed.
            String where = "id = " + "'" + id + "'";
            db.delete("url", where, null);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 根据分组查询
     */
    public ArrayList<UrlDetailBean> findByGroupCode(String groupCode) {
        ArrayList<UrlDetailBean> list = new ArrayList<UrlDetailBean>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getDatabase(true);
            String selection = "groupCode = ?";
            // Rows of one group come back in display order; for example, dispOrder values 3, 1, 2
            // are returned as 1, 2, 3.
            cursor = db.query("url", null, selection, new String[]{String.valueOf(groupCode)}, null, null, "dispOrder asc");
            while (cursor.moveToNext()) {
                UrlDetailBean urlDetailBean = cursorToBean(cursor);
                list.add(urlDetailBean);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    /**
     * 判断是否存在相同数据
     */
    public boolean exists(UrlDetailBean urlDetailBean) {
        // Returns true when at least one row has the bean's id. Only the id is compared, not the
        // other fields.
        boolean isExit = false;
        ArrayList<UrlDetailBean> list = new ArrayList<UrlDetailBean>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getDatabase(true);
            String selection = "id = " + "'" + String.valueOf(urlDetailBean.getId()) + "'";
            cursor = db.query("url", null, selection, null, null, null, "dispOrder asc");
            while (cursor.moveToNext()) {
                UrlDetailBean urlDetailBean1 = cursorToBean(cursor);
                list.add(urlDetailBean1);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }
        // Here the list serves only as a row count.
        if (list.size() > 0) {
            isExit = true;
        }
        return isExit;
    }

    /**
     * 保存
     */
    public void insert(UrlDetailBean urlDetailBean) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getDatabase(true);
            // No duplicate check is made here; exists is the method that looks for a row with the
            // same id.
            db.insert("url", null, toValues(urlDetailBean));
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 查询所有
     */
    public ArrayList<UrlDetailBean> query() {
        ArrayList<UrlDetailBean> list = new ArrayList<UrlDetailBean>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getDatabase(true);
            // Null columns, selection and arguments read every column of every row.
            cursor = db.query("url", null, null, null, null, null, "dispOrder asc");
            while (cursor.moveToNext()) {
                UrlDetailBean urlDetailBean = cursorToBean(cursor);
                list.add(urlDetailBean);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            if (db != null) {
                db.close();
            }
        }
        return list;
    }

    /**
     * 更新
     */
    public void update(UrlDetailBean urlDetailBean) {
        SQLiteDatabase db = null;
        try {
            db = dbHelper.getDatabase(true);
            String id = String.valueOf(urlDetailBean.getId());
            String condition = "id = ?";
            String[] args = new String[]{id};
            // Every column from toValues, including id, is rewritten on the rows that match the
            // bean's id. If no row has that id, nothing changes.
            db.update("url", toValues(urlDetailBean), condition, args);
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 批量保存，按列表倒序写入
     */
    public void insert(ArrayList<UrlDetailBean> list) {
        SQLiteDatabase db = null;
        int size = list.size();
        // An empty list returns without opening the database.
        if (size > 0) {
            try {
                db = dbHelper.getDatabase(true);
                for (int i = 0; i < size; i++) {
                    // Index size - i - 1 walks from the end: for size 3 the rows go in as elements
                    // 2, 1, then 0.
                    db.insert("url", null, toValues(list.get(size - i - 1)));
                }
            } finally {
                if (db != null) {
                    db.close();
                }
            }
        }
    }
}
