package com.branero.tv.anim;

import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.log.Logger;
import com.branero.tv.model.PlayInfo;

import java.util.ArrayList;

/**
 * Order group: the orders of the active package (the first package of the stored "pids" list that
 * has an order playing now), in their orderNum order. With the package's "ignore other" flag on
 * ("1"), ignoreOtherActive is set and the players play only this group.
 */
public class OrderGroupManager {

	private static OrderGroupManager instance;

	public boolean ignoreOtherActive;

	private ArrayList<PlayInfo> groupInfos = new ArrayList<PlayInfo>();

	/** Position of the next entry nextPlayInfo hands out. */
	private int index;

	public static synchronized OrderGroupManager getInstance() {
		if (instance == null) {
			instance = new OrderGroupManager();
		}
		return instance;
	}

	/**
	 * Builds the group anew and starts its walk at the first entry.
	 */
	public synchronized void initOrderGroup() {
		groupInfos = loadGroup();
		index = 0;
		ignoreOtherActive = groupInfos.size() > 0 && "1".equals(groupInfos.get(0).getIgnoreOther());
		Logger.debug("ogroup", "group size ==>" + groupInfos.size() + " ignore other ==>" + ignoreOtherActive);
	}

	/**
	 * The next entry of the group, or null at its end.
	 */
	public synchronized PlayInfo nextPlayInfo() {
		if (index >= groupInfos.size()) {
			return null;
		}
		return groupInfos.get(index++);
	}

	/**
	 * Steps back one, so the entry handed out last is handed out again.
	 */
	public synchronized void rewindIndex() {
		if (index > 0) {
			index--;
		}
	}

	/**
	 * Sum of the playTime of the group's entries: the length of one cycle.
	 */
	public synchronized int getTotalPlayTime() {
		int total = 0;
		for (int i = 0; i < groupInfos.size(); i++) {
			total += groupInfos.get(i).getPlayTime();
		}
		return total;
	}

	/**
	 * Re-reads the group. When its orders differ from the current ones, the new group replaces it
	 * (walk restarted) and true is returned.
	 */
	public synchronized boolean checkDataChanged() {
		ArrayList<PlayInfo> infos = loadGroup();
		boolean changed = infos.size() != groupInfos.size();
		for (int i = 0; !changed && i < infos.size(); i++) {
			changed = !String.valueOf(infos.get(i).getOrderId()).equals(String.valueOf(groupInfos.get(i).getOrderId()))
					|| infos.get(i).getPlayTime() != groupInfos.get(i).getPlayTime()
					|| !String.valueOf(infos.get(i).getIgnoreOther()).equals(String.valueOf(groupInfos.get(i).getIgnoreOther()));
		}
		if (changed) {
			initOrderGroup();
		}
		return changed;
	}

	/**
	 * The orders that play now of the first package that has any, sorted by orderNum.
	 */
	private ArrayList<PlayInfo> loadGroup() {
		ArrayList<PlayInfo> group = new ArrayList<PlayInfo>();
		ArrayList<String> pids = DataStore.getInstance().getList("pids", String[].class);
		if (pids == null) {
			return group;
		}
		for (int i = 0; i < pids.size() && group.size() == 0; i++) {
			ArrayList<PlayInfo> infos = PlayDataStore.getInstance().queryPlayInfosByPackage(pids.get(i));
			for (int j = 0; j < infos.size(); j++) {
				if (infos.get(j).packgeIsValid()) {
					group.add(infos.get(j));
				}
			}
		}
		return group;
	}
}
