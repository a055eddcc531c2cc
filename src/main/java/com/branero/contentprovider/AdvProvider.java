/*
 * Exposes the adv_playinfo table of the ShoplinkDbHelper database as a content provider, so other
 * components read and write advertising play records by URI. A URI matcher separates the table URI
 * (code 1) from single-row URIs (code 2). Insert and update accept only the table URI, query
 * accepts any URI, and delete uses only its selection to pick rows. Insert and update fill each
 * listed column the caller left out with 0 or an empty string, then decide whether to notify
 * observers of the shared adv URI. Every operation uses the helper that onCreate creates.
 */
package com.branero.contentprovider;

import android.content.ContentProvider;
import android.content.ContentUris;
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

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.log.Logger;

import java.util.List;

public class AdvProvider extends ContentProvider{

	/**
	 * Built once in the static block and shared by all instances. match() returns 1 for the table
	 * URI, 2 for the table URI with a numeric last segment, and NO_MATCH for anything else.
	 */
	private static final UriMatcher uriMatcher;
	/**
	 * Authority under which both patterns are registered; a URI with any other authority matches
	 * neither code.
	 */
	private static final String authClause = "com.branero.tv.provider.advplayinfo";
	private static final String advClause = "adv";
	private ShoplinkDbHelper dbHelper;
	private String tag = "AdvProvider";

	static {
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI(authClause, advClause, 1);
		// Code 2 is matched, but insert and update reject it, and query filters by its id.
		uriMatcher.addURI(authClause, advClause + "/#", 2);
	}

	/**
	 * Inserts every row of array inside one transaction, so either all rows are committed or none
	 * are. If any insert returns a negative row id, the method returns 0 before
	 * setTransactionSuccessful, the finally block ends the transaction so it rolls back, and no
	 * change is notified. On success it notifies the adv URI once, not once per row, and returns
	 * array.length; for example three valid rows give 3. The uri argument is not consulted.
	 */
	public int bulkInsert(Uri uri, ContentValues[] array) {
		int count = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.beginTransaction();
		try {
			for(ContentValues val : array){
				long rowId = db.insert("adv_playinfo", null, val);
				if(rowId < 0) {
					return 0;
				}
			}
			db.setTransactionSuccessful();
		}finally{
			db.endTransaction();
		}
		Context ctx = getContext();
		ctx.getContentResolver().notifyChange(AdvPlayInfoContract.advUri, null);
		count = array.length;
		return count;
	}
	
	

	/**
	 * Deletes the rows matched by selection and selectionArgs from adv_playinfo whatever the URI's
	 * path is, so adv/7 does not by itself limit the delete to row 7. Observers of the given uri
	 * are notified only when at least one row was removed, and the return value is the number of
	 * rows deleted.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int count = db.delete("adv_playinfo", selection, selectionArgs);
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
	 * Accepts only the table URI and works on a copy of values, so the caller's object is not
	 * changed; with null values an empty set is used and the row is built entirely from defaults.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		if(uriMatcher.match(uri) != 1){
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		ContentValues modifyval;
		if(values != null){
			modifyval = new ContentValues(values);
		}
		else {
			modifyval = new ContentValues();
		}
		
		// Each listed column the caller omitted gets 0 for the numeric ones and an empty string
		// for the rest, so these columns are not left NULL; a key the caller supplied, even with a
		// null value, is kept because containsKey is true for it.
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
		
		if(modifyval.containsKey("order_source") == false) {
			modifyval.put("order_source", "");
		}
		
		if(modifyval.containsKey("package_id") == false) {
			modifyval.put("package_id", "");
		}
		
		if(modifyval.containsKey("link_id") == false) {
			modifyval.put("link_id", "");
		}
		
		if(modifyval.containsKey("is_leader") == false) {
			modifyval.put("is_leader", "");
		}
		
		if(modifyval.containsKey("work_cnt") == false) {
			modifyval.put("work_cnt", "");
		}
		
		if(modifyval.containsKey("orderNum") == false) {
			modifyval.put("orderNum", "");
		}
		
		if(modifyval.containsKey("isLimit") == false) {
			modifyval.put("isLimit", "");
		}
		
		
		if(modifyval.containsKey("endTime") == false) {
			modifyval.put("endTime", "");
		}
		
		if(modifyval.containsKey("startTime") == false) {
			modifyval.put("startTime", "");
		}
		
		if(modifyval.containsKey("bgmPath") == false) {
			modifyval.put("bgmPath", "");
		}
		
		if(modifyval.containsKey("ignoreOther") == false) {
			modifyval.put("ignoreOther", "");
		}
		
		
		
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// type is always present in modifyval, so the null-column hack never has to apply. A
		// failed insert returns -1, skips the block below and ends in the SQLException; on success
		// the request uri is returned, not one carrying the new row id.
		long rowId = db.insert("adv_playinfo", "type", modifyval);
		if(rowId > 0){
			Logger.debug(this, "insert successful");
			
			//for loop or custom mode send notification only if paths count = module_seats (one more with a bgm)
			Integer advType = values != null ? values.getAsInteger("advType") : null;
			if(advType != null && (advType == Constants.modeLoop || advType == Constants.modeCustom)) {
				String pathStr = values.getAsString("paths");
				if(!TextUtils.isEmpty(pathStr)){
					DataStore store = DataStore.getInstance();
					List<String> list = (List<String>)store.parseList(pathStr, String[].class);
					if(list != null && (values.getAsInteger("module_seats") == list.size())) {
						Logger.debug(this, "simple send notifaction");
						Context ctx = getContext();
						ctx.getContentResolver().notifyChange(AdvPlayInfoContract.advUri, null);
					}else {
						if(!TextUtils.isEmpty(values.getAsString("bgmPath"))) {
							if(list != null && (values.getAsInteger("module_seats") == (list.size()+1))) {
								Logger.debug("advProvader", "============>update send");
								Context ctx = getContext();
								ctx.getContentResolver().notifyChange(AdvPlayInfoContract.advUri, null);	
							}
						}
					}
				}
			}
			else {
				// Any other advType, or none at all, notifies on every successful insert.
				Logger.debug(this, "order send notifaction");
				Context ctx = getContext();
				ctx.getContentResolver().notifyChange(AdvPlayInfoContract.advUri, null);
			}
			
			return uri;
		}
		
		throw new SQLException("Failed to insert row into " + uri);
	}

	/**
	 * Creates the database helper that every other method uses; returning true tells the framework
	 * the provider loaded.
	 */
	@Override
	public boolean onCreate() {
		dbHelper = new ShoplinkDbHelper(getContext());
		return true;
	}

