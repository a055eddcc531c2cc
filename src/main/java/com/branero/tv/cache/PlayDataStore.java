/*
 * Stores and reads the data the player needs: rows that are ready to download, order play rows,
 * module play rows and key-value "other" rows, all through content providers, plus JSON lists
 * (pids, rmp_cache, playsize, index info) kept in a DataStore. Callers reach it through
 * getInstance() and must call setContext before any provider-backed method, because every query,
 * insert, update and delete goes through context.getContentResolver(). Most methods branch on a
 * type: Constants.typeOrderPlayer selects the adv table keyed by orderId, and Constants.statusIdle
 * selects the module table keyed by moduleId. Any other type reaches no table. Saving a play row
 * also records its type in the play order list, which lives as JSON in the "other" table under
 * other_id 'play_order'.
 */
package com.branero.tv.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.branero.contentprovider.AdvPlayInfoContract;
import com.branero.contentprovider.ModulePlayInfoContract;
import com.branero.contentprovider.OtherInfoContract;
import com.branero.contentprovider.ReadyPlayInfoContract;
import com.branero.tv.log.Logger;
import com.branero.tv.model.DloadReadyInfo;
import com.branero.tv.model.IndexInfo;
import com.branero.tv.model.ModuleSubInfo;
import com.branero.tv.model.PlayInfo;
import com.branero.tv.model.PlaySizeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no locks across calls except on the few synchronized methods. Read-modify-write sequences
 * such as savePlayInfo or addPlayOrder are therefore only consistent if callers do not run them at
 * the same time.
 */
public class PlayDataStore {

	/**
	 * Backing store for the JSON lists and objects; toJson and parseList on it also convert the
	 * list columns of the provider rows.
	 */
	private DataStore prefs;
	/**
	 * Shared singleton filled lazily by getInstance(); it stays null until the first call.
	 */
	public static PlayDataStore instance;

	// 播放顺序索引
	private ArrayList<String> playOrders;
	/**
	 * Stays null until setContext is called; every content-resolver call in this class
	 * dereferences it.
	 */
	private Context context;

	/**
	 * Only opens the preference store and an empty order cache; no provider work happens here, so
	 * setContext can follow.
	 */
	public PlayDataStore() {
		prefs = DataStore.getInstance();
		playOrders = new ArrayList<String>();
	}
	
	/**
	 * Adds a ready-to-download row unless one with the same key and the same localPath is already
	 * stored. The key is the orderId for order rows and the moduleId for module rows. If no row
	 * has the key, the row is inserted at once. Otherwise readyExists scans the rows for that key.
	 * For example, an order whose stored rows have paths a and b gets a new row for path c, but
	 * another a is skipped.
	 */
	public synchronized void saveReadyInfo(DloadReadyInfo info) {

		DloadReadyInfo readyInfo = null;
		// Only the two known types look up an existing row; for any other type readyInfo stays
		// null, and the row is inserted without a duplicate check.
		if (info.getType() == Constants.typeOrderPlayer) {
			readyInfo = queryReadyInfo(info.getType(), info.getOrderId());
		} else if (info.getType() == Constants.statusIdle) {
			readyInfo = queryReadyInfo(info.getType(), info.getModuleId());
		}
		if (readyInfo == null) {
			insertReadyInfo(info);
		} else {
			if (info.getType() == Constants.typeOrderPlayer) {
				// The comparison is against every row stored for this order.
				if (readyExists(info.getType(), info.getOrderId(), info.getLocalPath())) {
					Log.d("cao_save", "广告存在不添加=============>" + info.getWork_name());
				} else {
					insertReadyInfo(info);
				}
			} else if (info.getType() == Constants.statusIdle) {
				boolean exist = false;
				if (readyExists(info.getType(), info.getModuleId(), info.getLocalPath())) {
					exist = true;
					Log.d("cao_save", "存在不添加=============>" + info.getWork_name());
				}
				if (!exist) {
					insertReadyInfo(info);
				}
			} else {
				insertReadyInfo(info);
			}
		}
	}

	/**
	 * Returns true when any ready row whose orderId (order type) or moduleId (every other type)
	 * equals key has a localPath equal to localPath. The scan stops at the first match, and the
	 * cursor is closed whether or not a match is found.
	 */
	private boolean readyExists(int type, String key, String localPath) {
		String column = type == Constants.typeOrderPlayer ? "orderId" : "moduleId";
		Cursor cursor = context.getContentResolver().query(ReadyPlayInfoContract.readyUri, null, column + "=?",
				whereArgs(key), null);
		boolean exist = false;
		if (cursor != null) {
			while (!exist && cursor.moveToNext()) {
				exist = localPath.equals(cursor.getString(cursor.getColumnIndex("localPath")));
			}
			cursor.close();
		}
		return exist;
	}

	/**
	 * Writes one ready row built by readyInfoToValues. It returns the provider's Uri for the new
	 * row, or null when the provider did not insert it, in which case nothing is logged.
	 */
	public Uri insertReadyInfo(DloadReadyInfo info) {

		ContentValues values = readyInfoToValues(info);
		Uri uri = context.getContentResolver().insert(ReadyPlayInfoContract.readyUri, values);
		if (uri != null) {
			Logger.debug(this, "写入===>" + info.getWork_name());
		}
		return uri;
	}

