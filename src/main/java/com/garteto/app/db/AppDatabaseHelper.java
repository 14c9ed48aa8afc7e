/*
 * Opens the app's SQLite database and builds its schema. onCreate runs the create statements for
 * three tables taken from DBConstants, and onUpgrade simply runs onCreate again.
 */
package com.garteto.app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @ClassName: AppDatabaseHelper
 * @Description: 应用数据库
 */
public class AppDatabaseHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "freight.db";

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on existing installs.
     */
    private static final int DB_VERSION = 1;

    public AppDatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(DBConstants.TableFavorite.getCreateSQL());
        db.execSQL(DBConstants.TableHistory.getCreateSQL());
        db.execSQL(DBConstants.TableTableUpdateInfo.getCreateSQL());
    }

    /**
     * The old and new version numbers are ignored; every upgrade runs the same statements.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // the tables are created with IF NOT EXISTS
        onCreate(db);
    }
}
