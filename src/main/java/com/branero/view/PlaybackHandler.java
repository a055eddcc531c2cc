/*
 * Runs the video player's progress loop and completion checks on its handler. Message 1234 reports
 * progress once a second and, near the end, schedules a 1236 check five seconds later. Message
 * 1236 completes playback under the condition stated below, and 1235 completes playback at once.
 */
package com.branero.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class PlaybackHandler extends Handler {
    final VideoPlayer player;

    PlaybackHandler(VideoPlayer player) {
        this.player = player;
    }

    @Override
    public void handleMessage(Message msg) {
        //剩余不足1秒且已有播放进度，视为播放完成
        if (1236 == msg.what) {
            // Clears every queued 1236, so that several checks queued by consecutive 1234 ticks
            // collapse into this one.
            player.handler.removeMessages(1236);
            if (player.getDuration() - player.getCurrentPos() < 1000 && player.getCurrentPos() != 0) {
                Log.d("player", "play over do complatetion===============>" + player.getCurrentPos());
                player.onCompletion(VideoPlayer.STATE_COMPLETED);
            }
        } else if (msg.what == 1234) {
            // Without a listener, 1234 is not re-sent, so the once-a-second loop stops.
            if (player.listener != null) {
                Log.d("player", "getDuration===============>" + player.getDuration());
                Log.d("player", "getCurrentPos===============>" + player.getCurrentPos());
                // e.g. duration 60000 and position 59500 leave 500 ms, so a 1236 check is queued
                // for 5000 ms later.
                if (player.getDuration() - player.getCurrentPos() < 1000) {
                    player.handler.sendEmptyMessageDelayed(1236, 5000);
                }
                // Progress is always reported as 0, 0, whatever the real position is.
                player.listener.onProgress(0, 0);
                // Removing pending 1234 messages first keeps at most one tick queued, even if 1234
                // was also sent from elsewhere.
                player.handler.removeMessages(1234);
                player.handler.sendEmptyMessageDelayed(1234, 1000);
            }
        } else if (1235 == msg.what) {
            player.onCompletion(VideoPlayer.STATE_COMPLETED);
        }
    }
}