	/**
	 * Merges a downloaded file into the play row for its order or module, creating the row when
	 * none exists. In both branches the type is first added to the play order list. For an order
	 * with an existing row, a non-empty localPath not yet in paths is appended. If that row's
	 * advType is Constants.modeSingle, its localPath is also replaced. For example, stored paths
	 * [a] plus new path b gives [a, b]. An empty localPath instead copies the incoming bgmPath
	 * into the stored row.
	 */
	public void savePlayInfo(int type, PlayInfo info) {

		Log.d("check", "开始插入" + info.getOrderId() + "  " + info.getLocalPath());
		if (Constants.typeOrderPlayer == type) {
			addPlayOrder(String.valueOf(Constants.typeOrderPlayer));
			PlayInfo playInfo = queryPlayInfoByKey(type, info.getOrderId());
			if (playInfo == null) {
				Log.d("check", "开始INSER" + info.getOrderId() + "  " + info.getLocalPath());
				Log.d("cao_save", "存储订单 当前订单未存过===========>" + info.getWork_name()+info.getLocalPath());
				// On first insert the incoming localPath is seeded into the incoming object's own
				// paths list, so the new row starts with that path.
				if(!TextUtils.isEmpty(info.getLocalPath())){
					info.getPaths().add(info.getLocalPath());
				}
				insertPlayInfo(type, info);
			} else {
				Log.d("cao_save", "已经存在===========>" + info.getWork_name()+info.getLocalPath());
				if(!TextUtils.isEmpty(info.getLocalPath())){
					// The contains check keeps paths free of duplicates; a repeated path causes no
					// update at all.
					if (!playInfo.getPaths().contains(info.getLocalPath())) {
						if(playInfo.getAdvType() == Constants.modeSingle){
							playInfo.setLocalPath(info.getLocalPath());
						}
						playInfo.getPaths().add(info.getLocalPath());
						Log.d("cao_save", "已经存在===========>" + info.getWork_name()+playInfo.getPaths().size());
						updatePlayInfo(type, playInfo);
					}
				} else {
					playInfo.setBgmPath(info.getBgmPath());
					updatePlayInfo(type, playInfo);
				}
			}

		} else if (type == Constants.statusIdle) {
			// A module row collects one ModuleSubInfo per saved file. Unlike order rows, there is
			// no duplicate check, so saving the same file twice adds two sub-entries.
			addPlayOrder(String.valueOf(Constants.statusIdle));
			PlayInfo playInfo = queryPlayInfoByKey(type, info.getModuleId());
			if (playInfo == null) {
				ModuleSubInfo moduleSubInfo = new ModuleSubInfo();
				moduleSubInfo.setLocalPath(info.getLocalPath());
				moduleSubInfo.setFileName(info.getFileName());
				moduleSubInfo.setPlayTime(info.getPlayTime());
				info.getModuleSubInfos().add(moduleSubInfo);
				insertPlayInfo(type, info);
			} else {
				ModuleSubInfo moduleSubInfo = new ModuleSubInfo();
				moduleSubInfo.setLocalPath(info.getLocalPath());
				moduleSubInfo.setPlayTime(info.getPlayTime());
				moduleSubInfo.setFileName(info.getFileName());
				playInfo.getModuleSubInfos().add(moduleSubInfo);
				updatePlayInfo(type, playInfo);
			}
		}

	}

	/**
	 * Reads every row of the table chosen by type; see queryPlayInfos.
	 */
	public ArrayList<PlayInfo> getPlayInfos(int type) {

		return queryPlayInfos(type);
	}

	/**
	 * Keeps "pids" as a JSON list of distinct ids. A pid already in the list returns early without
	 * rewriting the preference.
	 */
	public void addPid(String pid) {

		ArrayList<String> pids = prefs.getList("pids", String[].class);
		if (pids == null) {
			pids = new ArrayList<String>();
			pids.add(pid);
		} else {
			if (pids.contains(pid)) {
				return;
			}
			pids.add(pid);
		}
		prefs.putList("pids", pids);
	}

	/**
	 * Appends info to the "rmp_cache" list unless an entry with the same moduleId is already
	 * there; the check uses equals on the stored entry's moduleId.
	 */
	public void addRmpCache(PlayInfo info) {

		ArrayList<PlayInfo> playInfos = prefs.getList("rmp_cache", PlayInfo[].class);
		if (playInfos != null) {
			boolean isExits = false;
			for (int i = 0; i < playInfos.size(); i++) {
				if (playInfos.get(i).getModuleId().equals(info.getModuleId())) {
					isExits = true;
					break;
				}
			}
			if (isExits) {
				return;
			}
			playInfos.add(info);
		} else {
			playInfos = new ArrayList<PlayInfo>();
			playInfos.add(info);
		}

		prefs.putList("rmp_cache", playInfos);

	}

	public ArrayList<PlayInfo> getRmpCache() {

		return prefs.getList("rmp_cache", PlayInfo[].class);
	}

	/**
	 * Removes only the first cached entry whose moduleId matches, then writes the list back. With
	 * no stored list nothing is written.
	 */
	public void removeRmpCacheByModule(String moduleId) {

		ArrayList<PlayInfo> playInfos = prefs.getList("rmp_cache", PlayInfo[].class);
		if (playInfos != null) {
			for (int i = 0; i < playInfos.size(); i++) {
				if (playInfos.get(i).getModuleId().equals(moduleId)) {
					playInfos.remove(i);
					break;
				}
			}
			prefs.putList("rmp_cache", playInfos);
		}
	}

	/**
	 * Deletes every file in the directory named by Constants.terminalId whose absolute path is not
	 * the localPath of some module sub-entry in the module table. The match is an exact string
	 * comparison, so stored paths must be absolute paths in the same form File.getAbsolutePath
	 * gives. Files listed in a module row survive.
	 */
	public void cleanModuleFiles() {

		ArrayList<PlayInfo> playInfos = queryPlayInfos(Constants.statusIdle);

		ArrayList<String> moduleFiles = new ArrayList<String>();

		for (int i = 0; i < playInfos.size(); i++) {
			ArrayList<ModuleSubInfo> subInfos = playInfos.get(i).getModuleSubInfos();
			// Rows whose sub-info JSON parsed to null are skipped, so their files are not
			// protected by this loop.
			if (subInfos != null) {
				for (int j = 0; j < subInfos.size(); j++) {
					moduleFiles.add(subInfos.get(j).getLocalPath());
				}
			}
		}
		File dir = new File(Constants.terminalId);
		// listFiles returns null when the directory is missing or unreadable, and then no file is
		// touched.
		File[] files = dir.listFiles();

		if (files != null) {
			for (int i = 0; i < files.length; i++) {
				// Each file is handled in its own try block, so one failed delete does not stop
				// the rest.
				try {
					if (!moduleFiles.contains(files[i].getAbsolutePath())) {
						files[i].delete();
					}
				} catch (Exception e) {
				}
			}
		}
		// 删除本地记录中的

		prefs.putString("rmp_cache", "");

	}

