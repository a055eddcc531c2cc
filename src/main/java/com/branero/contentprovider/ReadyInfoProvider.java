/*
 * Serves the ready_info table of shoplink.db through a content provider backed by a
 * ShoplinkDbHelper made in onCreate. Single inserts and updates accept only the ready path and
 * fill 29 columns with defaults. bulkInsert, query and delete act on the table without checking
 * the URI. bulkInsert writes its whole batch in one transaction, so either all its rows land or
 * none do. Inserts, bulk inserts and updates notify ReadyPlayInfoContract.readyUri, while delete
 * notifies the URI it was given.
 */
package com.branero.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class ReadyInfoProvider extends ContentProvider {

    /**
     * Path ready maps to 1 and readys with a numeric id to 2; insert and update reject anything
     * but 1.
     */
    private static final UriMatcher uriMatcher;
    /**
     * Tag for query's debug log line.
     */
    private String logTag = "ReadyInfoProvider";

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.branero.tv.provider.readyplayinfo",
                "ready", 1);
        uriMatcher.addURI("com.branero.tv.provider.readyplayinfo", "readys" + "/#", 2);

    }

    private ShoplinkDbHelper dbHelper;

    /**
     * Inserts every entry of values into ready_info inside one transaction and returns
     * values.length on success.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {

        // Bulk insert checks no URI and fills in no defaults.
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        sqLiteDatabase.beginTransaction();
        int i = 0;
        try {
            for (ContentValues contentValues : values) {
                long rowId = sqLiteDatabase.insert("ready_info", null, contentValues);
                // On the first -1 the method returns 0, since i is never raised in the loop. The
                // finally block then ends the transaction unmarked, rolling back rows already
                // added. E.g. with three entries where the second fails, none are stored, 0 is
                // returned and no notification is sent.
                if (rowId < 0) {
                    return i;
                }
            }
            // Marking success must come after the loop, so endTransaction commits only when every
            // insert worked.
            sqLiteDatabase.setTransactionSuccessful();

        } finally {
            sqLiteDatabase.endTransaction();
        }
        // i is set to the batch size only after the commit, and readyUri observers are notified
        // once for the whole batch.
        i = values.length;
        getContext().getContentResolver().notifyChange(ReadyPlayInfoContract.readyUri, null);
        return i;
    }

    /**
     * Deletes rows matching s and its arguments, or all rows when s is null, notifying the passed
     * URI only if something was removed.
     */
    @Override
    public int delete(Uri uri, String s, String[] strings) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        int result = sqLiteDatabase.delete("ready_info", s, strings);
        if (result > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        } else {
            result = 0;
        }
        return result;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /**
     * Accepts only the ready path and inserts one row built from a copy of values, leaving the
     * caller's object as it was.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int typeMatch = uriMatcher.match(uri);
        switch (typeMatch) {
            case 1:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);


        }

        ContentValues v;
        if (values != null) {
            v = new ContentValues(values);
        } else {
            v = new ContentValues();
        }

        // type, module_seats, playTime, advType and filesize default to the integer 0; every other
        // listed column defaults to an empty string. Only _id and moduleId are left out, so
        // moduleId stays NULL unless the caller sets it.
        if (!v.containsKey("type")) {
            v.put("type", 0);
        }
        if (!v.containsKey("downLoadId")) {
            v.put("downLoadId", "");
        }
        if (!v.containsKey("work_name")) {
            v.put("work_name", "");
        }
        if (!v.containsKey("info_id")) {
            v.put("info_id", "");
        }
        if (!v.containsKey("module_seats")) {
            v.put("module_seats", 0);
        }
        if (!v.containsKey("playTime")) {
            v.put("playTime", 0);
        }

        if (!v.containsKey("moduleName")) {
            v.put("moduleName", "");
        }
        if (!v.containsKey("orderId")) {
            v.put("orderId", "");
        }
        if (!v.containsKey("rangeId")) {
            v.put("rangeId", "");
        }
        if (!v.containsKey("workId")) {
            v.put("workId", "");
        }
        if (!v.containsKey("advType")) {
            v.put("advType", 0);
        }
        if (!v.containsKey("endDate")) {
            v.put("endDate", "");
        }
        if (!v.containsKey("startDate")) {
            v.put("startDate", "");
        }
        if (!v.containsKey("localPath")) {
            v.put("localPath", "");
        }
        if (!v.containsKey("filename")) {
            v.put("filename", "");
        }
        if (!v.containsKey("filesize")) {
            v.put("filesize", 0);
        }
        if (!v.containsKey("loadUrl")) {
            v.put("loadUrl", "");
        }
        if (!v.containsKey("order_source")) {
            v.put("order_source", "");
        }
        if (!v.containsKey("package_id")) {
            v.put("package_id", "");
        }
        if (!v.containsKey("link_id")) {
            v.put("link_id", "");
        }
        if (!v.containsKey("is_leader")) {
            v.put("is_leader", "");
        }
        if (!v.containsKey("work_cnt")) {
            v.put("work_cnt", "");
        }
        if (!v.containsKey("orderNum")) {
            v.put("orderNum", "");
        }

        if (!v.containsKey("isLimit")) {
            v.put("isLimit", "");
        }
        if (!v.containsKey("endTime")) {
            v.put("endTime", "");
        }
        if (!v.containsKey("startTime")) {
            v.put("startTime", "");
        }
        if (!v.containsKey("repeatWeek")) {
            v.put("repeatWeek", "");
        }
        if (!v.containsKey("filetype")) {
            v.put("filetype", "");
        }
        if (!v.containsKey("ignoreOther")) {
            v.put("ignoreOther", "");
        }

        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // type is passed as the null-column hack, though v always holds columns here. A -1 from
        // insert becomes an SQLException, and success returns the caller's URI, not a row URI.
        long rowId = sqLiteDatabase.insert("ready_info", "type", v);
        if (rowId > 0) {
            getContext().getContentResolver().notifyChange(ReadyPlayInfoContract.readyUri, null);


        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }

        return uri;
    }

    /**
     * Builds the helper only; the database file opens on the first request.
     */
    @Override
    public boolean onCreate() {
        dbHelper = new ShoplinkDbHelper(getContext());
        return true;
    }

    /**
     * Logs, then reads ready_info with the caller's projection, selection and arguments and no
     * grouping, sorting by _id when the sort order is null or empty.
     */
    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

        sqLiteQueryBuilder.setTables("ready_info");
        Log.d(logTag, "contentprovider query");

        String orderBy;

        // The three branches are identical, so any URI, matched or not, gets the same query; the
        // cursor is registered on that URI for change notices.
        if (uriMatcher.match(uri) == 1) {
            if (TextUtils.isEmpty(s1)) {
                orderBy = "_id";
            } else {
                orderBy = s1;
            }

            Cursor cursor = sqLiteQueryBuilder.query(dbHelper.getReadableDatabase(), strings, s, strings1, null, null, orderBy);

            cursor.setNotificationUri(getContext().getContentResolver(), uri);

            return cursor;
        } else if (uriMatcher.match(uri) == 1) {
            if (TextUtils.isEmpty(s1)) {
                orderBy = "_id";
            } else {
                orderBy = s1;
            }

            Cursor cursor = sqLiteQueryBuilder.query(dbHelper.getReadableDatabase(), strings, s, strings1, null, null, orderBy);

            cursor.setNotificationUri(getContext().getContentResolver(), uri);

            return cursor;


        } else {
            if (TextUtils.isEmpty(s1)) {
                orderBy = "_id";
            } else {
                orderBy = s1;
            }

            Cursor cursor = sqLiteQueryBuilder.query(dbHelper.getReadableDatabase(), strings, s, strings1, null, null, orderBy);

            cursor.setNotificationUri(getContext().getContentResolver(), uri);

            return cursor;
        }

    }

    /**
     * Accepts only the ready path and changes the rows matching s, or every row when s is null.
     */
    @Override
    public int update(Uri uri, ContentValues values, String s, String[] strings) {
        String selection = s;
        int typeMatch = uriMatcher.match(uri);

        switch (typeMatch) {
            case 1:
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Defaults are written on update only when values names no column at all; otherwise only
        // the caller's own columns change and any column left out keeps its stored value.
        ContentValues v;
        if (values != null) {
            v = new ContentValues(values);
        } else {
            v = new ContentValues();
        }

        // These are the same 29 defaults as insert, in another order, so an update given no
        // columns resets each matched row to them, leaving only moduleId untouched.
        if (!v.containsKey("type")) {
            v.put("type", 0);
        }
        if (!v.containsKey("downLoadId")) {
            v.put("downLoadId", "");
        }
        if (!v.containsKey("work_name")) {
            v.put("work_name", "");
        }
        if (!v.containsKey("filesize")) {
            v.put("filesize", 0);
        }
        if (!v.containsKey("info_id")) {
            v.put("info_id", "");
        }
        if (!v.containsKey("module_seats")) {
            v.put("module_seats", 0);
        }
        if (!v.containsKey("playTime")) {
            v.put("playTime", 0);
        }

        if (!v.containsKey("moduleName")) {
            v.put("moduleName", "");
        }
        if (!v.containsKey("orderId")) {
            v.put("orderId", "");
        }
        if (!v.containsKey("rangeId")) {
            v.put("rangeId", "");
        }
        if (!v.containsKey("workId")) {
            v.put("workId", "");
        }
        if (!v.containsKey("advType")) {
            v.put("advType", 0);
        }
        if (!v.containsKey("endDate")) {
            v.put("endDate", "");
        }
        if (!v.containsKey("startDate")) {
            v.put("startDate", "");
        }
        if (!v.containsKey("localPath")) {
            v.put("localPath", "");
        }
        if (!v.containsKey("filename")) {
            v.put("filename", "");
        }

        if (!v.containsKey("loadUrl")) {
            v.put("loadUrl", "");
        }
        if (!v.containsKey("order_source")) {
            v.put("order_source", "");
        }
        if (!v.containsKey("package_id")) {
            v.put("package_id", "");
        }
        if (!v.containsKey("link_id")) {
            v.put("link_id", "");
        }

        if (!v.containsKey("is_leader")) {
            v.put("is_leader", "");
        }

        if (!v.containsKey("work_cnt")) {
            v.put("work_cnt", "");
        }
        if (!v.containsKey("orderNum")) {
            v.put("orderNum", "");
        }
        if (!v.containsKey("isLimit")) {
            v.put("isLimit", "");
        }
        if (!v.containsKey("endTime")) {
            v.put("endTime", "");
        }
        if (!v.containsKey("startTime")) {
            v.put("startTime", "");
        }
        if (!v.containsKey("repeatWeek")) {
            v.put("repeatWeek", "");
        }
        if (!v.containsKey("filetype")) {
            v.put("filetype", "");
        }
        if (!v.containsKey("ignoreOther")) {
            v.put("ignoreOther", "");
        }

        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // Example: values {localPath: "x"} updates localPath alone; a zero count is returned
        // without notifying readyUri.
        int count = sqLiteDatabase.update("ready_info", (values != null && values.size() > 0) ? values : v, selection, strings);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(ReadyPlayInfoContract.readyUri, null);
        } else {
            count = 0;
        }
        return count;
    }
}
