/*
 * Plays modules of media entries in turn from the idle play list kept by PlayDataStore, handing
 * out one local file path per call. initModule picks the starting module and entry and must run
 * first. nextPath is then called after each play; it either advances within the module or moves on
 * through getNextPath, which calls the listener when the module changes. MODULE_OWER modules play
 * every entry from the first, while other modules fill a seat budget of seats times 30 and resume
 * at the entry index saved in the store when they were last left. All methods share the indices,
 * entry list and time counters held in this singleton.
 */
package com.branero.tv.anim;

import android.util.Log;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.model.IndexInfo;
import com.branero.tv.model.ModuleSubInfo;
import com.branero.tv.model.PlayInfo;
import com.branero.tv.utils.Consts;

import java.util.ArrayList;
import java.util.List;

/**
 * 独立控制播放类
 */
public class RadioController {

	/**
	 * Lazily created single instance returned to every caller of getInstance.
	 */
	private static RadioController radioPlayController;

	private PlayInfo curInfo;
	private ArrayList<ModuleSubInfo> subInfos = new ArrayList<ModuleSubInfo>();

	/**
	 * playIndex indexes playInfos (the module), and pathIndex indexes subInfos (the entry within
	 * that module).
	 */
	private int playIndex;
	private int pathIndex;
	/**
	 * Seat budget of the current module, compared against the accumulated entry play times.
	 */
	private int curSeat;

	private String localPath;
	private String moduleId;
	private int playTime;

	private int playType;

	private List<PlayInfo> playInfos;

	private PlayDataStore loopDataManager = PlayDataStore.getInstance();

	/** 记录第一次的视频长度，在切换到下一个时，也记录第一次长度 */
	private int firstVideoLength = 0;

	/** 当前模块中已累计的播放时长 */
	private int tempVideoLength = 0;

	/** 当前模块只有一个视频时为true */
	private boolean isFirstPlay = false;

	/**
	 * 记录是否删除了当前播放集合
	 */
	boolean isRemove = false;

	public static RadioController getInstance() {
		if (radioPlayController == null) {
			radioPlayController = new RadioController();
		}

		return radioPlayController;
	}

	public PlayInfo getCurrentInfo() {
		return curInfo;
	}

	/**
	 * The module initModule starts at; null starts at the first module.
	 */
	public void setCurrentInfo(PlayInfo info) {
		curInfo = info;
	}

	/**
	 * 获取当前模块的播放路径
	 * 
	 * @return
	 */
	public String initModule() {

		// Starts at the module set by setCurrentInfo, else (null or no longer stored) at the first.
		// It returns null if there is no module or that module has no entries, after the fields
		// are already set.
		playInfos = loopDataManager.getPlayInfos(Constants.statusIdle);

		if (playInfos == null || playInfos.size() < 1) {
			return null;
		}

		playIndex = 0;
		// The loop only runs when curInfo is set; without a matching module id, playIndex stays 0.
		for (int i = 0; curInfo != null && i < playInfos.size(); i++) {
			if (playInfos.get(i).getModuleId().equals(curInfo.getModuleId())) {
				playIndex = i;
				break;
			}
		}
		pathIndex = 0;
		curInfo = playInfos.get(playIndex);
		playType = curInfo.getAdvType();
		moduleId = curInfo.getModuleId();
		// Seat budget: e.g. 4 seats → 120, in the units of getAccumulatedTime().
		curSeat = curInfo.getModule_seats() * 30;
		subInfos = curInfo.getModuleSubInfos();
		if (subInfos == null || subInfos.size() < 1) {

			return null;
		}

		if (playType == Consts.MODULE_OWER) {
			pathIndex = 0;
			countPlayTime();
			localPath = subInfos.get(pathIndex).getLocalPath();
		} else {
			IndexInfo indexInfo = loopDataManager.getIndexInfo(curInfo
					.getModuleId());
			if (indexInfo == null) {
				localPath = subInfos.get(0).getLocalPath();
				pathIndex = 0;
				countPlayTime();
			} else {
				Log.d("cao_sp", "module index=========>" + indexInfo.getIndex());
				pathIndex = indexInfo.getIndex();
				// A saved index beyond the current entry count falls back to the first entry.
				if (pathIndex > subInfos.size() - 1) {
					pathIndex = 0;
				}
				countPlayTime();
				localPath = subInfos.get(pathIndex).getLocalPath();
				

			}
		}

		return localPath;

	}

	/**
	 * 获取播放时间
	 * 
	 * @return
	 */
	public int getAccumulatedTime() {
		return playTime;
	}

