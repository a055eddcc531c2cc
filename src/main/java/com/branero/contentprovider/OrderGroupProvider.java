/*
 * Serves the ogroupinfo table of shoplink.db through a content provider. onCreate builds the
 * ShoplinkDbHelper that every other method uses. Insert and update accept only the ogroup path and
 * fill absent columns with empty strings. Query and delete run against the table whatever URI they
 * get. Insert and update notify OrderGroupInfoContract.ogroupUri, while delete notifies the URI it
 * was given.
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

public class OrderGroupProvider extends ContentProvider {

    /**
     * Maps the ogroup path to 1 and ogroups with a numeric id to 2; insert and update accept only
     * 1.
     */
    private static final UriMatcher uriMatcher;

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.branero.tv.provider.ordergroup",
                "ogroup", 1);
        uriMatcher.addURI("com.branero.tv.provider.ordergroup",
                "ogroups" + "/#", 2);

    }
    private ShoplinkDbHelper dbHelper;

    /**
     * Deletes the rows matching s with its arguments, or every row when s is null. Observers of
     * the passed URI are told only when at least one row went, and that count is returned.
     */
    @Override
    public int delete(Uri uri, String s, String[] strings) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        int result = sqLiteDatabase.delete("ogroupinfo", s, strings);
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
     * Rejects any URI but the ogroup path, then inserts one row built from a copy of values, so
     * the caller's object is not changed.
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

        // Each column the caller left out is stored as an empty string rather than NULL; e.g.
        // values holding only package_name yields a row whose other eight data columns are empty.
        if (!v.containsKey("end_time")) {
            v.put("end_time", "");
        }

        if (!v.containsKey("is_ignore_other_work")) {
            v.put("is_ignore_other_work", "");
        }

        if (!v.containsKey("package_id")) {
            v.put("package_id", "");
        }

        if (!v.containsKey("package_name")) {
            v.put("package_name", "");
        }

        if (!v.containsKey("repeat_weekday")) {
            v.put("repeat_weekday", "");
        }
        if (!v.containsKey("start_time")) {
            v.put("start_time", "");
        }

        if (!v.containsKey("is_time_limit")) {
            v.put("is_time_limit", "");
        }
        if (!v.containsKey("user_id")) {
            v.put("user_id", "");
        }
        if (!v.containsKey("work_cnt")) {
            v.put("work_cnt", "");
        }
        if (!v.containsKey("user_id")) {
            v.put("user_id", "");
        }

        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // A failed insert returns -1, which becomes an SQLException; on success the caller gets
        // back its own URI, not one carrying the new row id.
        long rowId = sqLiteDatabase.insert("ogroupinfo", "package_id", v);
        if (rowId > 0) {
            getContext().getContentResolver().notifyChange(OrderGroupInfoContract.ogroupUri, null);


        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }

        return uri;
    }

    /**
     * Only builds the helper; the database file is opened on the first request.
     */
    @Override
    public boolean onCreate() {
        dbHelper = new ShoplinkDbHelper(getContext());
        return true;
    }

    /**
     * Reads ogroupinfo with the caller's projection, selection and arguments. A null or empty sort
     * order becomes _id, and the cursor is registered on the request URI for change notices.
     */
    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

        sqLiteQueryBuilder.setTables("ogroupinfo");

        String orderBy;

        if (TextUtils.isEmpty(s1)) {
            orderBy = "_id";
        } else {
            orderBy = s1;
        }

        Cursor cursor = sqLiteQueryBuilder.query(dbHelper.getReadableDatabase(), strings, s, strings1, null, null, orderBy);

        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        return cursor;
    }

    /**
     * Accepts only the ogroup path and updates every row matching s, or the whole table when s is
     * null.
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

        // Missing columns are filled with empty strings here too, but that filled copy is written
        // only when the caller names no column at all. Otherwise only the named columns change.
        ContentValues v;
        if (values != null) {
            v = new ContentValues(values);
        } else {
            v = new ContentValues();
        }

        // Unlike insert, this list has no is_ignore_other_work, so an update that names no column
        // leaves that column as it was.
        if (!v.containsKey("end_time")) {
            v.put("end_time", "");
        }

        if (!v.containsKey("package_id")) {
            v.put("package_id", "");
        }

        if (!v.containsKey("package_name")) {
            v.put("package_name", "");
        }

        if (!v.containsKey("repeat_weekday")) {
            v.put("repeat_weekday", "");
        }
        if (!v.containsKey("start_time")) {
            v.put("start_time", "");
        }

        if (!v.containsKey("is_time_limit")) {
            v.put("is_time_limit", "");
        }
        if (!v.containsKey("user_id")) {
            v.put("user_id", "");
        }
        if (!v.containsKey("work_cnt")) {
            v.put("work_cnt", "");
        }
        if (!v.containsKey("user_id")) {
            v.put("user_id", "");
        }

        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        int count = sqLiteDatabase.update("ogroupinfo",
                (values != null && values.size() > 0) ? values : v, selection, strings);
        // Only a count above zero notifies ogroupUri observers; the count is returned either way.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(OrderGroupInfoContract.ogroupUri, null);
        } else {
            count = 0;
        }
        return count;
    }
}
