/*
 * Stores, counts, lists and trims rows of the messages table. Each row is tagged with a list type
 * chosen by the caller and a receiver id taken from the message. Each database method opens the
 * writable database from the shared DbHelper singleton, runs one statement or query, and closes it
 * in a finally block, so no handle stays open between calls. Rows are ordered by the autoincrement
 * _id: the list queries return the newest first, and the two deleteOldest methods remove the row
 * with the smallest _id.
 */
package app.data2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.rendatro.bean.MessageBean;

import java.util.ArrayList;

import app.log.AppLogger;

public class MessageDbService {
    public Context context;
    /**
     * Candidate values for the type column. Nothing in this class restricts type to them.
     */
    public static int typeOne = 1;
    public static int typeTwo = 2;

    public static final String TAG = "DbMssagesService";
    public DbHelper dbHelper;

    public MessageDbService(Context context) {
        this.context = context;
        // The singleton, so this service shares its helper with every other caller of getInstance,
        // while EventDbService builds its own.
        dbHelper = DbHelper.getInstance(context);
    }

    /**
     * type goes into the type column and is distinct from the message's typeCd. _id is not set, so
     * SQLite assigns it.
     */
    public ContentValues toContentValues(int type, MessageBean message) {
        ContentValues values = new ContentValues();
        values.put("type", Integer.valueOf(type));
        values.put("id", Long.valueOf(message.getId()));
        values.put("receiveUserId",
                Long.valueOf(message.getReceiveUserId()));
        values.put("typeCd", Integer.valueOf(message.getTypeCd()));
        values.put("content", message.getContent());

        values.put("createDate", message.getCreateDate());
        values.put("updateDate", message.getUpdateDate());
        values.put("batchCode", message.getBatchCode());
        values.put("title", message.getTitle());
        values.put("dynamicTableName",
                message.getDynamicTableName());
        values.put("richtextContent",
                message.getRichtextContent());

        values.put("isrichtext", Integer.valueOf(message.getIsrichtext()));
        values.put("iscover", Integer.valueOf(message.getIscover()));
        values.put("coverPic", message.getCoverPic());
        return values;
    }

