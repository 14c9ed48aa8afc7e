/*
 * Hands out SQLite databases from one shared AppDatabaseHelper, created on first use, and closes a
 * given handle; the one-argument getDB returns a writable database.
 */
package com.garteto.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * @ClassName: DBUtil
 */
public class DBUtil {
    private static final String TAG = DBUtil.class.getSimpleName();

    private static AppDatabaseHelper dbHelper = null;

    public static SQLiteDatabase getDB(Context mContext) {
        return getDB(mContext, true);
    }

    public static SQLiteDatabase getDB(Context mContext, boolean isWritable) {
        // The helper is built from the first context passed; later contexts are ignored.
        if (dbHelper == null) {
            dbHelper = new AppDatabaseHelper(mContext);
        }
        return isWritable ? dbHelper.getWritableDatabase() : dbHelper.getReadableDatabase();
    }

    public static void closeDB(SQLiteDatabase db) {
        db.close();
    }

    /**
     * @param mContext
     * @return void
     * @Title: checkDatabase
     * @Description: 目前不做任何检查
     */
    public static void checkDatabase(Context mContext) {
    }
}
