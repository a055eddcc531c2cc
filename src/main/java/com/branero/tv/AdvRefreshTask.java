package com.branero.tv;

import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.model.PlayInfo;

import java.util.ArrayList;

/**
 * Runs on its own thread (AdvPictureActivity.startLoadThread) after the advert table changed, as
 * DataChangeRunnable does for OrderPlayerActivity. An order group is checked again 500 ms after
 * the last change (MSG_RESUME). Otherwise the list is read again: while the current entry is in it,
 * only the remaining time changes; when it is gone, the next entry of the old list plays, or
 * AdvPictureHandler ends the list (next type or finish).
 */
class AdvRefreshTask implements Runnable {
    final AdvPictureActivity activity;

    AdvRefreshTask(AdvPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.playbackController.ignoreOtherActive) {
            activity.mainHandler.removeMessages(324);
            activity.mainHandler.sendEmptyMessageDelayed(324, 500);
            return;
        }
        if (activity.playInfo == null) {
            return;
        }
        PlayInfo next = PlaybackUtils.findNextPlayInfo(activity.playInfo, activity.playList, 7);
        ArrayList<PlayInfo> list = activity.playManager2.getValidPlayInfos();
        activity.playList = list;
        ArrayList<PlayInfo> subList = entriesFrom(list, activity.playInfo);
        if (subList.size() > 0) {
            activity.playTime = activity.sumPlayTime(subList) - activity.playIndex;
            return;
        }
        // The current entry is gone: the pending step for it is dropped.
        subList = entriesFrom(list, next);
        activity.mainHandler.removeMessages(323);
        activity.pathList = null;
        activity.listIndex = 0;
        if (subList.size() > 0) {
            activity.playTime = activity.sumPlayTime(subList);
            activity.playInfo = next;
            activity.mainHandler.sendEmptyMessage(321);
        } else {
            // No entry left to go on with: the list ends as after its last entry.
            if (list.isEmpty()) {
                activity.playManager.removePlayOrder(activity.playType);
            }
            activity.playInfo = null;
            activity.mainHandler.sendEmptyMessage(323);
        }
    }

    /**
     * The entries of list from the one with info's order id on; empty when it is not there.
     */
    private static ArrayList<PlayInfo> entriesFrom(ArrayList<PlayInfo> list, PlayInfo info) {
        ArrayList<PlayInfo> subList = new ArrayList<PlayInfo>();
        for (int i = 0; info != null && i < list.size(); i++) {
            if (subList.size() > 0 || list.get(i).getOrderId().equals(info.getOrderId())) {
                subList.add(list.get(i));
            }
        }
        return subList;
    }
}