	/**
	 * Sets playTime for the module starting at pathIndex: MODULE_OWER sums every remaining entry,
	 * while other types take consecutive entries, wrapping to the start, as long as the sum stays
	 * within curSeat, but always keep at least one entry.
	 */
	void countPlayTime() {
		playTime = 0;
		if (playType == Consts.MODULE_OWER) {
			for (int i = pathIndex; i < subInfos.size(); i++) {
				playTime += subInfos.get(i).getPlayTime();
			}
		} else {
			firstVideoLength = subInfos.get(pathIndex).getPlayTime();
			if (subInfos.size() != 1) {
				int tempNum = 0;
				for (int i = pathIndex; i < subInfos.size(); i++) {

					playTime += subInfos.get(i).getPlayTime();
					tempNum++;

					// Example with seat 120 and times 50, 40, 60 from index 0: the sum goes 50,
					// then 90, then 150, which overshoots, so 60 is taken back and the result is
					// 90. A first entry of 150 alone stays 150.
					if (playTime > curSeat) {
						if (tempNum > 1) {
							playTime -= subInfos.get(i).getPlayTime();
						}
						break;
					} else {
						if (i == subInfos.size() - 1) {
							// Set to -1 so that the loop's increment restarts at entry 0.
							i = -1;
						}
					}

				}

				Log.d("giaour", "实际时间=====================>" + playTime);
				Log.d("giaour", " 格子时间=====================>" + curSeat);

			} else {
				// In a single-entry module, nextPath switches module after every play.
				isFirstPlay = true;
				playTime = subInfos.get(0).getPlayTime();

			}
		}

	}

	public void setCurtVideoLength(int curtVideoLength) {

	}

	/**
	 * 取得当前播放数据模块Id
	 * 
	 * @return
	 */
	public String getModuleId2() {
		return moduleId;
	}

	/**
	 * Marks the current play list as removed, so the next nextPath reloads the module at the same
	 * playIndex from the fresh list.
	 */
	public void requestRestart() {
		isRemove = true;
		subInfos.clear();
	}

	public String nextPath(ModuleChangeListener listener) {

		String localPath = null;

		playInfos = loopDataManager.getPlayInfos(Constants.statusIdle);

		if (playInfos == null || playInfos.size() < 1) {
			return null;
		}

		// After requestRestart, decrementing here makes getNextPath re-read the same playIndex from
		// the freshly fetched list.
		if (isRemove) {

			isRemove = false;
			if (playIndex > playInfos.size() - 1) {
				return null;
			}
			playIndex--;
			localPath = getNextPath(listener);
			return localPath;

		}

		if (playIndex > playInfos.size() - 1) {
			playIndex = 0;
		}
		curInfo = playInfos.get(playIndex);

		if (subInfos.size() < 1) {

			return null;
		}

		// Advance to the next entry, wrapping to 0. For MODULE_OWER the wrap to 0 means every
		// entry has played, and the module ends below.
		pathIndex++;
		if (pathIndex > subInfos.size() - 1) {
			pathIndex = 0;
		}

		if (playType == Consts.MODULE_OWER && pathIndex > 0) {
			localPath = subInfos.get(pathIndex).getLocalPath();
			return localPath;
		}

		// firstVideoLength counts the module's first entry only once. Example with seat 120 and
		// times 50, 40, 60 from index 0: the first call gives 40+50=90 and plays entry 1. The next
		// call gives 90+60=150, which exceeds 120, so the module switches and index 2 is saved for
		// a later resume there.
		tempVideoLength = tempVideoLength
				+ subInfos.get(pathIndex).getPlayTime() + firstVideoLength;
		firstVideoLength = 0;

		if (tempVideoLength > curSeat || isFirstPlay
				|| playType == Consts.MODULE_OWER) {

			localPath = getNextPath(listener);
			return localPath;

		} else {

			this.localPath = subInfos.get(pathIndex).getLocalPath();
			return this.localPath;

		}

	}

	/**
	 * Saves pathIndex as the resume point of the module being left, resets the time counters and
	 * loads the next module. Past the last module it returns null with playIndex equal to the list
	 * size, and the next nextPath call wraps it to 0.
	 */
	public String getNextPath(ModuleChangeListener listener) {
		String localPath = null;

		Log.d("cao_jx", "tttttttttttttttttt>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>"
				+ tempVideoLength + "==============>" + curSeat);

		isFirstPlay = false;
		tempVideoLength = 0;
		firstVideoLength = 0;
		IndexInfo info = new IndexInfo();
		info.setIndex(pathIndex);
		info.setModuleId(curInfo.getModuleId());
		loopDataManager.saveIndexInfo(curInfo.getModuleId(), info);

		playIndex++;
		if (playIndex < playInfos.size()) {
			curInfo = playInfos.get(playIndex);

			moduleId = curInfo.getModuleId();
			subInfos = curInfo.getModuleSubInfos();
			playType = curInfo.getAdvType();
			if (playType == Consts.MODULE_OWER) {
				if (subInfos == null || subInfos.size() < 1) {
					return null;
				}
				pathIndex = 0;
				countPlayTime();
				// The listener is only called once the new module has an entry to play.
				listener.onModuleChanged();
				localPath = subInfos.get(pathIndex).getLocalPath();
				return localPath;
			} else {
				curSeat = curInfo.getModule_seats() * 30;
				IndexInfo idxInfo = loopDataManager.getIndexInfo(curInfo
						.getModuleId());

				if (subInfos.size() > 0) {
					if (idxInfo == null) {
						localPath = subInfos.get(0).getLocalPath();
						pathIndex = 0;
					} else {
						pathIndex = idxInfo.getIndex();
						if (pathIndex > subInfos.size() - 1) {
							pathIndex = 0;
						}
						localPath = subInfos.get(pathIndex).getLocalPath();
					}
				} else {
					return null;
				}

				countPlayTime();
				listener.onModuleChanged();
				return localPath;

			}
		}

		return localPath;
	}

}