	/**
	 * Passes the localPath of every sub-entry of every cached entry to
	 * PlaybackUtils.startStringTask, then clears the rmp_cache preference whether or not a list
	 * was stored.
	 */
	public void deleteRmpCacheFiles() {
		ArrayList<PlayInfo> playInfos = prefs.getList("rmp_cache", PlayInfo[].class);
		if (playInfos != null) {
			for (int i = 0; i < playInfos.size(); i++) {
				ArrayList<ModuleSubInfo> moduleSubInfos = playInfos.get(i).getModuleSubInfos();
				for (int j = 0; j < moduleSubInfos.size(); j++) {
					PlaybackUtils.startStringTask(moduleSubInfos.get(j).getLocalPath());
				}
			}
		}
		prefs.putString("rmp_cache", "");
	}

	/**
	 * Drops every playsize entry whose moduleId equals the type number written as text, for
	 * example "3" for type 3, and saves the rest.
	 */
	public void removePlaySizeByType(int type) {

		ArrayList<PlaySizeInfo> sizes = getPlaySizes();
		if (sizes != null) {
			for (int i = 0; i < sizes.size(); i++) {
				if (sizes.get(i).getModuleId().equals("" + type)) {
					sizes.remove(i);
					// Stepping the index back after a removal makes the next pass check the
					// element that slid into slot i. Without it, two matching neighbours would
					// leave the second in place.
					i--;
				}
			}
			savePlaySizes(sizes);
		}

	}

	/**
	 * Clears any DataStore key by storing an empty string under it.
	 */
	public void clearPref(String key) {

		prefs.putString(key, "");
	}

	/**
	 * Keeps only the playsize entries whose moduleId is the text form of
	 * Constants.typeOrderPlayer. If no entry is stored, the preference is left alone.
	 */
	public void keepDefaultPlaySizes() {

		ArrayList<PlaySizeInfo> sizes = prefs.getList("playsize", PlaySizeInfo[].class);
		if (sizes != null) {
			for (int i = 0; i < sizes.size(); i++) {
				if (!sizes.get(i).getModuleId().equals("" + Constants.typeOrderPlayer)) {
					sizes.remove(i);
					// After each removal the scan restarts from index 0, because i becomes 0 after
					// the loop increment. Example with [X, order, Y]: X is removed at i=0, the
					// scan restarts, "order" is kept at 0, Y is removed at 1, and a final pass
					// ends with [order].
					i = -1;
				}
			}
			prefs.putList("playsize", sizes);
		}

	}

	public void clearPlaySizes() {
		prefs.putString("playsize", "");
	}

	/**
	 * Returns the stored playsize list, or whatever DataStore.getList gives when nothing is
	 * stored; callers in this class check for null.
	 */
	public ArrayList<PlaySizeInfo> getPlaySizes() {

		return prefs.getList("playsize", PlaySizeInfo[].class);
	}

	/**
	 * Deletes only the ready rows whose downLoadId equals the info's downLoadId; localPath is read
	 * just for the log line.
	 */
	public void removeReadyInfo(DloadReadyInfo info) {
		int count = deleteReadyByDownloadId(info.getDownLoadId(),false);
        Log.d("inser","rm info path : "+info.getLocalPath() +"  num is "+count);
	}

	/**
	 * Deletes the play row of the order or module named in info; other types delete nothing.
	 */
	public void removePlayInfo(int type, PlayInfo info) {

		if (type == Constants.typeOrderPlayer) {
			deletePlayInfos(type, info.getOrderId(), false);
		} else if (type == Constants.statusIdle) {
			deletePlayInfos(type, info.getModuleId(), false);
		}
	}

	/**
	 * Reloads the order list from the provider, removes the first entry equal to the type's text
	 * form, and updates the stored row. For the order type it also removes that type's playsize
	 * entries. Any exception is swallowed, so a failure leaves the stored list as it was.
	 */
	public void removePlayOrder(int type) {

		try {
			Log.d("cao_adv", "remove order==========>" + type);
			playOrders = queryPlayOrders();
			for (int i = 0; i < playOrders.size(); i++) {
				if (playOrders.get(i).equals(String.valueOf(type))) {
					playOrders.remove(i);
					break;
				}
			}
			savePlayOrders(playOrders, true);
			if (Constants.typeOrderPlayer == type) {
				removePlaySizeByType(type);
			}

		} catch (Exception e) {
		}

	}

	/**
	 * Adds name to the stored play order list if it is not already there. When the stored list is
	 * empty, a fresh one-element list is inserted as a new 'play_order' row. Otherwise the
	 * existing row is updated. A name already present causes no write.
	 */
	public void addPlayOrder(String name) {
		Logger.debug(this, "===============开始设置===" + name);
		playOrders = queryPlayOrders();
		if (playOrders == null || playOrders.size() == 0) {
			playOrders = new ArrayList<String>();
			playOrders.add(name);
			savePlayOrders(playOrders, false);
		} else {
			if (!playOrders.contains(name)) {
				Logger.debug(this, "===============setplayor===" + name);
				playOrders.add(name);
				savePlayOrders(playOrders, true);
			}
		}
	}

	/**
	 * Returns the first ready row in the provider's default order, or null when there is none.
	 */
	public DloadReadyInfo getFirstReadyInfo() {
		
		DloadReadyInfo info = null;
		List<DloadReadyInfo> infos = queryAllReadyInfos();
		if (infos != null && infos.size() > 0) {
			Log.d("giaour", "获取一个准备下载信息:"+",总准备信息长度为："+infos.size());
			info = infos.get(0);
		}
		return info;
	}

	/**
	 * Looks up the ready rows for an order or module key. When several rows match, the last one
	 * the cursor yields is returned. Any other type returns null without a query.
	 */
	public DloadReadyInfo queryReadyInfo(int type, String key) {

		DloadReadyInfo dloadReadyInfo = null;
		Cursor cursor = null;
		if (type == Constants.typeOrderPlayer) {
			cursor = context.getContentResolver().query(ReadyPlayInfoContract.readyUri, null, "orderId=?",
					whereArgs(key), null);

		} else if (type == Constants.statusIdle) {
			cursor = context.getContentResolver().query(ReadyPlayInfoContract.readyUri, null, "moduleId=?",
					whereArgs(key), null);

		}
		if (cursor != null) {
			while (cursor.moveToNext()) {
				dloadReadyInfo = cursorToReadyInfo(cursor);
			}
			cursor.close();
		}
		return dloadReadyInfo;
	}

