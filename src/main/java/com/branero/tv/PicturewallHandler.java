/*
 * Handles the picture wall's messages. Message 3 restarts the slide show unless it has been
 * stopped, and message 2 stops the show and hands playback to OrderPlayerActivity. isPlaying
 * guards message 2, so repeated sends stop the show and launch the player only once.
 */
package com.branero.tv;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.branero.tv.cache.Constants;

class PicturewallHandler extends Handler {

    final PicturewallActivity activity;

    PicturewallHandler(PicturewallActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 3) {
            // Once message 2 has stopped the show (at once when there are no pictures), it stays
            // stopped.
            if (!activity.isPlaying) {
                activity.slideShowView.start4();
            }
        } else if (msg.what == 2) {
            if (activity.isPlaying) {
                return;
            } else {
                activity.isPlaying = true;
                Log.d("caojx", "count ===========>" + activity.pageIndex);
                activity.slideShowView.stop();

                // Only the order-player and idle types open the player, passing their type as
                // curType. For any other type the show stops and the picture wall stays open.
                if (activity.playType == Constants.typeOrderPlayer || activity.playType == Constants.statusIdle) {

                    Intent intent_play = new Intent(activity.getApplicationContext(), OrderPlayerActivity.class);
                    intent_play.putExtra("curType", activity.playType);
                    activity.startActivity(intent_play);
                    activity.finish();
                }
            }
        }
    }
}
