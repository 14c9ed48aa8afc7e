/*
 * Holds table names, column names and CREATE TABLE statements for three SQLite tables: favorites,
 * history, and table-update records with a table name and last update time. Each nested class
 * implements BaseColumns, so its _ID column ("_id") is the autoincrement primary key. The favorite
 * and history tables have identical columns. Every getCreateSQL uses IF NOT EXISTS, so running it
 * on an existing database leaves the table and its rows unchanged.
 */
package com.garteto.app.db;

import android.provider.BaseColumns;

/**
 * @ClassName: DBConstants
 */
public class DBConstants {

    /**
     * @ClassName: TableFavorite
     */
    public static final class TableFavorite implements BaseColumns {
        public static final String TABLE_NAME = "t_favorite";
        /**
         * COLUMN_ID ("id") is not part of the created table; the key column is _ID from
         * BaseColumns.
         */
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_TITEF = "titef";
        public static final String COLUMN_IDF = "idf";
        public static final String COLUMN_DISKFILEPATHF = "diskFilePathf";
        public static final String COLUMN_PRICE = "pricef";
        /**
         * Every column, price and createdate included, is declared TEXT, so values are stored and
         * compared as strings.
         */
        public static final String COLUMN_CREATEDATE = "createdate";


        /**
         * @return String
         * @Title: getCreateSQL
         * @Description: Table Create SQL
         */
        public static String getCreateSQL() {
            // Create table sql attribute
            String create_table_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                    + " " + COLUMN_TITEF + " TEXT, "
                    + COLUMN_IDF + " TEXT,"
                    + COLUMN_DISKFILEPATHF + " TEXT,"
                    + COLUMN_PRICE + " TEXT,"
                    + COLUMN_CREATEDATE + " TEXT" + " )";
            // Yields "CREATE TABLE IF NOT EXISTS t_favorite (_id INTEGER PRIMARY KEY AUTOINCREMENT
            // , titef TEXT, idf TEXT,diskFilePathf TEXT,pricef TEXT,createdate TEXT )".
            return create_table_sql;
        }

    }

    /**
     * @ClassName: TableHistory
     */
    public static final class TableHistory implements BaseColumns {
        /**
         * Same column names and types as t_favorite, so a row from one table fits the other column
         * for column.
         */
        public static final String TABLE_NAME = "t_history";
        public static final String COLUMN_ID = "id";
        public static final String COLUMN_TITEF = "titef";
        public static final String COLUMN_IDF = "idf";
        public static final String COLUMN_DISKFILEPATHF = "diskFilePathf";
        public static final String COLUMN_PRICE = "pricef";
        public static final String COLUMN_CREATEDATE = "createdate";


        /**
         * @return String
         * @Title: getCreateSQL
         * @Description: Table Create SQL
         */
        public static String getCreateSQL() {
            // Create table sql attribute
            String create_table_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                    + " " + COLUMN_TITEF + " TEXT, "
                    + COLUMN_IDF + " TEXT,"
                    + COLUMN_DISKFILEPATHF + " TEXT,"
                    + COLUMN_PRICE + " TEXT,"
                    + COLUMN_CREATEDATE + " TEXT" + " )";
            return create_table_sql;
        }

    }

    /**
     * @ClassName: TableTableUpdateInfo
     */
    public static final class TableTableUpdateInfo implements BaseColumns {
        // 表名
        public static final String TABLE_NAME = "t_tableupdateinfo";
        // 列名
        public static final String COLUMN_TABLE_NAME = "tableName";
        /**
         * Neither column has a uniqueness constraint, so several rows may carry the same
         * tableName.
         */
        public static final String COLUMN_LAST_UPDATE_TIME = "lastUpdateTime";

        /**
         * @return String
         * @Title: getCreateSQL
         * @Description: Table Create SQL
         */
        public static String getCreateSQL() {
            // Create table sql attribute
            String create_table_sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT ,"
                    + " " + COLUMN_TABLE_NAME + " TEXT, "
                    + COLUMN_LAST_UPDATE_TIME + " TEXT )";
            // Yields "CREATE TABLE IF NOT EXISTS t_tableupdateinfo (_id INTEGER PRIMARY KEY
            // AUTOINCREMENT , tableName TEXT, lastUpdateTime TEXT )".
            return create_table_sql;
        }

    }
}
