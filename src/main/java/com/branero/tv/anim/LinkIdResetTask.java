package com.branero.tv.anim;

import android.text.TextUtils;

import com.branero.tv.model.PlayInfo;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Rebuilds LinkManager.pingTargets from the play list handed to setPlayList: the link ids of its
 * linked orders. The new set replaces the old one, so readers never see it half filled.
 */
class LinkIdResetTask implements Runnable {

	final LinkManager manager;

	LinkIdResetTask(LinkManager linkmanager) {
		manager = linkmanager;
	}

	@Override
	public void run() {
		fillTargets(manager.playInfos);
	}

	static void fillTargets(ArrayList<PlayInfo> infos) {
		HashSet<String> targets = new HashSet<String>();
		if (infos != null) {
			for (int i = 0; i < infos.size(); i++) {
				if (!TextUtils.isEmpty(infos.get(i).getLink_id())) {
					targets.add(infos.get(i).getLink_id());
				}
			}
		}
		LinkManager.pingTargets = targets;
	}
}
