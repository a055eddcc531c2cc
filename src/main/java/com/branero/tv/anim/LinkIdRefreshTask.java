package com.branero.tv.anim;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlayDataStore;

/**
 * Rebuilds LinkManager.pingTargets from the stored orders, after linked orders were added or
 * removed.
 */
class LinkIdRefreshTask implements Runnable {

	final LinkManager manager;

	LinkIdRefreshTask(LinkManager linkmanager) {
		manager = linkmanager;
	}

	@Override
	public void run() {
		LinkIdResetTask.fillTargets(PlayDataStore.getInstance().getPlayInfos(Constants.typeOrderPlayer));
	}
}
