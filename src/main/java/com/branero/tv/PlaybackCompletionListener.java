/*
 * Listens to the poster animation of OrderPlayerActivity. Finishing refreshes the play list. Each
 * progress report marks the application initialized. Then, by the current info's advType, it
 * either unmutes and resets the video player or passes the position to advManager.
 */
package com.branero.tv;

import android.util.Log;

import com.branero.tv.cache.Constants;
import com.branero.tv.log.Logger;
import com.branero.view.AnimProgressListener;

class PlaybackCompletionListener implements AnimProgressListener {
    final OrderPlayerActivity activity;

    PlaybackCompletionListener(OrderPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinished() {
        Log.d("tag", "=====>");
        activity.refreshPlayList();
    }

    @Override
    public void onProgress(int position) {
        // Set on every report, before the null check on the play info.
        MyApplication.initialized = true;
        if (activity.getPlayInfo() != null) {
            // Modes other than loop and single lift the mute and start the video stored by playMovie.
            // Loop and single modes pass the position to advManager.
            if (activity.getPlayInfo().getAdvType() != Constants.modeLoop
                    && activity.getPlayInfo().getAdvType() != Constants.modeSingle) {
                Logger.debug("playb", "========>onComplate2" + activity.getPlayInfo().getWork_name() + activity.getPlayInfo().getModuleName());
                activity.videoPlayer.setMuted(false);
                activity.videoPlayer.reset();
            } else {
                Logger.debug("playb", "========>onComplate1" + activity.getPlayInfo().getWork_name());
                activity.advManager.schedulePosterCheck(position, activity.advListener);
            }
        }
    }
}
