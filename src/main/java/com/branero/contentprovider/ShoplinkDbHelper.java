/*
 * Opens shoplink.db at schema version 29 for the providers, each of which builds its own helper
 * over the same file. The first open runs onCreate, which issues five CREATE TABLE statements.
 * Opening a file at a lower version runs onUpgrade, which drops every table and rebuilds it,
 * discarding all stored rows.
 */
package com.branero.contentprovider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Owns the schema of shoplink.db for the five tables it creates.
 */
public class ShoplinkDbHelper extends SQLiteOpenHelper {

    /**
     * Raising this wipes every table on devices holding an older file, through onUpgrade; lowering
     * it makes SQLiteOpenHelper call its default onDowngrade, which throws.
     */
    private static final int DATABASE_VERSION = 29;
    /**
     * Every helper built with this name opens the same file in the app's databases directory, so
     * all providers share one database.
     */
    private static final String DATABASE_NAME = "shoplink.db";

    /**
     * Passes a null cursor factory, so cursors are the platform default; nothing is opened until a
     * database is first requested.
     */
    public ShoplinkDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper runs this inside a transaction when the file has no schema yet, so a
     * failure in any of the five statements leaves none of the tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id INTEGER PRIMARY KEY makes _id the SQLite rowid alias in every table here, so the row
        // id returned by insert equals the new _id. This table and module_playinfo spell range_id
        // with an underscore, while ready_info uses rangeId.
        String SQL_CREATE_ADVPLAYINFO_TABLE = "CREATE TABLE " + "adv_playinfo" + " ("
                + "_id" + " INTEGER PRIMARY KEY,"
                + "type" + " INTEGER,"
                + "localPath" + " TEXT,"
                + "startDate" + " TEXT,"
                + "endDate" + " TEXT,"
                + "advType" + " INTEGER,"
                + "workId" + " TEXT,"
                + "orderId" + " TEXT,"
                + "moduleName" + " TEXT,"
                + "moduleId" + " TEXT,"
                + "playTime" + " INTEGER,"
                + "module_seats" + " INTEGER,"
                + "moduleSubInfos" + " TEXT,"
                + "paths" + " TEXT,"
                + "filename" + " TEXT,"
                + "work_name" + " TEXT,"
                + "range_id" + " TEXT,"
                + "order_source" + " TEXT,"
                + "package_id" + " TEXT,"
                + "link_id" + " TEXT,"
                + "work_cnt" + " TEXT,"
                + "is_leader" + " TEXT,"
                + "isLimit" + " TEXT,"
                + "orderNum" + " INTEGER,"
                + "startTime" + " TEXT,"
                + "endTime" + " TEXT,"
                + "bgmPath" + " TEXT,"
                + "ignoreOther" + " TEXT,"
                + "repeatWeek" + " TEXT,"
                + "info_id" + " TEXT"
                + ");";

        String SQL_CREATE_MODPLAYINFO_TABLE = "CREATE TABLE " + "module_playinfo" + " ("
                + "_id" + " INTEGER PRIMARY KEY,"
                + "type" + " INTEGER,"
                + "localPath" + " TEXT,"
                + "startDate" + " TEXT,"
                + "endDate" + " TEXT,"
                + "advType" + " INTEGER,"
                + "workId" + " TEXT,"
                + "orderId" + " TEXT,"
                + "moduleName" + " TEXT,"
                + "moduleId" + " TEXT,"
                + "playTime" + " INTEGER,"
                + "module_seats" + " INTEGER,"
                + "filename" + " TEXT,"
                + "moduleSubInfos" + " TEXT,"
                + "paths" + " TEXT,"
                + "work_name" + " TEXT,"
                + "range_id" + " TEXT,"
                + "info_id" + " TEXT"
                + ");";

        // ReadyInfoProvider defaults 29 of these 31 columns, all but _id and moduleId.
        String SQL_CREATE_READYPLAYINFO_TABLE = "CREATE TABLE " + "ready_info" + " ("
                + "_id" + " INTEGER PRIMARY KEY,"
                + "type" + " INTEGER,"
                + "localPath" + " TEXT,"
                + "downLoadId" + " TEXT,"
                + "loadUrl" + " TEXT,"
                + "filename" + " TEXT,"
                + "startDate" + " TEXT,"
                + "endDate" + " TEXT,"
                + "advType" + " INTEGER,"
                + "workId" + " TEXT,"
                + "orderId" + " TEXT,"
                + "rangeId" + " TEXT,"
                + "moduleName" + " TEXT,"
                + "moduleId" + " TEXT,"
                + "playTime" + " INTEGER,"
                + "filesize" + " INTEGER,"
                + "module_seats" + " INTEGER,"
                + "work_name" + " TEXT,"
                + "order_source" + " TEXT,"
                + "package_id" + " TEXT,"
                + "link_id" + " TEXT,"
                + "work_cnt" + " TEXT,"
                + "is_leader" + " TEXT,"
                + "isLimit" + " TEXT,"
                + "orderNum" + " INTEGER,"
                + "filetype" + " INTEGER,"
                + "startTime" + " TEXT,"
                + "ignoreOther" + " TEXT,"
                + "endTime" + " TEXT,"
                + "repeatWeek" + " TEXT,"
                + "info_id" + " TEXT"
                + ");";
        // Every data column is TEXT, matching the empty-string defaults OtherInfoProvider writes.
        String SQL_CREATE_OTHERINFO_TABLE = "CREATE TABLE " + "other_info" + " ("
                + "_id" + " INTEGER PRIMARY KEY,"
                + "other_id" + " TEXT,"
                + "module_version_num" + " TEXT,"
                + "tag_version_num" + " TEXT,"
                + "termconfig_num" + " TEXT,"
                + "screenshot_num" + " TEXT,"
                + "link_num" + " TEXT,"
                + "play_order" + " TEXT,"
                + "adv_version_num" + " TEXT"
                + ");";
        // The columns OrderGroupProvider fills in.
        String SQL_CREATE_ORDERGROUP_TABLE = "CREATE TABLE ogroupinfo (_id INTEGER PRIMARY KEY, package_id TEXT,"
                + " package_name TEXT, start_time TEXT, end_time TEXT, repeat_weekday TEXT, is_time_limit TEXT,"
                + " is_ignore_other_work TEXT, user_id TEXT, work_cnt TEXT);";

        // The tables have no foreign keys between them, so the order of these five statements does
        // not matter.
        db.execSQL(SQL_CREATE_ADVPLAYINFO_TABLE);
        db.execSQL(SQL_CREATE_MODPLAYINFO_TABLE);
        db.execSQL(SQL_CREATE_READYPLAYINFO_TABLE);
        db.execSQL(SQL_CREATE_OTHERINFO_TABLE);
        db.execSQL(SQL_CREATE_ORDERGROUP_TABLE);
    }

    /**
     * Ignores both version numbers: any upgrade drops all five tables, IF EXISTS keeps a missing
     * one from failing, and onCreate rebuilds them empty. E.g. a file at version 28 opened by this
     * code loses all its rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + "adv_playinfo");
        db.execSQL("DROP TABLE IF EXISTS " + "module_playinfo");
        db.execSQL("DROP TABLE IF EXISTS " + "ready_info");
        db.execSQL("DROP TABLE IF EXISTS " + "other_info");
        db.execSQL("DROP TABLE IF EXISTS ogroupinfo");

        onCreate(db);
    }
}
