/*
 * Handles a connection-check result using the handler, context and pending PlayInfo held in
 * PlaybackUtils. A result of 1, with a pending PlayInfo and MyApplication.initialized false,
 * starts OrderPlayerActivity in a new task and passes it that PlayInfo. In most other cases
 * message 112 is posted to uiHandler after 3000 ms. A non-1 result after the application is
 * initialized, or a missing handler, does nothing.
 */
package com.branero.tv.cache;

import android.content.Intent;

import com.branero.tv.MyApplication;
import com.branero.tv.OrderPlayerActivity;
import com.branero.tv.anim.ConnectCallback;
import com.branero.tv.log.Logger;

class PlayCheckCallback implements ConnectCallback {

    @Override
    public void onResult(int typeConnect) {
        Logger.debug("links", " check result is : " + typeConnect + (PlaybackUtils.uiHandler == null));
        if (typeConnect == 1) {
            if (PlaybackUtils.pendingPlayInfo != null && !MyApplication.initialized) {
                Logger.debug("links", " start send play msg");
                if (PlaybackUtils.uiHandler != null) {
                    // Drops any 112 messages still queued, so none is delivered after the player
                    // has been started.
                    PlaybackUtils.uiHandler.removeMessages(112);
                }
                Intent intent = new Intent(PlaybackUtils.appContext, OrderPlayerActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("curType", Constants.typeOrderPlayer);
                intent.putExtra("playinfo", PlaybackUtils.pendingPlayInfo);
                PlaybackUtils.appContext.startActivity(intent);
            } else if (PlaybackUtils.uiHandler != null) {
                PlaybackUtils.uiHandler.sendEmptyMessageDelayed(112, 3000);
            }
            Logger.debug("links", " check success ");
        } else if (PlaybackUtils.uiHandler != null && !MyApplication.initialized) {
            Logger.debug("links", " send hand msg ");
            PlaybackUtils.uiHandler.sendEmptyMessageDelayed(112, 3000);
        }
    }
}
