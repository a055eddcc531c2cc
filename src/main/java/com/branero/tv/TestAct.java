/*
 * Test screen that exercises the module play-info content provider. Each of four buttons starts a
 * new thread that inserts, deletes, updates or queries rows, so the provider calls stay off the UI
 * thread. Progress and timings go to the log under the tag contenp.
 */
package com.branero.tv;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.branero.contentprovider.ModulePlayInfoTable;

public class TestAct extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
	}

	/**
	 * Dispatches on the clicked view's id; any other id does nothing.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.button1) {

			new Thread(new Runnable() {

				@Override
				public void run() {
					long st = System.currentTimeMillis();
					// Writes 50 rows whose type runs 0..49 and whose orderId ends in the loop
					// index, so each orderId differs, e.g. 32323230 through 323232349.
					for (int i = 0; i < 50; i++) {
						ContentValues contentValues = new ContentValues();
						contentValues.put("type", i);
						contentValues.put("info_id", "dsadsadas");
						contentValues.put("localPath",
								"/mnt/");
						contentValues.put("startDate",
								"20161111");
						contentValues.put("endDate",
								"20172222");
						contentValues.put("advType", 3);
						contentValues.put("workId",
								"2132312");
						contentValues.put("orderId", "3232323"+i);
						contentValues.put("moduleName",
								"广告");

						contentValues.put("moduleId",
								"23dsada2");
						contentValues.put("playTime", 120);
						contentValues.put("module_seats", 5);
						contentValues
								.put("moduleSubInfos",
										"dsaaaadsadasdaaaaaaaaaaaadsadsadsadsaaaaaaaaaaaaa");
						contentValues.put("paths",
								"dsdsadsadsaaaaaaaaaaaaaaaaa");
						contentValues.put("work_name", "电台");
						getContentResolver().insert(
								ModulePlayInfoTable.CONTENT_URI, contentValues);
						Log.d("contenp", "正在写入" + i);
					}
					long end = System.currentTimeMillis() - st;
					// Integer division reports whole seconds, truncated: 1999 ms logs 1.
					Log.d("contenp", "写入耗时" + end / 1000);
				}
			}).start();

		} else if (v.getId() == R.id.button2) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					// The selection is a literal clause with no arguments and targets rows whose
					// type is 0.
					getContentResolver().delete(ModulePlayInfoTable.CONTENT_URI,
							"type" + "=" + "'0'", null);
				}
			}).start();

		} else if (v.getId() == R.id.button3) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					ContentValues v = new ContentValues();
					v.put("type", 3);
					v.put("info_id", "ccccccccc");
					// Rewrites info_id on every row whose type is 3; type is set to the value it
					// already has.
					getContentResolver().update(ModulePlayInfoTable.CONTENT_URI,
							v, "type" + "=" + "'3'", null);
				}
			}).start();
		} else if (v.getId() == R.id.button4) {
			new Thread(new Runnable() {

				@Override
				public void run() {
					long st = System.currentTimeMillis();
					Cursor c = getContentResolver().query(
							ModulePlayInfoTable.CONTENT_URI,
							null,
							"type" + "=" + "'3'",
							null,
							null);
					if (c != null) {
						// Reads every column of each row, but only type, info_id and localPath are
						// logged.
						while (c.moveToNext()) {
							int type = c.getInt(c
									.getColumnIndex("type"));
							String localpath = c.getString(c
									.getColumnIndex("localPath"));

							c.getString(c.getColumnIndex("startDate"));
							c.getString(c.getColumnIndex("endDate"));
							c.getInt(c.getColumnIndex("advType"));
							c.getString(c.getColumnIndex("workId"));
							c.getString(c.getColumnIndex("orderId"));
							c.getString(c.getColumnIndex("moduleName"));

							c.getString(c.getColumnIndex("moduleId"));
							c.getInt(c.getColumnIndex("playTime"));
							c.getInt(c.getColumnIndex("module_seats"));
							c.getString(c.getColumnIndex("moduleSubInfos"));
							c.getString(c.getColumnIndex("paths"));
							c.getString(c.getColumnIndex("work_name"));
							String id = c
									.getString(c
											.getColumnIndex("info_id"));
							Log.d("contenp", type + id + "   " + localpath);
						}
						// The timing log and close happen only when the query returned a cursor.
						long end = System.currentTimeMillis() - st;
						Log.d("contenp", "读取耗时" + end / 1000);
						c.close();
					}
				}
			}).start();

		}

	}

}
