/*
 * Delivers prepared notifications on the supplied looper: a message whose what is 123 calls
 * playerListener.onPrepared when a listener is set, and every other message is ignored.
 */
package com.branero.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class VerticalPlayerHandler extends Handler {
    final VerticalVideoPlayerView view;

    VerticalPlayerHandler(VerticalVideoPlayerView videoPlayerView, Looper looper) {
        super(looper);
        this.view=videoPlayerView;
    }

    public void handleMessage(Message message) {
        if (message.what == 123 && this.view.playerListener != null) {
            this.view.playerListener.onPrepared();
        }

    }
}
