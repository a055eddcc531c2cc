/*
 * Turns any message, whatever its what code, into a "state error" callback on the view's
 * playerListener, and does nothing when no listener is set.
 */
package com.branero.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class CustomPlayerErrorHandler extends Handler {
    final CustomPlayerView view;

    CustomPlayerErrorHandler(CustomPlayerView view) {
        this.view = view;
    }

    public void handleMessage(Message message) {
        if (this.view.playerListener != null) {
            Log.d("state", "=============> ");
            this.view.playerListener.onError("state error");
        }

    }
}
