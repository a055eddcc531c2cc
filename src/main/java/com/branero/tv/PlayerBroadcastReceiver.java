/*
 * Handles two broadcast actions for OrderPlayerActivity. A click-play broadcast carries a
 * serialized PlayInfo that becomes the current info, and a non-null one goes to PlayTypeRefresher
 * on the activity's handler. A background-music broadcast acts only while a picture advert shows.
 * Its "swtich" extra starts music from advManager or stops the player.
 */
package com.branero.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.branero.tv.model.PlayInfo;

class PlayerBroadcastReceiver extends BroadcastReceiver {
    final OrderPlayerActivity activity;

    PlayerBroadcastReceiver(OrderPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.branero.link.clickplay.ACTION".equals(intent.getAction())) {
            PlayInfo record = (PlayInfo) intent.getSerializableExtra("playinfo");
            // setPlayInfo runs even for a null extra; only the refresh is skipped.
            activity.setPlayInfo(record, 12);
            if (record != null) {
                activity.handler.post(new PlayTypeRefresher(this));
            }
        } else if ("com.branero.playbgm.ACTION".equals(intent.getAction())) {
            if (activity.picAdvShowing) {
                boolean open = intent.getBooleanExtra("swtich", false);
                if (activity.playInfo == null) {
                    return;
                }
                // Music is started only when switched on and the current info has no music path of
                // its own.
                if (open && TextUtils.isEmpty(activity.playInfo.getBgmPath())) {
                    String path = activity.advManager.nextBgmPath();
                    if (path != null) {
                        // When the stored bgmType differs from the one seen at the last broadcast,
                        // the new source is set even during playback, e.g. cachedPath "a" and
                        // bgmType "b"; otherwise it is set only when nothing plays.
                        if (!TextUtils.isEmpty(activity.cachedPath)
                                && !activity.cachedPath.equals(activity.prefs.getString("bgmType"))) {
                            activity.videoPlayer.setSource(path);
                        } else if (!activity.videoPlayer.isPlaying()) {
                            activity.videoPlayer.setSource(path);
                        }
                    }
                } else if (activity.videoPlayer.isPlaying() && TextUtils.isEmpty(activity.playInfo.getBgmPath())) {
                    // Switching off stops playback only when the current info has no music path of
                    // its own. The view's stop() only hides it, so the music is paused first, as
                    // msgStart does.
                    activity.videoPlayer.pause();
                    activity.videoPlayer.stop();
                }
            }
            // Recorded after every music broadcast except when the null-playInfo return is taken,
            // so the next broadcast compares against it.
            activity.cachedPath = activity.prefs.getString("bgmType");
        }
    }
}