	/**
	 * Returns the last matching row of the adv table (full field set) or the module table (basic
	 * field set), or null when no row matches or the type is neither.
	 */
	public PlayInfo queryPlayInfoByKey(int type, String key) {

		PlayInfo playInfo = null;
		Cursor cursor = null;
		if (Constants.typeOrderPlayer == type) {
			cursor = context.getContentResolver().query(AdvPlayInfoContract.advUri, null, "orderId=?",
					whereArgs(key), null);
			while (cursor.moveToNext()) {
				playInfo = cursorToPlayInfo(cursor);
			}
			cursor.close();

		} else if (Constants.statusIdle == type) {
			cursor = context.getContentResolver().query(ModulePlayInfoContract.moduleUri, null,
					"moduleId=?", whereArgs(key), null);
			while (cursor.moveToNext()) {
				playInfo = cursorToBasicPlayInfo(cursor);
			}
			cursor.close();
		}
		return playInfo;
	}
	
	/**
	 * Among adv rows with the given link_id, returns the last one whose play status from
	 * PlaybackUtils is Constants.resultNone, or null if none qualifies.
	 */
	public PlayInfo queryPlayInfoByLink(String key) {

		PlayInfo playInfo = null;
		Cursor cursor = context.getContentResolver().query(AdvPlayInfoContract.advUri, null, "link_id=?",
				whereArgs(key), null);
		while (cursor.moveToNext()) {
			PlayInfo p = cursorToPlayInfo(cursor);
			if(PlaybackUtils.getPlayStatus(p) == Constants.resultNone){
				playInfo = p;
			}
		}
		cursor.close();

		return playInfo;
	}

	/**
	 * Returns every adv row of a package, ordered by the orderNum column through the sort
	 * argument. The list is empty rather than null when nothing matches.
	 */
	public ArrayList<PlayInfo> queryPlayInfosByPackage(String key) {

		ArrayList<PlayInfo> list = new ArrayList<PlayInfo>();
		Cursor cursor = context.getContentResolver().query(AdvPlayInfoContract.advUri, null,
				"package_id=?", whereArgs(key), "orderNum");
		while (cursor.moveToNext()) {
			PlayInfo p = cursorToPlayInfo(cursor);
			list.add(p);
		}
		cursor.close();
		return list;
	}

	/**
	 * Reads every ready row; the DloadReadyInfo created in the loop is replaced at once by the one
	 * cursorToReadyInfo builds.
	 */
	public ArrayList<DloadReadyInfo> queryAllReadyInfos() {

		ArrayList<DloadReadyInfo> dloadReadyInfos = new ArrayList<DloadReadyInfo>();
		Cursor cursor = context.getContentResolver().query(ReadyPlayInfoContract.readyUri, null, null, null, null);
		while (cursor.moveToNext()) {
			DloadReadyInfo dloadReadyInfo = new DloadReadyInfo();
			dloadReadyInfo = cursorToReadyInfo(cursor);
			dloadReadyInfos.add(dloadReadyInfo);
		}
		cursor.close();
		return dloadReadyInfos;
	}

	/**
	 * Filters the order rows that can be played. Rows whose order_source is "package" are kept
	 * when packgeIsValid() is true. Other rows are kept when their play status is
	 * Constants.resultNone, and rows with Constants.statusError are deleted from the adv table by
	 * orderId. Rows with any other status are left in storage but not returned.
	 */
	public ArrayList<PlayInfo> getValidPlayInfos() {

		ArrayList<PlayInfo> origins = getPlayInfos(Constants.typeOrderPlayer);
		ArrayList<PlayInfo> infos = new ArrayList<PlayInfo>();
		if (origins != null) {

			for (int i = 0; i < origins.size(); i++) {
				String order_source = origins.get(i).getOrder_source();
				if (!TextUtils.isEmpty(order_source) && order_source.equals("package")) {
					if (origins.get(i).packgeIsValid()) {
						infos.add(origins.get(i));
					}
				} else {
					// getPlayStatus may run twice for the same row; both calls must give the same
					// answer for the branch to be consistent.
					if (PlaybackUtils.getPlayStatus(origins.get(i)) == Constants.resultNone) {
						infos.add(origins.get(i));
					} else if (PlaybackUtils.getPlayStatus(origins.get(i)) == Constants.statusError) {
						// 错误,删除
						deletePlayInfos(Constants.typeOrderPlayer, origins.get(i).getOrderId(), false);
					}
				}

			}
		}
		return infos;
	}

	/**
	 * Appends a playsize entry unless one with the same moduleId is stored, so the first size
	 * saved for a moduleId wins.
	 */
	public void savePlaySize(PlaySizeInfo info) {

		ArrayList<PlaySizeInfo> sizes = prefs.getList("playsize", PlaySizeInfo[].class);
		if (sizes != null) {
			boolean exist = false;
			for (int i = 0; i < sizes.size(); i++) {
				if (sizes.get(i).getModuleId().equals(info.getModuleId())) {
					exist = true;
					break;
				}
			}
			if (exist) {
				return;
			}
		} else {
			sizes = new ArrayList<PlaySizeInfo>();
		}
		sizes.add(info);
		prefs.putList("playsize", sizes);
	}

	/**
	 * Blanks the preference first and then writes the new list, replacing any earlier list
	 * completely.
	 */
	public void savePlaySizes(ArrayList<PlaySizeInfo> playSizes) {

		prefs.putString("playsize", "");
		prefs.putList("playsize", playSizes);
	}

	public void setModuleVersion(String version) {

		prefs.putString("module_version", version);
	}

