package com.branero.tv.control;

import android.os.AsyncTask;
import android.util.Log;

import com.branero.tv.model.PlayInfo;
import com.branero.tv.utils.Consts;
import com.branero.tv.utils.DataProviderManager;
import com.branero.tv.utils.LoopDataManager;

import java.io.File;
import java.util.ArrayList;

/**
 * The wipe runs off the UI thread, and the completion callback fires on the UI thread from
 * onPostExecute.
 */
public class ResetTask extends AsyncTask<Void, Void, Void> {

	public interface IOnResetComplate {
		public void onComplate();
	}
	
	
	public IOnResetComplate onResetComplate;
	
	public void setOnResetComplateListener(IOnResetComplate onResetComplate) {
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
		ArrayList<PlayInfo> modelIds = LoopDataManager.getInstance()
				.getPlayInfosForType(Consts.MODULE_TYPE);
		// Module ids are read before the cached play data is cleared below, so each module's saved
		// resume index can be dropped.
		if (modelIds != null) {
			for (int i = 0; i < modelIds.size(); i++) {
				LoopDataManager.getInstance().rmRadioIndexInfo(
						modelIds.get(i).getModuleId());
			}
		}

		LoopDataManager.getInstance().removeAllCacheData();
		// Keys are overwritten with empty strings rather than removed.
		DataProviderManager.getInstance().saveData("term_seqno", "");

		// 删除音频文件路径
		File radioFileDir = new File(Consts.RADIO_PATH);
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
		File advFileDir = new File(Consts.ADV_PATH);
		File[] advFiles = advFileDir.listFiles();
		if (advFiles != null) {
			for (int i = 0; i < advFiles.length; i++) {
				try {
					advFiles[i].delete();
				} catch (Exception e) {

				}
			}
		}
		// 删除所以播放顺序
		LoopDataManager.getInstance().removeOrder();

		// 删除广告版本号
		LoopDataManager.getInstance().deleteOtherInfos("adv_version_num");
		// 删除模块版本号
		LoopDataManager.getInstance().deleteOtherInfos("module_version_num");
		// 删除标签墙版本号
		LoopDataManager.getInstance().deleteOtherInfos("tag_version_num");
		// 删除广告版本号
		LoopDataManager.getInstance().deleteOtherInfos("adv_version_num");
		// 删除终端配置文件版本号
		LoopDataManager.getInstance().deleteOtherInfos("termconfig_num");
		DataProviderManager.getInstance().saveData("playsize", "");
		DataProviderManager.getInstance().saveData("qrinfo", "");
		DataProviderManager.getInstance().saveData("Force_xpl", "");
		// 删除准备完成的数据
		LoopDataManager.getInstance().deleteReadyInfo(null, true);
		// 删除所有广告数据
		LoopDataManager.getInstance().deletePlayInfoForType(Consts.ADV_TYPE,
				null, true);
		// 删除所有模块数据
		LoopDataManager.getInstance().deletePlayInfoForType(
				Consts.MODULE_TYPE, null, true);
		DataProviderManager.getInstance().saveData("terminal_id_lgin", "");
		DataProviderManager.getInstance().saveData(
				Consts.TAGWALL_TYPE + "", "");
		DataProviderManager.getInstance().saveData("qrPath", "");
		
		LoopDataManager.getInstance().removeAllReadyInfo();
		LoopDataManager.getInstance().rmPlaySizeInfos();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (onResetComplate != null) {
			onResetComplate.onComplate();
		}
		super.onPostExecute(result);
	}

}