    /**
     * Deletes every message of every type and receiver.
     */
    public void clear() {
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getDatabase(true);
            database.delete("messages", null, null);
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Returns how many rows matched. The receiver id is quoted as text, but it still matches the
     * LONG column because SQLite applies the column's numeric affinity first; for example, '42'
     * compares equal to 42.
     */
    public int deleteByReceiverAndType(long receiveUserId, int type) {
        int count;
        SQLiteDatabase database = null;
        String where =
                new StringBuilder("receiveUserId = '")
                        .append(String.valueOf(receiveUserId)).append("' and type = ")
                        .append(type).toString();
        try {
            database = dbHelper.getDatabase(true);
            count = database.delete("messages",
                    where, null);
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return count;
    }

    /**
     * Deletes the row with the smallest _id among the rows of this type.
     */
    public void deleteOldestByType(int type) {
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getDatabase(true);
            // Type appears twice: inlined in the outer clause and bound in the subquery. With rows
            // of that type at _id 5, 9 and 12, the subquery yields 5 and only that row goes. If no
            // row has the type, the subquery is null and nothing is deleted.
            database
                    .delete("messages",
                            new StringBuilder(
                                    "type = '")
                                    .append(type)
                                    .append("' and _id = (select min(_id) from messages where type = ?)")
                                    .toString(), new String[]{String.valueOf(type)});
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Matches on the UNIQUE id column, so at most one row is removed, whatever its type.
     */
    public void delete(MessageBean message) {
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getDatabase(true);
            database
                    .delete("messages",
                            new StringBuilder(
                                    "id = '")
                                    .append(String.valueOf(message
                                            .getId())).append("'").toString(),
                            null);
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * As with deleteOldestByType, the minimum _id is taken over the rows with this type and this
     * receiver, so the oldest such row is deleted.
     */
    public void deleteOldestByTypeAndReceiver(int type, String receiveUserId) {
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getDatabase(true);
            // The bind order follows the placeholders: the receiver for the outer clause first,
            // then type and receiver for the subquery.
            database
                    .delete("messages",
                            new StringBuilder("type = '")
                                    .append(type)
                                    .append("' and receiveUserId = ?")
                                    .append(" and _id = (select min(_id) from messages where type = ? and receiveUserId = ?)")
                                    .toString(), new String[]{String.valueOf(receiveUserId),
                                    String.valueOf(type), String.valueOf(receiveUserId)});
        } finally {
            if (database != null) {
                database.close();
            }
        }

    }

    /**
     * The type column is not copied back, so the bean does not record which list it came from.
     */
    public MessageBean cursorToMessage(Cursor cursor) {
        MessageBean msg = new MessageBean();
        msg.setId(cursor.getLong(cursor.getColumnIndex("id")));
        msg.setReceiveUserId(cursor.getLong(cursor
                .getColumnIndex("receiveUserId")));
        msg.setTypeCd(cursor.getInt(cursor.getColumnIndex("typeCd")));
        msg.setContent(cursor.getString(cursor
                .getColumnIndex("content")));

        msg.setCreateDate(cursor.getString(cursor
            .getColumnIndex("createDate")));
        msg.setUpdateDate(cursor.getString(cursor
                .getColumnIndex("updateDate")));
        msg.setBatchCode(cursor.getString(cursor
                .getColumnIndex("batchCode")));
        msg.setTitle(cursor.getString(cursor
                .getColumnIndex("title")));
        msg.setDynamicTableName(cursor.getString(cursor
                .getColumnIndex("dynamicTableName")));
        msg.setRichtextContent(cursor.getString(cursor
                .getColumnIndex("richtextContent")));

        msg.setIsrichtext(cursor.getInt(cursor
                .getColumnIndex("isrichtext")));
        msg.setIscover(cursor.getInt(cursor
                .getColumnIndex("iscover")));
        msg.setCoverPic(cursor.getString(cursor
                .getColumnIndex("coverPic")));
        return msg;
    }

    /**
     * Counts through a compiled single-value statement, which is closed before the database. count
     * is assigned only inside the try, so any failure propagates instead of returning a value.
     */
    public long countByType(int type) {
        long count;
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getDatabase(true);
            SQLiteStatement statement = database
                    .compileStatement(String.format(
                            "Select count(*) from %s where type = '%s';",
                            new Object[]{"messages", type}));
            try {
                count = statement.simpleQueryForLong();
            } finally {
                statement.close();
            }
        } finally {
            if (database != null) {
                database.close();
            }
        }
        return count;
    }

    public long countByTypeAndReceiver(int type, String receiveUserId) {
        long count;
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getDatabase(true);
            SQLiteStatement statement = database
                    .compileStatement(String
                            .format("Select count(*) from %s where type = '%s' and receiveUserId = ?;",
                                    new Object[]{"messages",
                                            Integer.valueOf(type)}));
            try {
                // The receiver is bound as text, and the column's numeric affinity converts it for
                // the comparison.
                statement.bindString(1, String.valueOf(receiveUserId));
                count = statement.simpleQueryForLong();
            } finally {
                statement.close();
            }

        } finally {
            if (database != null) {
                database.close();
            }
        }
        return count;
    }

    /**
     * Returns all rows of the type, newest first by _id, or an empty list when none match.
     */
    public ArrayList<MessageBean> queryByType(int type) {
        ArrayList<MessageBean> list = new ArrayList<MessageBean>();
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            database = dbHelper.getDatabase(true);
            cursor = database.query(
                    "messages",
                    null,
                    new StringBuilder("type = ").append(type).toString(),
                    null, null, null, "_id desc");
            while (cursor.moveToNext()) {
                list.add(cursorToMessage(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        return list;
    }

    /**
     * A plain insert: if a message's id already exists, the UNIQUE column rejects it, insert
     * returns -1 and nothing is added. The list overload uses replace instead.
     */
    public void insert(int type, MessageBean message) {
        SQLiteDatabase database = null;
        try {
            database = dbHelper.getDatabase(true);
            database.insert("messages", null,
                    toContentValues(type, message));
        } finally {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * Same as queryByType, but limited to one receiver, which is passed as a bound parameter.
     */
    public ArrayList<MessageBean> queryByTypeAndReceiver(int type,
                                                         String receiveUserId) {
        ArrayList<MessageBean> list = new ArrayList<MessageBean>();
        SQLiteDatabase database = null;
        Cursor cursor = null;

        try {
            database = dbHelper.getDatabase(true);
            cursor = database.query(
                    "messages",
                    null,
                    new StringBuilder("receiveUserId = ?")
                            .append(" and type = ")
                            .append(type).toString(), new String[]{String.valueOf(receiveUserId)}, null,
                    null, "_id desc");
            while (cursor.moveToNext()) {
                list.add(cursorToMessage(cursor));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }

        return list;
    }

    /**
     * Does nothing for an empty list. replace deletes any row with the same id and inserts a fresh
     * one, so an updated message gets a new, larger _id.
     */
    public void insert(int type, ArrayList<MessageBean> messages) {
        SQLiteDatabase database;
        database = null;
        int i = messages.size();
        if (i > 0) {
            try {
                // For the list [A, B, C], C is written first and A last, so A gets the largest _id
                // and heads the _id desc order of the queries.
                database = dbHelper.getDatabase(true);
                // oldest last in the list, so write in reverse order
                for (int j = 0; j < i; j++)
                    database.replace("messages", null,
                            toContentValues(type, messages.get(i - j - 1)));

            } catch (Throwable throwable) {
                // On any failure the error is logged, the database closed and the method returns.
                // Rows written before the failure stay in the table, because no transaction wraps
                // the loop.
                try {
                    AppLogger.e("DbMssagesService", throwable);
                    throwable.printStackTrace();
                } finally {
                    if (database != null) {
                        database.close();
                    }
                }
                return;
            }
            // Closes the database on the success path; the catch block returns early and never
            // reaches here.
            database.close();
        }
    }
}