	/**
	 * Stores the order list as JSON in the 'play_order' row; a null or empty list is stored as an
	 * empty string. isUpdate=false inserts a new row, and true updates the existing row by
	 * other_id. So the first save must use false or there is no row to update.
	 */
	public void savePlayOrders(ArrayList<String> playOrders,boolean isUpdate) {

		ContentValues values = null;
		if(playOrders==null||playOrders.size()==0){
			 values = buildOtherValues("play_order", "");
		}else{
			// turn list into json
			 values = buildOtherValues("play_order", prefs.toJson(playOrders));
		}
		if(!isUpdate){
			 Uri uri = context.getContentResolver().insert(OtherInfoContract.otherUri,values);
			 if(uri !=null){
				 Logger.debug(this, "写入===>" + uri.toString());
			 }
		}else{
			int count  = context.getContentResolver().update(OtherInfoContract.otherUri, values, "other_id='play_order'", null);
		   if(count >0 ){
			   Logger.debug(this, "更新playonder成功===>" + count);
		   }
		}
			
	}

	/**
	 * Writes value into the "other" row for key, updating by other_id when needUpdate is true and
	 * inserting otherwise. The column written depends on buildOtherValues.
	 */
	public void saveOther(String key, String value,boolean needUpdate){
		ContentValues values = buildOtherValues(key,value);
		if(needUpdate){
			int count = context.getContentResolver().update(OtherInfoContract.otherUri, values, "other_id=?",whereArgs(key));
			if(count >0 ){
				   Logger.debug(this, "更新playonder成功===>" + count);
			}
		}else{
			Uri uri = context.getContentResolver().insert(OtherInfoContract.otherUri,values);
			if(uri !=null){
				 Logger.debug(this, "写入===>" + uri.toString());
			 }
		}
	}
	
	/**
	 * Serialises indexInfo into the DataStore under key; getIndexInfo reads it back with the same
	 * key.
	 */
	public void saveIndexInfo(String key, IndexInfo indexInfo) {

		prefs.putObject(key, indexInfo);
	}

	public IndexInfo getIndexInfo(String key) {

		return prefs.getObject(key, IndexInfo.class);
	}

	/**
	 * Reads the JSON list from the 'play_order' row. The last non-empty value wins, and a missing
	 * row or empty value gives an empty list. The result is also what addPlayOrder and
	 * removePlayOrder assign to the playOrders field.
	 */
	public ArrayList<String> queryPlayOrders() {

		Logger.debug(this, "queryPlayOrders");
		ArrayList<String> playorders = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(OtherInfoContract.otherUri, null,
				"other_id='play_order'", null, null);
		if(cursor!=null){
			while (cursor.moveToNext()) {
				String po = cursor.getString(cursor.getColumnIndex("play_order"));
				if(!TextUtils.isEmpty(po)){
					playorders = prefs.parseList(po, String[].class);	
				}
			}
			cursor.close();
		}
		return playorders;
	}
	
	
	/**
	 * Reads the column named key from the "other" row whose other_id is key, matching how
	 * buildOtherValues writes it. An empty string comes back when no row exists.
	 */
	public String queryVersionNum(String key){
		Logger.debug(this, "queryVersionNum"+key);
		String num = "";
		Cursor cursor = context.getContentResolver().query(OtherInfoContract.otherUri, null,
				"other_id=?", whereArgs(key), null);
		if(cursor!=null){
			while (cursor.moveToNext()) {
					num = cursor.getString(cursor.getColumnIndex(key));
			}
			cursor.close();
		}
		
		return num;
	}

	/**
	 * Builds a list from every row of the chosen table. The adv table uses the full mapping and
	 * the module table the basic one. Any other type gives an empty list.
	 */
	public ArrayList<PlayInfo> queryPlayInfos(int type) {

		ArrayList<PlayInfo> infos = new ArrayList<PlayInfo>();
		if (Constants.typeOrderPlayer == type) {
			Cursor cursor = context.getContentResolver().query(AdvPlayInfoContract.advUri, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {

					PlayInfo info = new PlayInfo();
					info = cursorToPlayInfo(cursor);
					infos.add(info);
				}
				cursor.close();
			}

		} else if (Constants.statusIdle == type) {
			Cursor cursor = context.getContentResolver().query(ModulePlayInfoContract.moduleUri, null, null, null,
					null);
			while (cursor.moveToNext()) {

				PlayInfo info = new PlayInfo();
				info = cursorToBasicPlayInfo(cursor);
				infos.add(info);
			}
			cursor.close();

		}

		return infos;
	}

	/**
	 * Rewrites the row matching the info's orderId or moduleId with all mapped columns. It returns
	 * the provider's count of updated rows, which is 0 for other types.
	 */
	public int updatePlayInfo(int type, PlayInfo info) {

		Log.d("setinfo", "======>" + info.getModule_seats() + "bgm :" + info.getBgmPath() + " paths :"
				+ info.getPaths().size());
		ContentValues values = null;
		int count = 0;

		if (Constants.typeOrderPlayer == type) {
			values = playInfoToValues(info);
			count = context.getContentResolver().update(AdvPlayInfoContract.advUri, values,
					"orderId=?", whereArgs(info.getOrderId()));

		} else if (Constants.statusIdle == type) {
			values = playInfoToBasicValues(info);
			count = context.getContentResolver().update(ModulePlayInfoContract.moduleUri, values,
					"moduleId=?", whereArgs(info.getModuleId()));

		}
		return count;

	}

	/**
	 * Inserts a row into the adv or module table and returns its Uri. The result is null for other
	 * types or when the provider did not insert.
	 */
	public Uri insertPlayInfo(int type, PlayInfo info) {

		Log.d("setinfo", "inser======>" + info.getModule_seats() + "bgm :" + info.getBgmPath() + " paths :"
				+ info.getPaths().size());
		ContentValues values = null;
		Uri uri = null;

		if (Constants.typeOrderPlayer == type) {
			values = playInfoToValues(info);

			uri = context.getContentResolver().insert(AdvPlayInfoContract.advUri, values);
		} else if (Constants.statusIdle == type) {
			values = playInfoToBasicValues(info);
			uri = context.getContentResolver().insert(ModulePlayInfoContract.moduleUri, values);

		}
		return uri;

	}

