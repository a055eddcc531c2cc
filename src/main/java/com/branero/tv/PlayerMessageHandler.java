/*
 * Dispatches OrderPlayerActivity's messages on the main thread. msgRefresh checks the advert
 * video, msgTimeout finishes, and msgShow rechecks grouped data. msgNext reloads play infos,
 * msgHide resets the version, and msgStart stops current playback and moves on. Some branches use
 * the strongly held activity and others the weakly referenced one. No branch runs once the weak
 * reference is cleared.
 */
package com.branero.tv;

import android.os.Handler;
import android.os.Message;

import com.branero.tv.log.Logger;

import java.lang.ref.WeakReference;

class PlayerMessageHandler extends Handler {
    final OrderPlayerActivity activity;
    private WeakReference<OrderPlayerActivity> activityRef;

    public PlayerMessageHandler(OrderPlayerActivity activity, OrderPlayerActivity activity2) {
        this.activity = activity;
        this.activityRef = new WeakReference<>(activity2);
    }

    @Override
    public void handleMessage(Message msg) {
        boolean isUpdate;
        OrderPlayerActivity activity2 = this.activityRef.get();
        if (activity2 == null) {
            return;
        }
        if (msg.what == OrderPlayerActivity.msgRefresh) {
            activity.checkAdvVideo();
        } else if (msg.what == OrderPlayerActivity.msgTimeout) {
            activity.finish();
        } else if (msg.what == OrderPlayerActivity.msgShow) {
            Logger.debug("datachange", "is limit");
            // Changed group data clears playInfo and sends msgNext so the infos are read anew.
            isUpdate = activity.orderGroupManager.checkDataChanged();
            if (isUpdate) {
                activity.playInfo = null;
                Logger.debug("datachange", "isUpdate =" + isUpdate);
                sendEmptyMessage(OrderPlayerActivity.msgNext);
                return;
            }
            // Unchanged data only refreshes the remaining time: a total of 200 with updateCount 60
            // gives playTime 140.
            activity.playTime = activity.orderGroupManager.getTotalPlayTime() - activity.updateCount;
        } else if (OrderPlayerActivity.msgNext == msg.what) {
            activity2.initPlayInfos();
        } else if (OrderPlayerActivity.msgHide == msg.what) {
            activity2.resetVersion();
        } else if (OrderPlayerActivity.msgStart == msg.what) {
            // Scheduled poster checks are cancelled while a picture advert shows, and a playing
            // video is paused before the view is stopped.
            if (activity.picAdvShowing) {
                activity.advManager.cancelScheduled();
            }
            if (activity2.videoPlayer.isPlaying()) {
                activity2.videoPlayer.pause();
                activity2.videoPlayer.stop();
            }
            activity2.playNext(1);
        } else {
            super.handleMessage(msg);
        }
    }
}
