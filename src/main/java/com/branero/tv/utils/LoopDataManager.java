/*
 * Persists the playback schedule of a looping display. Ad and module play entries and pending
 * download entries go to content provider tables through the stored Context's ContentResolver.
 * Version strings, play sizes, the radio cache and per-module index objects go under DataStore
 * keys. Most methods branch on the type, matching rows by orderId for ads and by moduleId for
 * modules. The writers setInfoForType and setDLoadReadyInfo first look up an existing row and then
 * insert or update, and setInfoForType also records the type in a play-order list kept in the
 * other-info table.
 */
package com.branero.tv.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.branero.contentprovider.AdvPlayInfoTable;
import com.branero.contentprovider.ModulePlayInfoTable;
import com.branero.contentprovider.OtherInfoTable;
import com.branero.contentprovider.ReadyInfoTable;
import com.branero.tv.cache.DataStore;
import com.branero.tv.model.DloadReadyInfo;
import com.branero.tv.model.IndexInfo;
import com.branero.tv.model.ModuleSubInfo;
import com.branero.tv.model.PictureWallInfo;
import com.branero.tv.model.PlayInfo;
import com.branero.tv.model.PlaySizeInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared instance that keeps ad, module and ready-to-download rows in content provider tables. It
 * keeps play sizes, the radio cache and index infos as lists under DataStore keys.
 */
public class LoopDataManager {

	/**
	 * Set by the first getInstance call and returned by every later call.
	 */
	public static LoopDataManager loopDataManager;

	/**
	 * Key-value store for everything not kept in provider tables; lists go in with putList and
	 * come back through getList with an array class, and collections become text through toJson
	 * and are read back with parseList.
	 */
	private DataStore dataManager;

	/**
	 * Null until init is called; every method that queries, inserts, updates or deletes through a
	 * ContentResolver dereferences it.
	 */
	private Context context;

	/**
	 * Scratch copy of the play order; setOraderList and rmPlayOrder reload it from the provider
	 * before changing it, and getPlayOrder reads the provider, so its value between calls is not
	 * read by anything in this class.
	 */
	private ArrayList<String> orderList = new ArrayList<String>();

	/**
	 * Creates the instance on the first call and returns that same instance afterwards.
	 */
	public static LoopDataManager getInstance() {
		if (loopDataManager == null) {
			loopDataManager = new LoopDataManager();
		}
		return loopDataManager;
	}

	public LoopDataManager() {
		dataManager = DataStore.getInstance();
	}

	/**
	 * Must run before any provider-backed method, because those methods reach the ContentResolver
	 * through this Context.
	 */
	public void init(Context context) {
		this.context = context;
	}

	public void setRadioVersion(String vs) {
		dataManager.putString("module_version", vs);
	}

	/** 设置主循环需要播放的对像的 索引--- */
	public void setRadioLoopPlayIndex(int index) {
		dataManager.putInt("redio_play_index", index);
	}

	/** 设置每个模块的对象的id--- */
	public void setRadioIndexInfo(String moduleId, IndexInfo indexInfo) {
		dataManager.putObject(moduleId, indexInfo);
	}

	/** 获取每个模块的的对像的id--- */
	public IndexInfo getRadioIndexInfo(String moduleId) {
		return dataManager.getObject(moduleId, IndexInfo.class);
	}

	/** 移除某个模块 平 id对象-- */
	public void rmRadioIndexInfo(String moduleId) {
		// Clears the entry by writing an empty string under the module id rather than removing the
		// key.
		dataManager.putString(moduleId, "");
	}

	/** 设置广告定义版本号--- */
	public void setAdvVersion(String version) {
		dataManager.putString("adv_version", version);
	}

	/** 保存标签墙信息--- */
	public void setPicWallInfo(List<PictureWallInfo> infos) {
		dataManager.putList("tagwall_info", infos);
	}

	/** 获取每种fragment更新所需要的数据---- */
	public ArrayList<PlayInfo> getPlayInfosForType(int type) {
		// Delegates directly to getAllPlayInfoForType, so a type other than ad or module yields an
		// empty list.
		return getAllPlayInfoForType(type);

	}

	/**
	 * Flattens a PlayInfo into one provider row; the collections moduleSubInfos and paths each
	 * become a single text column via toJson, which coursorToPlayInfo turns back into lists with
	 * parseList.
	 */
	public ContentValues getPlayInfoContentValue(PlayInfo info) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("type", info.getType());
		contentValues.put("info_id", info.getInfo_id());
		contentValues.put("localPath", info.getLocalPath());
		contentValues.put("startDate", info.getStartDate());
		contentValues.put("endDate", info.getEndDate());
		contentValues.put("advType", info.getAdvType());
		contentValues.put("workId", info.getWorkId());
		contentValues.put("orderId", info.getOrderId());
		contentValues.put("moduleName", info.getModuleName());
		contentValues.put("moduleId", info.getModuleId());
		contentValues.put("playTime", info.getPlayTime());
		contentValues.put("module_seats", info.getModule_seats());
		contentValues.put("moduleSubInfos",
				dataManager.toJson(info.getModuleSubInfos()));
		