	/**
	 * isAllDel=true empties the whole chosen table and ignores key. Otherwise only rows whose
	 * orderId or moduleId equals key are deleted. The delete count is returned.
	 */
	public int deletePlayInfos(int type, String key, boolean isAllDel) {
		int count = 0;
		if (isAllDel) {
			if (Constants.typeOrderPlayer == type) {
				count = context.getContentResolver().delete(AdvPlayInfoContract.advUri, null, null);

			} else if (Constants.statusIdle == type) {
				count = context.getContentResolver().delete(ModulePlayInfoContract.moduleUri, null, null);

			}
		} else {
			if (Constants.typeOrderPlayer == type) {
				count = context.getContentResolver().delete(AdvPlayInfoContract.advUri, "orderId=?", whereArgs(key));

			} else if (Constants.statusIdle == type) {
				count = context.getContentResolver().delete(ModulePlayInfoContract.moduleUri, "moduleId=?", whereArgs(key));

			}
		}
		return count;

	}

	/**
	 * Maps one adv-table row to a PlayInfo. moduleSubInfos and paths are stored as JSON text and
	 * parsed back into lists, so a change to either list only persists through playInfoToValues
	 * and an update.
	 */
	public PlayInfo cursorToPlayInfo(Cursor cursor) {

		PlayInfo info = new PlayInfo();
		info.setType(cursor.getInt(cursor.getColumnIndex("type")));
		info.setLocalPath(cursor.getString(cursor.getColumnIndex("localPath")));
		info.setStartDate(cursor.getString(cursor.getColumnIndex("startDate")));
		info.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));
		info.setAdvType(cursor.getInt(cursor.getColumnIndex("advType")));
		info.setWorkId(cursor.getString(cursor.getColumnIndex("workId")));
		info.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
		info.setModuleName(cursor.getString(cursor.getColumnIndex("moduleName")));
		info.setModuleId(cursor.getString(cursor.getColumnIndex("moduleId")));
		info.setPlayTime(cursor.getInt(cursor.getColumnIndex("playTime")));
		info.setModule_seats(cursor.getInt(cursor.getColumnIndex("module_seats")));
		String jsonString = cursor.getString(cursor.getColumnIndex("moduleSubInfos"));
		ArrayList<ModuleSubInfo> subInfos = prefs.parseList(jsonString, ModuleSubInfo[].class);
		info.setModuleSubInfos(subInfos);

		String paths = cursor.getString(cursor.getColumnIndex("paths"));
		ArrayList<String> p = prefs.parseList(paths, String[].class);
		info.setPaths(p);
		info.setFileName(cursor.getString(cursor.getColumnIndex("filename")));
		info.setWork_name(cursor.getString(cursor.getColumnIndex("work_name")));
		info.setRangeId(cursor.getString(cursor.getColumnIndex("range_id")));
		info.setInfo_id(cursor.getString(cursor.getColumnIndex("info_id")));
		info.setOrder_source(cursor.getString(cursor.getColumnIndex("order_source")));
		info.setPackage_id(cursor.getString(cursor.getColumnIndex("package_id")));
		info.setLink_id(cursor.getString(cursor.getColumnIndex("link_id")));
		info.setIs_leader(cursor.getString(cursor.getColumnIndex("is_leader")));
		info.setWork_cnt(cursor.getString(cursor.getColumnIndex("work_cnt")));
		info.setIsLimit(cursor.getString(cursor.getColumnIndex("isLimit")));
		info.setOrderNum(cursor.getInt(cursor.getColumnIndex("orderNum")));
		info.setRepeatWeek(cursor.getString(cursor.getColumnIndex("repeatWeek")));
		info.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
		info.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
		info.setBgmPath(cursor.getString(cursor.getColumnIndex("bgmPath")));
		info.setIgnoreOther(cursor.getString(cursor.getColumnIndex("ignoreOther")));
		return info;
	}

	// 模块播放信息只读取基本字段
	public PlayInfo cursorToBasicPlayInfo(Cursor cursor) {

		PlayInfo info = new PlayInfo();
		info.setType(cursor.getInt(cursor.getColumnIndex("type")));
		info.setLocalPath(cursor.getString(cursor.getColumnIndex("localPath")));
		info.setStartDate(cursor.getString(cursor.getColumnIndex("startDate")));
		info.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));
		info.setAdvType(cursor.getInt(cursor.getColumnIndex("advType")));
		info.setWorkId(cursor.getString(cursor.getColumnIndex("workId")));
		info.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
		info.setModuleName(cursor.getString(cursor.getColumnIndex("moduleName")));
		info.setModuleId(cursor.getString(cursor.getColumnIndex("moduleId")));
		info.setPlayTime(cursor.getInt(cursor.getColumnIndex("playTime")));
		info.setModule_seats(cursor.getInt(cursor.getColumnIndex("module_seats")));
		String jsonString = cursor.getString(cursor.getColumnIndex("moduleSubInfos"));
		ArrayList<ModuleSubInfo> subInfos = prefs.parseList(jsonString, ModuleSubInfo[].class);
		info.setModuleSubInfos(subInfos);

		String paths = cursor.getString(cursor.getColumnIndex("paths"));
		ArrayList<String> p = prefs.parseList(paths, String[].class);
		info.setPaths(p);
		info.setFileName(cursor.getString(cursor.getColumnIndex("filename")));
		info.setWork_name(cursor.getString(cursor.getColumnIndex("work_name")));
		info.setRangeId(cursor.getString(cursor.getColumnIndex("range_id")));
		info.setInfo_id(cursor.getString(cursor.getColumnIndex("info_id")));
		return info;
	}

	/**
	 * Maps one ready-table row to a DloadReadyInfo. Its rangeId column name differs from the
	 * range_id used by the play tables, so the names cannot be shared between these mappings.
	 */
	public DloadReadyInfo cursorToReadyInfo(Cursor cursor){
		DloadReadyInfo dloadReadyInfo=new DloadReadyInfo();

		dloadReadyInfo.setType(cursor.getInt(cursor.getColumnIndex("type")));
		dloadReadyInfo.setLocalPath(cursor.getString(cursor.getColumnIndex("localPath")));
		dloadReadyInfo.setStartDate(cursor.getString(cursor.getColumnIndex("startDate")));
		dloadReadyInfo.setEndDate(cursor.getString(cursor.getColumnIndex("endDate")));
		dloadReadyInfo.setAdvType(cursor.getInt(cursor.getColumnIndex("advType")));
		dloadReadyInfo.setFileSize(cursor.getInt(cursor.getColumnIndex("filesize")));
		dloadReadyInfo.setWorkId(cursor.getString(cursor.getColumnIndex("workId")));
		dloadReadyInfo.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
		dloadReadyInfo.setRangeId(cursor.getString(cursor.getColumnIndex("rangeId")));
		dloadReadyInfo.setModuleName(cursor.getString(cursor.getColumnIndex("moduleName")));
		dloadReadyInfo.setModuleId(cursor.getString(cursor.getColumnIndex("moduleId")));
		dloadReadyInfo.setPlayTime(cursor.getInt(cursor.getColumnIndex("playTime")));
		dloadReadyInfo.setModule_seats(cursor.getInt(cursor.getColumnIndex("module_seats")));
		dloadReadyInfo.setFileName(cursor.getString(cursor.getColumnIndex("filename")));
		dloadReadyInfo.setLoadUrl(cursor.getString(cursor.getColumnIndex("loadUrl")));
		dloadReadyInfo.setWork_name(cursor.getString(cursor.getColumnIndex("work_name")));
		dloadReadyInfo.setInfo_id(cursor.getString(cursor.getColumnIndex("info_id")));
		dloadReadyInfo.setDownLoadId(cursor.getString(cursor.getColumnIndex("downLoadId")));
		dloadReadyInfo.setOrder_source(cursor.getString(cursor.getColumnIndex("order_source")));
		dloadReadyInfo.setPackage_id(cursor.getString(cursor.getColumnIndex("package_id")));
		dloadReadyInfo.setLink_id(cursor.getString(cursor.getColumnIndex("link_id")));
		dloadReadyInfo.setIs_leader(cursor.getString(cursor.getColumnIndex("is_leader")));
		dloadReadyInfo.setWork_cnt(cursor.getString(cursor.getColumnIndex("work_cnt")));
		dloadReadyInfo.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
		dloadReadyInfo.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
		dloadReadyInfo.setOrderNum(cursor.getInt(cursor.getColumnIndex("orderNum")));
		dloadReadyInfo.setIsLimit(cursor.getString(cursor.getColumnIndex("isLimit")));

		dloadReadyInfo.setRepeatWeek(cursor.getString(cursor.getColumnIndex("repeatWeek")));
		dloadReadyInfo.setFiletype(cursor.getInt(cursor.getColumnIndex("filetype")));
		dloadReadyInfo.setIgnoreOther(cursor.getString(cursor.getColumnIndex("ignoreOther")));

		return dloadReadyInfo;
	}

	/**
	 * Builds the adv-table row, the inverse of cursorToPlayInfo; both lists are serialised with
	 * the DataStore's toJson.
	 */
	public ContentValues playInfoToValues(PlayInfo info) {

		ContentValues values = new ContentValues();
		values.put("type", info.getType());
		values.put("info_id", info.getInfo_id());
		values.put("localPath", info.getLocalPath());
		values.put("startDate", info.getStartDate());
		values.put("endDate", info.getEndDate());
		values.put("advType", info.getAdvType());
		values.put("workId", info.getWorkId());
		values.put("orderId", info.getOrderId());
		values.put("moduleName", info.getModuleName());
		values.put("moduleId", info.getModuleId());
		values.put("playTime", info.getPlayTime());
		values.put("module_seats", info.getModule_seats());
		values.put("moduleSubInfos", prefs.toJson(info.getModuleSubInfos()));
		values.put("paths", prefs.toJson(info.getPaths()));
		values.put("filename", info.getFileName());
		values.put("work_name", info.getWork_name());
		values.put("range_id", info.getRangeId());
		values.put("order_source", info.getOrder_source());
		values.put("package_id", info.getPackage_id());
		values.put("link_id", info.getLink_id());
		values.put("is_leader", info.getIs_leader());
		values.put("work_cnt", info.getWork_cnt());
		values.put("orderNum", info.getOrderNum());
		values.put("isLimit", info.getIsLimit());
		values.put("repeatWeek", info.getRepeatWeek());
		values.put("startTime", info.getStartTime());
		values.put("endTime", info.getEndTime());
		Logger.debug("ftype", " save bgm "+info.getBgmPath());
		values.put("bgmPath", info.getBgmPath());
		values.put("ignoreOther", info.getIgnoreOther());


		return values;

	}

	/**
	 * Builds the ready-table row read back by cursorToReadyInfo. Arrays given to bulkInsertReady
	 * need the same column names for the rows to read back fully.
	 */
	public ContentValues readyInfoToValues(DloadReadyInfo info) {
        
		ContentValues values = new ContentValues();
		values.put("type", info.getType());
		values.put("info_id", info.getInfo_id());
		values.put("downLoadId", info.getDownLoadId());
		values.put("localPath", info.getLocalPath());
		values.put("startDate", info.getStartDate());
		values.put("endDate", info.getEndDate());
		values.put("advType", info.getAdvType());
		values.put("workId", info.getWorkId());
		values.put("orderId", info.getOrderId());
		values.put("rangeId", info.getRangeId());
		values.put("filesize", info.getFileSize());
		values.put("moduleName", info.getModuleName());
		values.put("moduleId", info.getModuleId());
		values.put("playTime", info.getPlayTime());
		values.put("module_seats", info.getModule_seats());
		values.put("filename", info.getFileName());
		values.put("loadUrl", info.getLoadUrl());
		values.put("work_name", info.getWork_name());
		values.put("order_source", info.getOrder_source());
		values.put("package_id", info.getPackage_id());
		values.put("link_id", info.getLink_id());
		values.put("is_leader", info.getIs_leader());
		values.put("work_cnt", info.getWork_cnt());
		values.put("orderNum", info.getOrderNum());
		values.put("isLimit", info.getIsLimit());
		values.put("endTime", info.getEndTime());
		values.put("startTime", info.getStartTime());
		values.put("repeatWeek", info.getRepeatWeek());
		values.put("filetype", info.getFiletype());
		values.put("ignoreOther", info.getIgnoreOther());
		return values;

	}

	/**
	 * Writes only the columns cursorToBasicPlayInfo reads, which is what the module table stores.
	 */
	public ContentValues playInfoToBasicValues(PlayInfo info) {

		ContentValues values = new ContentValues();
		values.put("type", info.getType());
		values.put("info_id", info.getInfo_id());
		values.put("localPath", info.getLocalPath());
		values.put("startDate", info.getStartDate());
		values.put("endDate", info.getEndDate());
		values.put("advType", info.getAdvType());
		values.put("workId", info.getWorkId());
		values.put("orderId", info.getOrderId());
		values.put("moduleName", info.getModuleName());
		values.put("moduleId", info.getModuleId());
		values.put("playTime", info.getPlayTime());
		values.put("module_seats", info.getModule_seats());
		values.put("moduleSubInfos", prefs.toJson(info.getModuleSubInfos()));
		values.put("paths", prefs.toJson(info.getPaths()));
		values.put("filename", info.getFileName());
		values.put("work_name", info.getWork_name());
		values.put("range_id", info.getRangeId());
		return values;

	}

	
	/**
	 * Puts value into the column with the same name as key for the seven known keys. For any other
	 * key, only other_id is set and value is dropped.
	 */
	public ContentValues buildOtherValues(String key,String value){
		  ContentValues values = new ContentValues();
		  values.put("other_id", key);
		  if(key.equals("play_order")){
			  values.put("play_order", value);
		  }else if(key.equals("adv_version_num")){
			  values.put("adv_version_num", value);
		  }else if(key.equals("module_version_num")){
			  values.put("module_version_num", value);
		  }else if(key.equals("link_num")){
			  values.put("link_num", value);
		  }else if(key.equals("termconfig_num")){
			  values.put("termconfig_num", value);
		  }else if(key.equals("screenshot_num")){
			  values.put("screenshot_num", value);
		  }else if(key.equals("tag_version_num")){
			  values.put("tag_version_num", value);
		  }
		return values;
	}
	
	/**
	 * Synchronized so two threads calling it at once share one instance; setContext is still
	 * needed before use.
	 */
	public synchronized static PlayDataStore getInstance() {

		if (instance == null) {
			instance = new PlayDataStore();
		}
		return instance;
	}

	public void setContext(Context context) {

		this.context = context;
	}
	
	/**
	 * Inserts all ready rows in one provider call and returns how many the provider reports
	 * inserted.
	 */
	public synchronized int bulkInsertReady(ContentValues[] values){
		
		int count = context.getContentResolver().bulkInsert(ReadyPlayInfoContract.readyUri, values);
		
		Logger.debug(this, "bulkinset ready info length is :"+count);
		
		return count;
	}
	
	/**
	 * Bulk insert into the adv table; each ContentValues needs the column names playInfoToValues
	 * uses for cursorToPlayInfo to read it back.
	 */
	public synchronized int bulkInsertPlay(ContentValues[] values){
		
		int count = context.getContentResolver().bulkInsert(AdvPlayInfoContract.advUri, values);
		
		Logger.debug(this, "bulkinset play info length is :"+count);
		
		return count;
	}
	
	/**
	 * Empties the whole "other" table, including the play order row and the version rows read by
	 * queryVersionNum.
	 */
	public int deleteAllOthers(){
		int num = context.getContentResolver().delete(OtherInfoContract.otherUri, null, null);
		if(num>0){
			Logger.debug(this, "删除other 列表信息成功"+num);
		}
		return num;
	}
	
	
    //根据订单或模块删除准备下载记录
	public int deleteReadyByKey(int type, String key) {
		int count =0;
		if (type == Constants.typeOrderPlayer) {
			count = context.getContentResolver().delete(ReadyPlayInfoContract.readyUri, "orderId=?",
					whereArgs(key));
		} else if (type == Constants.statusIdle) {
			count = context.getContentResolver().delete(ReadyPlayInfoContract.readyUri, "moduleId=?",
					whereArgs(key));
		}
		if (count > 0) {
		    Logger.debug("data", "删除下载列表信息成功");
		}
		return count;

	}
	
	//根据rangeId删除准备下载记录
	public int deleteReadyByRangeId(String key) {
		
		int count = context.getContentResolver().delete(ReadyPlayInfoContract.readyUri, "rangeId=?",
					whereArgs(key));
		
		if (count > 0) {
		    Logger.debug("data", "删除下载列表信息成功");
		}
		return count;

	}
	
	/**
	 * isAll=true clears the ready table and ignores downloadId; otherwise only rows with that
	 * downLoadId go.
	 */
	public int deleteReadyByDownloadId(String downloadId,boolean isAll) {
		
		int count =0;
		if(isAll){
			count = context.getContentResolver().delete(ReadyPlayInfoContract.readyUri,null,null);
		}else{
			count = context.getContentResolver().delete(ReadyPlayInfoContract.readyUri, "downLoadId=?",
					whereArgs(downloadId));
		}
		
		if (count > 0) {
			Log.d("deleReady","删除下载列表信息成功 count is :"+count);
		}
		
		return count;

	}

	//根据rangeId查询广告信息
	public PlayInfo queryPlayInfoByRangeId(String key) {
		
		PlayInfo playInfo = null;
		Cursor cursor = context.getContentResolver().query(AdvPlayInfoContract.advUri, null, "range_id=?",
					whereArgs(key), null);
		while (cursor.moveToNext()) {
			playInfo = cursorToPlayInfo(cursor);
		}
		cursor.close();
		return playInfo;
	}

	/**
	 * Deletes the adv rows for one range_id and returns the count.
	 */
	public int deletePlayInfosByRange(String key) {
		
		return context.getContentResolver().delete(AdvPlayInfoContract.advUri, "range_id=?",
				whereArgs(key));
	}

	/**
	 * Wraps one selection argument. String.valueOf turns a null value into the text "null", so a
	 * null key matches only rows that literally hold that text.
	 */
	private static String[] whereArgs(String value) {
		return new String[] { String.valueOf(value) };
	}

}