	/**
	 * Queries adv_playinfo, ordering by _id when the caller gives no sort order, and registers the
	 * cursor for change notification on the request uri. URIs that match neither pattern are not
	 * rejected.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("adv_playinfo");
        
        Log.d(tag, "contentprovider query");
        Cursor c;
        // All three branches run the same query. The "adv/#" branch also filters by the id in the
        // URI; otherwise only the selection filters rows.
        if (uriMatcher.match(uri) == 1) {
            String orderBy;
            if (TextUtils.isEmpty(sortOrder)) {
                orderBy = BaseColumns._ID;
            } else {
                orderBy = sortOrder;
            }
            c = qb.query(dbHelper.getReadableDatabase(), projection, selection, selectionArgs, null, null, orderBy);
            c.setNotificationUri(getContext().getContentResolver(), uri);
            
        }else if(uriMatcher.match(uri) == 2) {
        	// parseId takes the numeric last segment, so adv/7 adds the condition _id=7, which the
        	// builder combines with any caller selection using AND.
        	qb.appendWhere(BaseColumns._ID + "=" + ContentUris.parseId(uri));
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
	 * Accepts only the table URI and changes the rows chosen by selection and selectionArgs. The
	 * value held in rowId is the number of rows changed, not a row id.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		if(uriMatcher.match(uri) != 1){
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		
		ContentValues modifyval;
		if(values != null){
			modifyval = new ContentValues(values);
		}
		else {
			modifyval = new ContentValues();
		}
		
		// Missing keys get defaults here too, but that copy is written only when values names no
		// column at all. Otherwise only the named columns change in every matched row.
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

		if(modifyval.containsKey("order_source") == false) {
			modifyval.put("order_source", "");
		}
		
		if(modifyval.containsKey("package_id") == false) {
			modifyval.put("package_id", "");
		}
		
		if(modifyval.containsKey("link_id") == false) {
			modifyval.put("link_id", "");
		}
		
		if(modifyval.containsKey("is_leader") == false) {
			modifyval.put("is_leader", "");
		}
		
		if(modifyval.containsKey("work_cnt") == false) {
			modifyval.put("work_cnt", "");
		}
		
		if(modifyval.containsKey("orderNum") == false) {
			modifyval.put("orderNum", "");
		}
		
		if(modifyval.containsKey("isLimit") == false) {
			modifyval.put("isLimit", "");
		}
		
		
		if(modifyval.containsKey("endTime") == false) {
			modifyval.put("endTime", "");
		}
		
		if(modifyval.containsKey("startTime") == false) {
			modifyval.put("startTime", "");
		}
		
		if(modifyval.containsKey("bgmPath") == false) {
			modifyval.put("bgmPath", "");
		}
		
		if(modifyval.containsKey("ignoreOther") == false) {
			modifyval.put("ignoreOther", "");
		}
		
		
		int rowId = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// Example: values holding only paths updates that one column; null or empty values writes
		// the full defaults copy to every matched row, resetting all listed columns.
		rowId = db.update("adv_playinfo", (values != null && values.size() > 0) ? values : modifyval, selection, selectionArgs);
		if(rowId > 0){
			Logger.debug(this, "update successful");
			
			//for loop or custom mode send notification only if paths count = module_seats (one more with a bgm)
			Integer advType = values != null ? values.getAsInteger("advType") : null;
			if(advType != null && (advType == Constants.modeLoop || advType == Constants.modeCustom)) {
				String pathStr = values.getAsString("paths");
				if(!TextUtils.isEmpty(pathStr)) {
					DataStore store = DataStore.getInstance();
					List<String> list = (List<String>)store.parseList(pathStr, String[].class);
					if(list != null && (values.getAsInteger("module_seats") == list.size())) {
						Logger.debug(this, "update send");
						Context ctx = getContext();
						ctx.getContentResolver().notifyChange(AdvPlayInfoContract.advUri, null);
					}else {
						if(!TextUtils.isEmpty(values.getAsString("bgmPath"))) {
							if(list != null && (values.getAsInteger("module_seats") == (list.size()+1))) {
								Logger.debug("advProvader", "============>update send");
								Context ctx = getContext();
								ctx.getContentResolver().notifyChange(AdvPlayInfoContract.advUri, null);	
							}
						}
					}

				}
			}
			else {
				Logger.debug(this, "update send");
				Context ctx = getContext();
				ctx.getContentResolver().notifyChange(AdvPlayInfoContract.advUri, null);
			}
		}
		else {
			rowId = 0;
		}
		return rowId;
	}

}
