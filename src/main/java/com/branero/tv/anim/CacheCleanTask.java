package com.branero.tv.anim;

import android.os.AsyncTask;
import android.util.Log;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.model.PlayInfo;
import com.branero.tv.utils.Consts;

import java.io.File;
import java.util.ArrayList;

/**
 * The wipe runs off the UI thread, and the completion callback fires on the UI thread from
 * onPostExecute.
 */
public class CacheCleanTask extends AsyncTask<Void, Void, Void> {

	public CleanupListener onResetComplate;
	
	public void setListener(CleanupListener onResetComplate) {
		this.onResetComplate = onResetComplate;
	}
	
	void deleteFile(String path) {
		try {

			File f = new File(path);
			if (f.exists()) {
				Log.d("giaour", "删除所以广告");
				f.delete();
			}

		} catch (Exception e) {

		}
	}

	@Override
	protected Void doInBackground(Void... arg0) {

		// 清楚所有数据，数据库
		ArrayList<PlayInfo> modelIds = PlayDataStore.getInstance()
				.getPlayInfos(Constants.statusIdle);
		// Module ids are read before the cached play data is cleared below, so each module's saved
		// resume index can be dropped.
		if (modelIds != null) {
			for (int i = 0; i < modelIds.size(); i++) {
				PlayDataStore.getInstance().clearPref(
						modelIds.get(i).getModuleId());
			}
		}

		PlayDataStore.getInstance().deleteRmpCacheFiles();
		// Keys are overwritten with empty strings rather than removed; term_seqno is an int key, so
		// it gets the unset value -1.
		DataStore.getInstance().putInt("term_seqno", -1);

		// 删除音频文件路径
		File radioFileDir = new File(Constants.terminalId);
		// listFiles() is null for a missing or unreadable directory. Only direct children are
		// deleted, and non-empty subdirectories survive because File.delete() refuses them.
		File[] radioFiles = radioFileDir.listFiles();
		if (radioFiles != null) {
			for (int i = 0; i < radioFiles.length; i++) {
				try {
					// File.delete() reports most failures by returning false, which is ignored, so
					// the reset continues.
					radioFiles[i].delete();
				} catch (Exception e) {

				}
			}
		}

		// 删除广告文件路径
		File advFileDir = new File(Constants.deviceName);
		File[] advFiles = advFileDir.listFiles();
		if (advFiles != null) {
			for (int i = 0; i < advFiles.length; i++) {
				try {
					advFiles[i].delete();
				} catch (Exception e) {

				}
			}
		}
		// 删除所以播放顺序, 版本号 (all other_info rows)
		PlayDataStore.getInstance().deleteAllOthers();
		DataStore.getInstance().putString("playsize", "");
		DataStore.getInstance().putString("qrinfo", "");
		DataStore.getInstance().putString("Force_xpl", "");
		// 删除准备完成的数据
		PlayDataStore.getInstance().deleteReadyByDownloadId(null, true);
		// 删除所有广告数据
		PlayDataStore.getInstance().deletePlayInfos(Constants.typeOrderPlayer,
				null, true);
		// 删除所有模块数据
		PlayDataStore.getInstance().deletePlayInfos(
				Constants.statusIdle, null, true);
		DataStore.getInstance().putString("terminal_id_lgin", "");
		DataStore.getInstance().putString(
				Consts.TAGWALL_TYPE + "", "");
		DataStore.getInstance().putString("qrPath", "");
		
		PlayDataStore.getInstance().deleteReadyByDownloadId(null, true);
		PlayDataStore.getInstance().clearPlaySizes();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (onResetComplate != null) {
			onResetComplate.onCleanupDone();
		}
		super.onPostExecute(result);
	}

}
