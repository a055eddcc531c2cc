/*
 * Delivers the view's onPrepared() to its playerListener on the thread of the looper passed in; a
 * message that arrives while the view has no listener set is dropped without effect.
 */
package com.branero.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class VideoHandler extends Handler {
    final HorizontaVideoPlayerView view;

    VideoHandler(HorizontaVideoPlayerView videoPlayerView, Looper looper) {
        super(looper);
        this.view = videoPlayerView;
    }

    public void handleMessage(Message message) {
        // Only message 123 is handled: the debounced video-size change forwards onPrepared.
        if (message.what == 123 && this.view.playerListener != null) {
            this.view.playerListener.onPrepared();
        }
    }
}