		contentValues.put("paths",
				dataManager.toJson(info.getPaths()));
		contentValues.put("filename", info.getFileName());
		contentValues.put("work_name", info.getWork_name());
		return contentValues;
	}

	/**
	 * Ready rows carry downLoadId, filesize and loadUrl but, unlike play rows, no paths or
	 * moduleSubInfos columns.
	 */
	public ContentValues getReadyInfoContentValue(DloadReadyInfo info) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("type", info.getType());
		contentValues.put("info_id", info.getInfo_id());
		contentValues.put("downLoadId", info.getDownLoadId());
		contentValues.put("localPath", info.getLocalPath());
		contentValues.put("startDate", info.getStartDate());
		contentValues.put("endDate", info.getEndDate());
		contentValues.put("advType", info.getAdvType());
		contentValues.put("workId", info.getWorkId());
		contentValues.put("orderId", info.getOrderId());
		contentValues.put("filesize", info.getFileSize());
		contentValues.put("moduleName", info.getModuleName());
		contentValues.put("moduleId", info.getModuleId());
		contentValues.put("playTime", info.getPlayTime());
		contentValues.put("module_seats", info.getModule_seats());
		contentValues.put("filename", info.getFileName());
		contentValues.put("loadUrl", info.getLoadUrl());
		contentValues.put("work_name", info.getWork_name());
		return contentValues;
	}

	public void setInfoForType(int type, PlayInfo pInfo) {

		Log.d("giaour", "开始根据播放类型存储播放路径" + type + "播放路径" + pInfo.getLocalPath());
		// Ad entries are grouped by orderId: a new order is inserted and an existing one is
		// rewritten.
		if (type == Consts.ADV_TYPE) {
			// Each call adds the type to the stored play order if it is not already there, before
			// the row itself is written.
			setOraderList(Consts.ADV_TYPE + "");
			PlayInfo info = getPlayInfoForId(type, pInfo.getOrderId());
			// A new order row starts with its own localPath recorded in paths, e.g. an order with
			// localPath /a and an empty paths list is stored with paths [/a].
			if (info == null) {
				Log.d("cao_save", "存储订单 当前订单未存过===========>"
						+ pInfo.getWork_name());
				// 未存过
				pInfo.getPaths().add(pInfo.getLocalPath());
				insertInfoFortype(type, pInfo);
			} else {
				// Only the two poster types accumulate paths: a second download /b for the same
				// order turns stored paths [/a] into [/a, /b]. Other ad types rewrite the stored
				// row as it was read, so the incoming path and fields are not added.
				if (pInfo.getAdvType() == Consts.ADV_POSTER_LIST_TYPE
						|| pInfo.getAdvType() == Consts.ADV_VIDEO_POSETR_TYPE) {
					info.getPaths().add(pInfo.getLocalPath());
					Log.d("cao_save", "存储订单 当前订已经存在更新改订单===========>"
							+ pInfo.getWork_name());
					updateInfoForId(type, info);
				}else{
					updateInfoForId(type, info);
				}
			}

		} else if (type == Consts.MODULE_TYPE) {
			setOraderList(Consts.MODULE_TYPE + "");
			/**
			 * 
			 * 获取对象 同每种type的唯一标示对比 相同则叠加 不相同则创建对象
			 */
			PlayInfo info = getPlayInfoForId(type, pInfo.getModuleId());
			// Module entries are grouped by moduleId, and each file arrives as a ModuleSubInfo
			// holding localPath, fileName and playTime.
			if (info == null) {
				// 未存
				ModuleSubInfo subInfo = new ModuleSubInfo();
				subInfo.setLocalPath(pInfo.getLocalPath());
				subInfo.setFileName(pInfo.getFileName());
				subInfo.setPlayTime(pInfo.getPlayTime());
				// 存
				pInfo.getModuleSubInfos().add(subInfo);
				insertInfoFortype(type, pInfo);
			} else {
				// An existing module gains one more sub info per call, e.g. a module stored with
				// two files is rewritten with three; a localPath already present is appended
				// again.
				ModuleSubInfo subInfo = new ModuleSubInfo();
				subInfo.setLocalPath(pInfo.getLocalPath());
				subInfo.setPlayTime(pInfo.getPlayTime());
				subInfo.setFileName(pInfo.getFileName());
				// 存
				info.getModuleSubInfos().add(subInfo);
				updateInfoForId(type, info);
			}
		}
	}

	/**
	 * With isDelAll the id is ignored and the whole table for the type is emptied; otherwise rows
	 * match orderId for ads or moduleId for modules. Returns the provider's deleted-row count, or
	 * 0 for any other type.
	 */
	public int deletePlayInfoForType(int type, String id, boolean isDelAll) {
		int count = 0;
		if (isDelAll) // 全删
		{
			if (Consts.ADV_TYPE == type) {
				count = context.getContentResolver().delete(
						AdvPlayInfoTable.CONTENT_URI, null, null);
			} else if (Consts.MODULE_TYPE == type) {
				count = context.getContentResolver().delete(
						ModulePlayInfoTable.CONTENT_URI, null, null);
			}
		} else {
			if (Consts.ADV_TYPE == type) {
				count = context.getContentResolver().delete(
						AdvPlayInfoTable.CONTENT_URI, "orderId=?",
						new String[] { String.valueOf(id) });
			} else if (Consts.MODULE_TYPE == type) {
				count = context.getContentResolver().delete(
						ModulePlayInfoTable.CONTENT_URI,
						"moduleId=?", new String[] { String.valueOf(id) });
			}
		}
		return count;
	}

	/**
	 * Deletes one ready row by downLoadId, or the whole ready table when isDelAll is true, in
	 * which case dlId is not used (removeAllReadyInfo passes null).
	 */
	public int deleteReadyInfo(String dlId, boolean isDelAll) {
		int count = 0;
		if (isDelAll) {
			count = context.getContentResolver().delete(
					ReadyInfoTable.CONTENT_URI, null, null);
		} else {
			count = context.getContentResolver().delete(
					ReadyInfoTable.CONTENT_URI,
					"downLoadId=?", new String[] { String.valueOf(dlId) });
		}
		if (count > 0) {
			Log.d("cao_content", "删除下载列表信息成功");
		}
		return count;
	}

	/**
	 * Removes every ready row sharing the order or module id, so all downloads queued under one id
	 * go at once; other types delete nothing and return 0.
	 */
	public int deleteReadyInfoForId(int type, String id) {
		int count = 0;
		if (type == Consts.ADV_TYPE) {
			count = context.getContentResolver().delete(
					ReadyInfoTable.CONTENT_URI, "orderId=?",
					new String[] { String.valueOf(id) });
		} else if (type == Consts.MODULE_TYPE) {
			count = context.getContentResolver().delete(
					ReadyInfoTable.CONTENT_URI, "moduleId=?",
					new String[] { String.valueOf(id) });
		}
		if (count > 0) {
			Log.d("cao_content", "删除下载列表信息成功");
		}
		return count;
	}

	/**
	 * Both types use the same column mapping and differ only in table; any other type returns null
	 * without inserting.
	 */
	public Uri insertInfoFortype(int type, PlayInfo pInfo) {
		Uri uri = null;
		if (Consts.ADV_TYPE == type) {
			ContentValues contentValues = getPlayInfoContentValue(pInfo);
			uri = context.getContentResolver().insert(
					AdvPlayInfoTable.CONTENT_URI, contentValues);
		} else if (Consts.MODULE_TYPE == type) {
			ContentValues contentValues = getPlayInfoContentValue(pInfo);
			uri = context.getContentResolver().insert(
					ModulePlayInfoTable.CONTENT_URI, contentValues);
		}
		return uri;
	}

	/**
	 * Returns the provider's Uri for the new row, or null when the insert produced none.
	 */
	public Uri insertReadyInfo(DloadReadyInfo pInfo) {
		ContentValues contentValues = getReadyInfoContentValue(pInfo);
		Uri uri = context.getContentResolver().insert(
				ReadyInfoTable.CONTENT_URI, contentValues);
		if (uri != null) {
			Log.d("cao_content", "写入===>" + pInfo.getWork_name());
		}
		return uri;
	}

	/**
	 * The where clause is the id alone, so every ready row with that orderId or moduleId receives
	 * all of pInfo's values, including its localPath and downLoadId.
	 */
	public int updateReadyinfo(int type, DloadReadyInfo pInfo) {
		int count = 0;
		if (Consts.ADV_TYPE == type) {
			ContentValues contentValues = getReadyInfoContentValue(pInfo);
			count = context.getContentResolver().update(
					ReadyInfoTable.CONTENT_URI, contentValues,
					"orderId=?", new String[] { String.valueOf(pInfo.getOrderId()) });
		} else if (Consts.MODULE_TYPE == type) {
			ContentValues contentValues = getReadyInfoContentValue(pInfo);
			count = context.getContentResolver().update(
					ReadyInfoTable.CONTENT_URI, contentValues,
					"moduleId=?", new String[] { String.valueOf(pInfo.getModuleId()) });
		}
		if (count > 0) {
			Log.d("cao_content", "更新下载列表成功");
		}
		return count;
	}

	/**
	 * Both types query the ready table. When several rows match, each is converted in turn and the
	 * last one read is returned; no match returns null.
	 */
	public DloadReadyInfo getReadyinfoForId(int type, String queryId) {
		DloadReadyInfo info = null;
		Cursor cursor = null;
		if (type == Consts.ADV_TYPE) {
			cursor = context.getContentResolver().query(
					ReadyInfoTable.CONTENT_URI, null,
					"orderId=?", new String[] { String.valueOf(queryId) }, null);
		} else if (type == Consts.MODULE_TYPE) {
			cursor = context.getContentResolver().query(
					ReadyInfoTable.CONTENT_URI, null,
					"moduleId=?", new String[] { String.valueOf(queryId) }, null);
		}
		while (cursor.moveToNext()) {
			info = coursorToReadyInfo(cursor);
		}
		cursor.close();
		return info;
	}

	/**
	 * Reads every ready row in provider order, whatever its type, converting each with
	 * coursorToReadyInfo.
	 */
	public ArrayList<DloadReadyInfo> getAllReadyinfo() {
		ArrayList<DloadReadyInfo> infos = new ArrayList<DloadReadyInfo>();
		Cursor cursor = context.getContentResolver().query(
				ReadyInfoTable.CONTENT_URI, null, null, null, null);
		while (cursor.moveToNext()) {
			DloadReadyInfo info = new DloadReadyInfo();
			info = coursorToReadyInfo(cursor);
			infos.add(info);
		}
		cursor.close();
		return infos;
	}

	/**
	 * Matches by orderId or moduleId, so the object must carry the id of the stored row; returns
	 * the number of rows changed, 0 for any other type.
	 */
	public int updateInfoForId(int type, PlayInfo pInfo) {
		int count = 0;
		if (Consts.ADV_TYPE == type) {
			ContentValues contentValues = getPlayInfoContentValue(pInfo);
			count = context.getContentResolver().update(
					AdvPlayInfoTable.CONTENT_URI, contentValues,
					"orderId=?", new String[] { String.valueOf(pInfo.getOrderId()) });
		} else if (Consts.MODULE_TYPE == type) {
			ContentValues contentValues = getPlayInfoContentValue(pInfo);
			count = context.getContentResolver().update(
					ModulePlayInfoTable.CONTENT_URI, contentValues,
					"moduleId=?", new String[] { String.valueOf(pInfo.getModuleId()) });
		}
		return count;
	}

	/**
	 * As in getReadyinfoForId, the last matching row read is returned and no match gives null.
	 */
	public PlayInfo getPlayInfoForId(int type, String queryId) {
		PlayInfo info = null;
		if (Consts.ADV_TYPE == type) {
			Cursor cursor = context.getContentResolver().query(
					AdvPlayInfoTable.CONTENT_URI, null,
					"orderId=?", new String[] { String.valueOf(queryId) }, null);
			while (cursor.moveToNext()) {
				info = coursorToPlayInfo(cursor);
			}
			cursor.close();
		} else if (Consts.MODULE_TYPE == type) {
			Cursor cursor = context.getContentResolver().query(
					ModulePlayInfoTable.CONTENT_URI, null,
					"moduleId=?", new String[] { String.valueOf(queryId) }, null);
			while (cursor.moveToNext()) {
				info = coursorToPlayInfo(cursor);
			}
			cursor.close();
		}
		return info;
	}

	/**
	 * The ad branch matches queryId against orderId and the module branch against the localPath
	 * column; the last matching row wins and no match gives null.
	 */
	public PlayInfo getPlayInfoForPath(int type, String queryId) {
		PlayInfo info = null;
		if (Consts.ADV_TYPE == type) {
			Cursor cursor = context.getContentResolver().query(
					AdvPlayInfoTable.CONTENT_URI, null,
					"orderId=?", new String[] { String.valueOf(queryId) }, null);
			while (cursor.moveToNext()) {
				info = coursorToPlayInfo(cursor);
			}
			cursor.close();
		} else if (Consts.MODULE_TYPE == type) {
			Cursor cursor = context.getContentResolver().query(
					ModulePlayInfoTable.CONTENT_URI, null, "localPath=?",
					new String[] { String.valueOf(queryId) }, null);
			while (cursor.moveToNext()) {
				info = coursorToPlayInfo(cursor);
			}
			cursor.close();
		}
		return info;
	}

	/**
	 * Builds a new list per call; a type other than ad or module returns an empty list rather than
	 * null.
	 */
	public ArrayList<PlayInfo> getAllPlayInfoForType(int type) {
		ArrayList<PlayInfo> infos = new ArrayList<PlayInfo>();
		if (Consts.ADV_TYPE == type) {
			Cursor cursor = context.getContentResolver().query(
					AdvPlayInfoTable.CONTENT_URI, null, null, null, null);
			while (cursor.moveToNext()) {
				PlayInfo info = new PlayInfo();
				info = coursorToPlayInfo(cursor);
				infos.add(info);
			}
			cursor.close();
		} else if (Consts.MODULE_TYPE == type) {
			Cursor cursor = context.getContentResolver().query(
					ModulePlayInfoTable.CONTENT_URI, null, null, null, null);
			while (cursor.moveToNext()) {
				PlayInfo info = new PlayInfo();
				info = coursorToPlayInfo(cursor);
				infos.add(info);
			}
			cursor.close();
		}
		return infos;
	}

	/**
	 * Each value is looked up by column name, so column order in the table does not matter;
	 * moduleSubInfos and paths are parsed from the text written by getPlayInfoContentValue.
	 */
	public PlayInfo coursorToPlayInfo(Cursor cursor) {
		PlayInfo info = new PlayInfo();
		int mtype = cursor.getInt(cursor.getColumnIndex("type"));
		info.setType(mtype);
		String localpath = cursor.getString(cursor
				.getColumnIndex("localPath"));
		info.setLocalPath(localpath);
		String startDate = cursor.getString(cursor
				.getColumnIndex("startDate"));
		info.setStartDate(startDate);
		String endDate = cursor.getString(cursor
				.getColumnIndex("endDate"));
		info.setEndDate(endDate);
		int advType = cursor.getInt(cursor
				.getColumnIndex("advType"));
		info.setAdvType(advType);
		String workId = cursor.getString(cursor
				.getColumnIndex("workId"));
		info.setWorkId(workId);
		String orderId = cursor.getString(cursor
				.getColumnIndex("orderId"));
		info.setOrderId(orderId);
		String moduleName = cursor.getString(cursor
				.getColumnIndex("moduleName"));
		info.setModuleName(moduleName);
		String modeuleId = cursor.getString(cursor
				.getColumnIndex("moduleId"));
		info.setModuleId(modeuleId);
		int playTime = cursor.getInt(cursor
				.getColumnIndex("playTime"));
		info.setPlayTime(playTime);
		int module_seats = cursor.getInt(cursor
				.getColumnIndex("module_seats"));
		info.setModule_seats(module_seats);
		String subInfos = cursor.getString(cursor
				.getColumnIndex("moduleSubInfos"));
		info.setModuleSubInfos(dataManager.parseList(subInfos,
				ModuleSubInfo[].class));

		String paths = cursor.getString(cursor
				.getColumnIndex("paths"));
		info.setPaths(dataManager.parseList(paths, String[].class));

		String fileName = cursor.getString(cursor
				.getColumnIndex("filename"));
		info.setFileName(fileName);

		String workName = cursor.getString(cursor
				.getColumnIndex("work_name"));
		info.setWork_name(workName);

		String infoId = cursor.getString(cursor
				.getColumnIndex("info_id"));
		info.setInfo_id(infoId);
		return info;
	}

	/**
	 * Mirrors getReadyInfoContentValue column for column, looking each value up by name, with
	 * filesize read as an int.
	 */
	public DloadReadyInfo coursorToReadyInfo(Cursor cursor) {
		DloadReadyInfo info = new DloadReadyInfo();
		int mtype = cursor.getInt(cursor
				.getColumnIndex("type"));
		info.setType(mtype);
		String localpath = cursor.getString(cursor
				.getColumnIndex("localPath"));
		info.setLocalPath(localpath);
		String startDate = cursor.getString(cursor
				.getColumnIndex("startDate"));
		info.setStartDate(startDate);
		String endDate = cursor.getString(cursor
				.getColumnIndex("endDate"));
		info.setEndDate(endDate);
		int advType = cursor.getInt(cursor
				.getColumnIndex("advType"));
		info.setAdvType(advType);
		int filesize = cursor.getInt(cursor
				.getColumnIndex("filesize"));
		info.setFileSize(filesize);
		String workId = cursor.getString(cursor
				.getColumnIndex("workId"));
		info.setWorkId(workId);
		String orderId = cursor.getString(cursor
				.getColumnIndex("orderId"));
		info.setOrderId(orderId);

		String moduleName = cursor.getString(cursor
				.getColumnIndex("moduleName"));
		info.setModuleName(moduleName);
		String modeuleId = cursor.getString(cursor
				.getColumnIndex("moduleId"));
		info.setModuleId(modeuleId);

		int playTime = cursor.getInt(cursor
				.getColumnIndex("playTime"));
		info.setPlayTime(playTime);

		int module_seats = cursor.getInt(cursor
				.getColumnIndex("module_seats"));
		info.setModule_seats(module_seats);

		String fileName = cursor.getString(cursor
				.getColumnIndex("filename"));
		info.setFileName(fileName);

		String loadUrl = cursor.getString(cursor
				.getColumnIndex("loadUrl"));
		info.setLoadUrl(loadUrl);

		String workName = cursor.getString(cursor
				.getColumnIndex("work_name"));
		info.setWork_name(workName);

		String infoId = cursor.getString(cursor
				.getColumnIndex("info_id"));
		info.setInfo_id(infoId);

		String dlId = cursor.getString(cursor
				.getColumnIndex("downLoadId"));
		info.setDownLoadId(dlId);
		return info;
	}

	public void getModuleInfos(String mInfos) {

	}

	/**
	 * Removes all rows sharing the entry's order or module id, not only the row for this object's
	 * localPath.
	 */
	public void removePlayInfo(int type, PlayInfo pInfo) {
		if (type == Consts.ADV_TYPE) {
			deletePlayInfoForType(type, pInfo.getOrderId(), false);
		} else if (type == Consts.MODULE_TYPE) {
			deletePlayInfoForType(type, pInfo.getModuleId(), false);
		}
	}

	/**
	 * Synchronized so the lookup and the insert that follows are not interleaved between two
	 * callers on this instance. A download is skipped only when both its id and its localPath
	 * equal a row that was found. The same id with another localPath becomes another row.
	 */
	public synchronized void setDLoadReadyInfo(DloadReadyInfo rInfo) {
		DloadReadyInfo tempInfo = null;
		if (rInfo.getType() == Consts.ADV_TYPE) {
			tempInfo = getReadyinfoForId(rInfo.getType(), rInfo.getOrderId());
		} else if (rInfo.getType() == Consts.MODULE_TYPE) {
			tempInfo = getReadyinfoForId(rInfo.getType(), rInfo.getModuleId());
		}
		/**
		 * 唯一标示 和具体的localPath 在对比
		 */
		if (tempInfo == null) {
			insertReadyInfo(rInfo);
		} else {
			// For ads every ready row is scanned, so any row with the same orderId and localPath
			// suppresses the insert.
			if (rInfo.getType() == Consts.ADV_TYPE) {
				boolean isContains = false;
				for (DloadReadyInfo readyInfo : getAllReadyinfo()) {
					if (rInfo.getOrderId().equals(readyInfo.getOrderId())
							&& rInfo.getLocalPath().equals(readyInfo.getLocalPath())) {
						isContains = true;
					}
				}
				if (isContains) {
					Log.d("cao_save", "广告存在不添加=============>"
							+ rInfo.getWork_name());
				} else {
					insertReadyInfo(rInfo);
				}
			} else if (rInfo.getType() == Consts.MODULE_TYPE) {
				// For modules only tempInfo, the single row getReadyinfoForId returned, is
				// compared; other rows under the same moduleId are not checked against the new
				// localPath.
				boolean isContains = false;
				if (rInfo.getModuleId().equals(tempInfo.getModuleId())
						&& rInfo.getLocalPath().equals(tempInfo.getLocalPath())) {
					isContains = true;
					Log.d("cao_save", "存在不添加=============>"
							+ rInfo.getWork_name());
				}
				if (isContains) {

				} else {
					insertReadyInfo(rInfo);
				}
			} else {
				insertReadyInfo(rInfo);
			}
		}
	}

	/**
	 * Takes the first row of the whole ready table as the next download, reading all rows to get
	 * it; returns null when the table is empty.
	 */
	public DloadReadyInfo getReadyInfo() {
		DloadReadyInfo info = null;
		List<DloadReadyInfo> readyInfos = getAllReadyinfo();
		if (readyInfos != null && readyInfos.size() > 0) {
			info = readyInfos.get(0);
			Log.d("giaour", "获取一个准备下载信息:" + ",总准备信息长度为：" + readyInfos.size());
		}
		return info;
	}

	/**
	 * Deletes by downLoadId, so other rows queued under the same order or module remain.
	 */
	public void removeReadyInfo(DloadReadyInfo rInfo) {
		/** 删除某个数据源--- */
		deleteReadyInfo(rInfo.getDownLoadId(), false);

	}

	public void setReadyInfos(ArrayList<DloadReadyInfo> infos) {
		// This list lives under a DataStore key, apart from the ready table read by
		// getAllReadyinfo and getReadyInfo.
		dataManager.putList("allloadpathkey", infos);
	}

	public void removeAllReadyInfo() {
		deleteReadyInfo(null, true);
	}

	/**
	 * Adds the size only when no stored entry has the same moduleId, so a second size for one
	 * module is dropped, not merged; an absent list starts as a new one.
	 */
	public void setPlaySize(PlaySizeInfo playSizeInfo) {
		ArrayList<PlaySizeInfo> infos = dataManager.getList(
				"playsize", PlaySizeInfo[].class);
		if (infos != null) {
			for (int i = 0; i < infos.size(); i++) {
				if (infos.get(i).getModuleId()
						.equals(playSizeInfo.getModuleId())) {
					return;
				}
			}
		} else {
			infos = new ArrayList<PlaySizeInfo>();
		}
		infos.add(playSizeInfo);
		dataManager.putList("playsize", infos);
	}

	/**
	 * Matches by moduleName rather than moduleId and removes only the first match; the list is
	 * written back even when nothing matched.
	 */
	public void rmPlaySize(PlaySizeInfo playSizeInfo) {
		ArrayList<PlaySizeInfo> infos = dataManager.getList(
				"playsize", PlaySizeInfo[].class);
		if (infos != null) {
			for (int i = 0; i < infos.size(); i++) {
				if (infos.get(i).getModuleName()
						.equals(playSizeInfo.getModuleName())) {
					infos.remove(i);
					break;
				}
			}
			dataManager.putList("playsize", infos);
		}
	}

	/** 移除除广告以外的所有播放尺寸信息--- */
	public void rmModulePlaySize() {
		ArrayList<PlaySizeInfo> infos = dataManager.getList(
				"playsize", PlaySizeInfo[].class);
		if (infos != null) {
			// Setting i to -1 restarts the scan at index 0 after each removal, e.g. ids [m1, A,
			// m2], where A is the ad type's string, become [A, m2] and then [A].
			for (int i = 0; i < infos.size(); i++) {
				if (!infos.get(i).getModuleId()
						.equals(Consts.ADV_TYPE + "")) {
					infos.remove(i);
					i = -1;
				}
			}
			dataManager.putList("playsize", infos);
		}
	}

	public void setPlaySizeInfos(ArrayList<PlaySizeInfo> infos) {
		// Replaces the whole stored list rather than merging into it.
		dataManager.putString("playsize", "");
		dataManager.putList("playsize", infos);
	}

	public void rmPlaySizeInfos() {
		// Clears the sizes by storing an empty string under the key.
		dataManager.putString("playsize", "");
	}

	public ArrayList<PlaySizeInfo> getPlaySize() {
		return dataManager.getList("playsize", PlaySizeInfo[].class);
	}

	/**
	 * Keeps one cache entry per moduleId; a later entry for the same module is ignored and the
	 * first one stays stored.
	 */
	public void setRedioCacheData(PlayInfo info) {
		ArrayList<PlayInfo> rmCacheInfos = dataManager.getList("rmp_cache",
				PlayInfo[].class);
		if (rmCacheInfos != null) {
			boolean isHas = false;
			for (int i = 0; i < rmCacheInfos.size(); i++) {
				if (rmCacheInfos.get(i).getModuleId()
						.equals(info.getModuleId())) {
					isHas = true;
					break;
				}
			}
			if (isHas) {
				return;
			} else {
				rmCacheInfos.add(info);
			}
		} else {
			rmCacheInfos = new ArrayList<PlayInfo>();
			rmCacheInfos.add(info);
		}
		dataManager.putList("rmp_cache", rmCacheInfos);
	}

	/**
	 * Only the first entry with that moduleId is removed; the list is saved again even if nothing
	 * matched.
	 */
	public void rmRedioCacheData(String module) {
		ArrayList<PlayInfo> rmCacheInfos = dataManager.getList("rmp_cache",
				PlayInfo[].class);
		if (rmCacheInfos != null) {
			for (int i = 0; i < rmCacheInfos.size(); i++) {
				if (rmCacheInfos.get(i).getModuleId().equals(module)) {
					rmCacheInfos.remove(i);
					break;
				}
			}
			dataManager.putList("rmp_cache", rmCacheInfos);
		}
	}

	/**
	 * A file under RADIO_PATH survives only if its absolute path exactly equals the localPath of
	 * some module sub info; any other spelling of the same path counts as unused and the file is
	 * deleted.
	 */
	public void removeAllInvaliddData() {
		ArrayList<PlayInfo> infos = getAllPlayInfoForType(Consts.MODULE_TYPE);
		// 收集仍在使用的文件路径，其余文件视为无效
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < infos.size(); i++) {
			ArrayList<ModuleSubInfo> mInfos = infos.get(i).getModuleSubInfos();
			if (mInfos != null) {
				for (int j = 0; j < mInfos.size(); j++) {
					paths.add(mInfos.get(j).getLocalPath());
				}
			}
		}
		File radio = new File(Consts.RADIO_PATH);
		// listFiles returns null when the directory is missing or unreadable, and then no file is
		// touched.
		File[] radioFiles = radio.listFiles();
		if (radioFiles != null) {
			for (int i = 0; i < radioFiles.length; i++) {

				// Exceptions are swallowed per file so one failed delete does not stop the rest.
				try {
					if (!paths.contains(radioFiles[i].getAbsolutePath())) {
						radioFiles[i].delete();
					}
				} catch (Exception e) {

				}
			}
		}
		// The radio cache list is emptied after the sweep, whatever files it named.
		dataManager.putString("rmp_cache", "");
	}

	/**
	 * Deletes each file named by a cached module's sub infos, then clears the cache key.
	 */
	public void removeAllCacheData() {
		ArrayList<PlayInfo> rmCacheInfos = dataManager.getList("rmp_cache",
				PlayInfo[].class);
		if (rmCacheInfos != null) {
			for (int i = 0; i < rmCacheInfos.size(); i++) {
				ArrayList<ModuleSubInfo> subInfos = rmCacheInfos.get(i)
						.getModuleSubInfos();
				for (int j = 0; j < subInfos.size(); j++) {
					ShopUtils.deleteFile(subInfos.get(j).getLocalPath());
				}
			}
		}
		dataManager.putString("rmp_cache", "");
	}

	public ArrayList<PlayInfo> getRadioCacheInfo() {
		return dataManager.getList("rmp_cache", PlayInfo[].class);
	}

	public void rmPinfo(int type, PlayInfo playInfo) {
		// Lists here live under the type's string as the DataStore key; every entry with the same
		// localPath is removed, and i-- keeps the index on the element that slid into the removed
		// slot.
		ArrayList<PlayInfo> infos = dataManager.getList(String.valueOf(type),
				PlayInfo[].class);
		if (infos == null) {
			return;
		}
		for (int i = 0; i < infos.size(); i++) {
			if (playInfo.getLocalPath().equals(infos.get(i).getLocalPath())) {
				infos.remove(i);
				i--;
			}
		}
		dataManager.putList(String.valueOf(type), infos);
	}

	public void rmLoopOverInfo() {
	}

	public String getRadioVersion() {
		return dataManager.getString("module_version");
	}

	public String getAdvInfo() {
		return dataManager.getString("adv_version");
	}

	public ArrayList<String> getPlayOrder() {
		return queryPlayOrders();
	}

	/**
	 * Removes the first occurrence of the type from the stored order and saves it as an update;
	 * removing the ad type also drops play sizes whose moduleId is the ad type string. Any
	 * exception, including one from the provider, is swallowed.
	 */
	public void rmPlayOrder(int type) {
		try {
			Log.d("cao_adv", "remove order==========>" + type);
			orderList = queryPlayOrders();
			for (int i = 0; i < orderList.size(); i++) {
				if (orderList.get(i).equals(String.valueOf(type))) {
					orderList.remove(i);
					break;
				}
			}
			/**
			 * 判断是否包含 广告事件
			 * 
			 */
			savePlayOrder(orderList, true);
			if (Consts.ADV_TYPE == type) {
				rmUiPlaySize(type);
			}
		} catch (Exception e) {

		}
	}

	public void removeOrder() {
		// Deletes the play-order row itself.
		deleteOtherInfos("play_order");
	}

	/**
	 * Inserts a new play-order row when the stored list is empty or absent, and otherwise appends
	 * the type once and updates the row, e.g. stored [M] plus A becomes [M, A], while a second A
	 * changes nothing.
	 */
	public void setOraderList(String type) {
		// 开始添加---
		Log.d("cao_dbg", "===============开始设置===" + type);
		orderList = queryPlayOrders();
		if (orderList == null || orderList.size() == 0) {
			orderList = new ArrayList<String>();
			orderList.add(type);
			savePlayOrder(orderList, false);
		} else {
			if (!orderList.contains(type)) {
				Log.d("cao_dbg", "===============setplayor===" + type);
				orderList.add(type);
				savePlayOrder(orderList, true);
			}
		}
	}

	public int deleteOtherInfos(String otherId) {
		int count = 0;
		count = context.getContentResolver().delete(
				OtherInfoTable.CONTENT_URI,
				"other_id=?", new String[] { String.valueOf(otherId) });
		if (count > 0) {
			Log.d("cao_content", "删除other 列表信息成功" + otherId);
		}
		return count;
	}

	/**
	 * 播放列表是存到 口 other
	 * */
	public ArrayList<String> queryPlayOrders() {
		// Returns the list parsed from the last play_order row with non-empty text, or an empty
		// list when there is none or the cursor is null.
		ArrayList<String> infos = new ArrayList<String>();
		Cursor cursor = context.getContentResolver().query(
				OtherInfoTable.CONTENT_URI,
				null,
				"other_id='play_order'", null,
				null);
		Object result;
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String orderString = cursor.getString(cursor
						.getColumnIndex("play_order"));
				if (!TextUtils.isEmpty(orderString)) {
					infos = dataManager.parseList(orderString,
							String[].class);
				}
			}
			cursor.close();
			result = infos;
			return (ArrayList<String>) result;
		}
		result = infos;
		return (ArrayList<String>) result;
	}

	public String queryVersionNum(String otherId) {
		// Reads the column named after otherId from the matching row, so otherId must also be a
		// column name; the last row wins, and no row or a null cursor gives an empty string.
		String num = "";
		Cursor cursor = context.getContentResolver().query(
				OtherInfoTable.CONTENT_URI, null,
				"other_id=?", new String[] { String.valueOf(otherId) }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				num = cursor.getString(cursor.getColumnIndex(otherId));

			}
			cursor.close();
			return num;
		}
		return "";
	}

	public void savePlayOrder(ArrayList<String> playOrders,
			boolean isUpdate) {
		// An empty or null list is saved as an empty string, which queryPlayOrders reads back as
		// an empty list.
		String orders = "";
		if (playOrders == null || playOrders.size() == 0) {
		} else {
			orders = dataManager.toJson(playOrders);
		}
		ContentValues contentValues = getOtherInfoContentValue(
				"play_order", orders);
		// An update only changes a play_order row that already exists; when none exists nothing is
		// written.
		if (isUpdate) {
			int count = context.getContentResolver().update(
					OtherInfoTable.CONTENT_URI,
					contentValues,
					"other_id='play_order'",
					null);
			if (count > 0) {
				Log.d("cao_content", "更新playonder成功===>" + count);
			}
		} else {
			Uri uri = context.getContentResolver().insert(
					OtherInfoTable.CONTENT_URI, contentValues);
			if (uri != null) {
				Log.d("cao_content", "写入===>" + uri.toString());
			}
		}
	}

	public void saveVersionNum(String versionName, String versionNum,
			boolean isUpdate) {
		// versionName selects both the other_id and the value column, and only ids recognized by
		// getOtherInfoContentValue get their value filled in.
		ContentValues contentValues = getOtherInfoContentValue(versionName,
				versionNum);
		if (isUpdate) {
			int count = context.getContentResolver().update(
					OtherInfoTable.CONTENT_URI,
					contentValues,
					"other_id=?", new String[] { String.valueOf(versionName) });
			if (count > 0) {
				Log.d("cao_content", "更新playonder成功===>" + count);
			}
		} else {
			Uri uri = context.getContentResolver().insert(
					OtherInfoTable.CONTENT_URI, contentValues);
			if (uri != null) {
				Log.d("cao_content", "写入===>" + uri.toString());
			}
		}
	}

	public ContentValues getOtherInfoContentValue(String otherId,
			String otherInfo) {
		ContentValues contentValues = new ContentValues();
		contentValues.put("other_id", otherId);
		// Only these five ids get their value written; any other id produces values holding
		// other_id alone.
		if (otherId.equals("play_order")) {
			contentValues.put("play_order",
					otherInfo);
		} else if (otherId.equals("adv_version_num")) {
			contentValues.put(
					"adv_version_num", otherInfo);
		} else if (otherId
				.equals("module_version_num")) {
			contentValues.put(
					"module_version_num", otherInfo);
		} else if (otherId.equals("termconfig_num")) {
			contentValues.put("termconfig_num",
					otherInfo);
		} else if (otherId.equals("tag_version_num")) {
			contentValues.put("tag_version_num",
					otherInfo);
		}
		return contentValues;
	}

	/** 删除某类型的播放尺寸信息 */
	public void rmUiPlaySize(int type) {
		// Removes every size entry whose moduleId is the type's string and stores the rest,
		// leaving storage untouched when no list is stored.
		ArrayList<PlaySizeInfo> playSizeInfos = getPlaySize();
		if (playSizeInfos != null) {
			for (int i = 0; i < playSizeInfos.size(); i++) {
				if (playSizeInfos.get(i).getModuleId().equals(type + "")) {
					playSizeInfos.remove(i);
					i--;
				}
			}
			setPlaySizeInfos(playSizeInfos);
		}
	}

}
