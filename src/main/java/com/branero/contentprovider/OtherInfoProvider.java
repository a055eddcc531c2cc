/*
 * Serves the other_info table of shoplink.db through a content provider, using a ShoplinkDbHelper
 * made in onCreate. Insert and update accept only the other path. Insert fills absent data columns
 * with empty strings, and update writes those defaults only when given no columns. Query and
 * delete run on the table whatever the URI. Insert and update notify OtherInfoContract.otherUri,
 * while delete notifies the URI it was given.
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

public class OtherInfoProvider extends ContentProvider {

    /**
     * Path other maps to 1 and others with a numeric id to 2; insert and update reject anything
     * but 1.
     */
    private static final UriMatcher uriMatcher;
    /**
     * Tag for the debug line that query logs.
     */
    private String logTag = "OtherInfoProvider";

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.branero.tv.provider.otherinfo",
                "other", 1);
        uriMatcher.addURI("com.branero.tv.provider.otherinfo",
                "others" + "/#", 2);

    }
    private ShoplinkDbHelper dbHelper;

    /**
     * Deletes rows matching s and its arguments, or every row when s is null. It notifies the
     * passed URI only when some row went.
     */
    @Override
    public int delete(Uri uri, String s, String[] strings) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getReadableDatabase();
        int result = sqLiteDatabase.delete("other_info", s, strings);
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
     * Accepts only the other path and inserts a row built from a copy of values, so the caller's
     * object is left as it was.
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

        // All eight data columns of other_info are covered; e.g. values with only adv_version_num
        // gets the other seven stored as empty strings.
        if (!v.containsKey("adv_version_num")) {
            v.put("adv_version_num", "");
        }

        if (!v.containsKey("module_version_num")) {
            v.put("module_version_num", "");
        }

        if (!v.containsKey("termconfig_num")) {
            v.put("termconfig_num", "");
        }

        if (!v.containsKey("screenshot_num")) {
            v.put("screenshot_num", "");
        }

        if (!v.containsKey("link_num")) {
            v.put("link_num", "");
        }
        if (!v.containsKey("tag_version_num")) {
            v.put("tag_version_num", "");
        }

        if (!v.containsKey("other_id")) {
            v.put("other_id", "");
        }

        if (!v.containsKey("play_order")) {
            v.put("play_order", "");
        }

        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // A failed insert returns -1 and becomes an SQLException; success returns the caller's
        // URI, not a row URI.
        long rowId = sqLiteDatabase.insert("other_info", "other_id", v);
        if (rowId > 0) {
            getContext().getContentResolver().notifyChange(OtherInfoContract.otherUri, null);


        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }

        return uri;
    }

    /**
     * Builds the helper only; the database opens on first use.
     */
    @Override
    public boolean onCreate() {
        dbHelper = new ShoplinkDbHelper(getContext());
        return true;
    }

    /**
     * Logs each call, then reads other_info with the caller's projection, selection and arguments,
     * sorting by _id when no order is given.
     */
    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        SQLiteQueryBuilder sqLiteQueryBuilder = new SQLiteQueryBuilder();

        sqLiteQueryBuilder.setTables("other_info");

        String orderBy;

        Log.d(logTag, "contentprovider query");
        // All three branches build the same query, so the matched path does not change the result,
        // and an unknown URI is served too.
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
     * Accepts only the other path and changes every row matching s, or the whole table when s is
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

        // Absent columns default to "" only when no values are given; a partial update changes
        // just the columns it names on each matched row.
        ContentValues v;
        if (values != null) {
            v = new ContentValues(values);
        } else {
            v = new ContentValues();
        }

        if (!v.containsKey("adv_version_num")) {
            v.put("adv_version_num", "");
        }

        if (!v.containsKey("module_version_num")) {
            v.put("module_version_num", "");
        }

        if (!v.containsKey("link_num")) {
            v.put("link_num", "");
        }

        if (!v.containsKey("termconfig_num")) {
            v.put("termconfig_num", "");
        }

        if (!v.containsKey("screenshot_num")) {
            v.put("screenshot_num", "");
        }
        if (!v.containsKey("tag_version_num")) {
            v.put("tag_version_num", "");
        }

        if (!v.containsKey("other_id")) {
            v.put("other_id", "");
        }

        if (!v.containsKey("play_order")) {
            v.put("play_order", "");
        }

        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        // Example: values {play_order: "2"} updates only play_order; values that are null or empty
        // blank all eight data columns of each matched row.
        int count = sqLiteDatabase.update("other_info", (values != null && values.size() > 0) ? values : v, selection, strings);
        // Only a non-zero count notifies otherUri observers; the count is returned.
        if (count > 0) {
            getContext().getContentResolver().notifyChange(OtherInfoContract.otherUri, null);
        } else {
            count = 0;
        }
        return count;
    }
}
