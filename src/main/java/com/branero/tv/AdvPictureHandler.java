/*
 * Drives AdvPictureActivity's picture playback from Handler messages. Codes 324, 322 and 321 run a
 * data-change check, a version reset and a reload. Any other code advances playback. Advancing
 * steps listIndex through pathList. After the last path it picks the next PlayInfo, either from
 * playbackController's group when ignoreOtherActive is set or from playList through
 * PlaybackUtils.findNextPlayInfo. When no next info is found, advanceType changes playType, and
 * the handler then switches to radio, finishes, or reloads the valid order list and restarts from
 * its first entry. The branches share state only through the activity's fields, which they rewrite
 * before calling executeLoadTask.
 */
package com.branero.tv;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.cache.PlaybackUtils;

class AdvPictureHandler extends Handler {
    final AdvPictureActivity activity;

    AdvPictureHandler(AdvPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 324) {
            if (activity.playbackController.checkDataChanged()) {
                // A null token clears every pending callback and message on mainHandler, so steps
                // queued for the old data do not run after the reload.
                activity.mainHandler.removeCallbacksAndMessages(null);
                activity.executeLoadTask();
            } else {
                // Unchanged data only refreshes the remaining time: a group total of 120 with
                // playIndex 45 gives playTime 75.
                activity.playTime = activity.playbackController.getTotalPlayTime() - activity.playIndex;
            }
        } else if (msg.what == 322) {
            activity.playManager.saveOther("adv_version_num", "0", true);
        } else if (msg.what == 321) {
            activity.executeLoadTask();
        } else if (activity.pathList == null || activity.pathList.size() <= 0
                || activity.listIndex >= activity.pathList.size() - 1) {
            if (activity.playbackController.ignoreOtherActive) {
                activity.playInfo = activity.playbackController.nextPlayInfo();
                // A null next info ends the group. Idle switches to radio and returns, unknown
                // finishes, and the order player reads the group anew and plays it again.
                if (activity.playInfo == null) {
                    activity.playTime = activity.playbackController.getTotalPlayTime();
                    activity.advanceType(9);
                    if (activity.playType == Constants.statusIdle) {
                        activity.switchToRadio();
                        return;
                    } else if (activity.playType == Constants.statusUnknown) {
                        activity.startHandler.removeCallbacksAndMessages(null);
                        activity.finish();
                        return;
                    } else {
                        activity.initPlayList();
                        return;
                    }
                }
                // The path state is reset so executeLoadTask starts from the first path of the new
                // info.
                activity.pathList = null;
                activity.listIndex = 0;
                activity.executeLoadTask();
            } else {
                // With a null playList no lookup happens, so the check below fails and the type
                // advances.
                if (activity.playList != null) {
                    activity.playAdvIfMatch();
                    // playAdvIfMatch runs before the lookup, and the search starts from the entry
                    // just finished.
                    activity.playInfo = PlaybackUtils.findNextPlayInfo(activity.playInfo, activity.playList, 3);
                    if (activity.playInfo != null) {
                        Log.d("adv", "获取到的info" + activity.playInfo.getWork_name());
                    }
                }
                if (activity.playList != null && activity.playInfo != null) {
                    activity.pathList = null;
                    activity.listIndex = 0;
                    activity.executeLoadTask();
                } else {
                    // Reached when playList is null but an info is still set, or when the lookup
                    // found no successor.
                    if (activity.playInfo != null) {
                        activity.playAdvIfMatch();
                    }
                    activity.advanceType(10);
                    if (activity.playType == Constants.typeOrderPlayer) {
                        // The remaining time is summed from the old list before playList is
                        // replaced on the lines below.
                        activity.playTime = activity.sumValidPlayTime(activity.playList);
                        activity.listIndex = 0;
                        activity.pathList = null;
                        activity.playList = PlayDataStore.getInstance().getValidPlayInfos();
                        // An empty reloaded list clears startHandler's pending work before
                        // finishing, as the idle-less unknown case does.
                        if (activity.playList == null || activity.playList.size() == 0) {
                            activity.startHandler.removeCallbacksAndMessages(null);
                            activity.finish();
                        } else {
                            activity.playInfo = activity.playList.get(0);
                            activity.executeLoadTask();
                        }
                    } else if (activity.playType == Constants.statusIdle) {
                        activity.switchToRadio();
                    } else if (activity.playType == Constants.statusUnknown) {
                        activity.startHandler.removeCallbacksAndMessages(null);
                        activity.finish();
                    }
                }
            }
        } else {
            // More paths remain in the current info, so the next one is loaded.
            activity.listIndex = activity.listIndex + 1;
            activity.executeLoadTask();
        }
    }
}
