/*
 * Exposes the module_playinfo table of the ShoplinkDbHelper database as a content provider, with a
 * shorter column set than the adv table and simpler notifications. Insert and update accept only
 * the table URI, fill omitted columns with defaults, and notify the shared module URI whenever a
 * row is written. Query accepts any URI, and delete picks rows only by its selection. All methods
 * use the helper created in onCreate.
 */
package com.branero.contentprovider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

public class ModuleProvider extends ContentProvider{
	/**
	 * Registers MODULE_CODE for the table URI and MODULE_ID_CODE for a numeric child of it; other
	 * URIs give NO_MATCH.
	 */
	private static final UriMatcher uriMatcher;
	private static final String authClause = "com.branero.tv.provider.moduleplayinfo";
	private static final String moduleClause = "module";
	private ShoplinkDbHelper dbHelper;
	private String tag = "ModuleProvider";
	/**
	 * Values returned by uriMatcher.match; MODULE_CODE is the only one insert and update accept.
	 */
	private static int MODULE_CODE = 1;
	private static int MODULE_ID_CODE = 2;
	private static int MODULE_ITEM_CODE = 3;
	
	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authClause, moduleClause, MODULE_CODE);
		uriMatcher.addURI(authClause, moduleClause + "/#", MODULE_ID_CODE);
	}

	/**
	 * Deletes the rows matched by selection from module_playinfo without consulting the URI,
	 * notifies observers of the given uri only when at least one row was removed, and returns the
	 * number deleted.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int count = db.delete("module_playinfo", selection, selectionArgs);
		if(count > 0){
			Context ctx = getContext();
			ctx.getContentResolver().notifyChange(uri, null);
		}
		else {
			count = 0;
		}
		
		return count;
	}

	@Override
	public String getType(Uri arg0) {
		return null;
	}

	/**
	 * Works on a copy of values so the caller's object stays unchanged, fills each omitted column
	 * with 0 or an empty string, and inserts the row; null values stores a row made only of
	 * defaults.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if(uriMatcher.match(uri) != MODULE_CODE){
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		ContentValues modifyval;
		if(values != null){
			modifyval = new ContentValues(values);
		}
		else {
			modifyval = new ContentValues();
		}
		
		// Keys already present, even with a null value, are kept as given; only absent keys get a
		// default.
		if(modifyval.containsKey("type") == false){
			modifyval.put("type", 0);
		}
		
		if(modifyval.containsKey("work_name") == false) {
			modifyval.put("work_name", "");
		}
		
		if(modifyval.containsKey("range_id") == false) {
			modifyval.put("range_id", "");
		}
		
		if(modifyval.containsKey("paths") == false) {
			modifyval.put("paths", "");
		}
		
		if(modifyval.containsKey("filename") == false) {
			modifyval.put("filename", "");
		}
		
		if(modifyval.containsKey("moduleSubInfos") == false) {
			modifyval.put("moduleSubInfos", "");
		}
		
		if(modifyval.containsKey("info_id") == false) {
			modifyval.put("info_id", "");
		}
		
		if(modifyval.containsKey("module_seats") == false) {
			modifyval.put("module_seats", 0);
		}
		
		if(modifyval.containsKey("playTime") == false) {
			modifyval.put("playTime", 0);
		}
		
		if(modifyval.containsKey("moduleName") == false) {
			modifyval.put("moduleName", "");
		}
		
		if(modifyval.containsKey("orderId") == false) {
			modifyval.put("orderId", "");
		}
		
		if(modifyval.containsKey("workId") == false) {
			modifyval.put("workId", "");
		}

		if(modifyval.containsKey("advType") == false) {
			modifyval.put("advType", 0);
		}
		
		if(modifyval.containsKey("endDate") == false) {
			modifyval.put("endDate", "");
		}
		
		if(modifyval.containsKey("startDate") == false) {
			modifyval.put("startDate", "");
		}
		
		if(modifyval.containsKey("localPath") == false) {
			modifyval.put("localPath", "");
		}
		
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// On success the request uri is returned; a failed insert gives -1, which leads to the
		// SQLException below with no notification.
		long rowId = db.insert("module_playinfo", "type", modifyval);
		if(rowId > 0){
			Context ctx = getContext();
			// Notifies the module URI on every successful insert, with none of the path counting
			// the adv provider performs.
			ctx.getContentResolver().notifyChange(ModulePlayInfoContract.moduleUri, null);
			return uri;
		}
		
		throw new SQLException("Failed to insert row into " + uri);
	}

	/**
	 * Creates the helper used by every other method; returning true tells the framework the
	 * provider started.
	 */
	@Override
	public boolean onCreate() {
		dbHelper = new ShoplinkDbHelper(getContext());
		return true;
	}

	/**
	 * Queries module_playinfo, ordering by _id when no sort order is given, and registers the
	 * cursor for changes on the request uri. All three branches run the same query and the id in
	 * module/# is not applied, so module/5 with no selection returns every row.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("module_playinfo");
        
        Log.d(tag, "contentprovider query");
        Cursor c;
        if (uriMatcher.match(uri) == MODULE_CODE) {
            String orderBy;
            if (TextUtils.isEmpty(sortOrder)) {
                orderBy = BaseColumns._ID;
            } else {
                orderBy = sortOrder;
            }
            c = qb.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, orderBy);
            c.setNotificationUri(getContext().getContentResolver(), uri);
            
        }
        else if(uriMatcher.match(uri) == MODULE_ID_CODE) {
        	String orderBy;
            if (TextUtils.isEmpty(sortOrder)) {
                orderBy = BaseColumns._ID;
            } else {
                orderBy = sortOrder;
            }
            c = qb.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, orderBy);
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }
        else {
            String orderBy;
            if (TextUtils.isEmpty(sortOrder)) {
                orderBy = BaseColumns._ID;
            } else {
                orderBy = sortOrder;
            }
            c = qb.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, orderBy);
            c.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return c;
	}

	/**
	 * Accepts only the table URI. Rows chosen by selection are changed, and the returned rowId
	 * holds the number of rows updated.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		if(uriMatcher.match(uri) != MODULE_CODE){
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		ContentValues modifyval;
		if(values != null){
			modifyval = new ContentValues(values);
		}
		else {
			modifyval = new ContentValues();
		}
		
		// Defaults are written on update only when values supplies no column at all; otherwise
		// only the supplied columns are changed in every matched row.
		if(modifyval.containsKey("type") == false){
			modifyval.put("type", 0);
		}
		
		if(modifyval.containsKey("work_name") == false) {
			modifyval.put("work_name", "");
		}
		
		if(modifyval.containsKey("range_id") == false) {
			modifyval.put("range_id", "");
		}
		
		if(modifyval.containsKey("paths") == false) {
			modifyval.put("paths", "");
		}
		
		if(modifyval.containsKey("filename") == false) {
			modifyval.put("filename", "");
		}
		
		if(modifyval.containsKey("moduleSubInfos") == false) {
			modifyval.put("moduleSubInfos", "");
		}
		
		if(modifyval.containsKey("info_id") == false) {
			modifyval.put("info_id", "");
		}
		
		if(modifyval.containsKey("module_seats") == false) {
			modifyval.put("module_seats", 0);
		}
		
		if(modifyval.containsKey("playTime") == false) {
			modifyval.put("playTime", 0);
		}
		
		if(modifyval.containsKey("moduleName") == false) {
			modifyval.put("moduleName", "");
		}
		
		if(modifyval.containsKey("orderId") == false) {
			modifyval.put("orderId", "");
		}
		
		if(modifyval.containsKey("workId") == false) {
			modifyval.put("workId", "");
		}

		if(modifyval.containsKey("advType") == false) {
			modifyval.put("advType", 0);
		}
		
		if(modifyval.containsKey("endDate") == false) {
			modifyval.put("endDate", "");
		}
		
		if(modifyval.containsKey("startDate") == false) {
			modifyval.put("startDate", "");
		}
		
		if(modifyval.containsKey("localPath") == false) {
			modifyval.put("localPath", "");
		}
		
		int rowId = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Example: values with only localPath changes that column alone; empty values writes every
		// default, clearing all listed columns in the matched rows.
		rowId = db.update("module_playinfo", (values != null && values.size() > 0) ? values : modifyval, selection, selectionArgs);
		if(rowId > 0){
			Context ctx = getContext();
			// Notifies the module URI whenever at least one row changed; a count of zero returns 0
			// without notifying.
			ctx.getContentResolver().notifyChange(ModulePlayInfoContract.moduleUri, null);
		}
		else {
			rowId = 0;
		}
		return rowId;
	}
}
