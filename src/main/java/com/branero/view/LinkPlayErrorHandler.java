/*
 * Turns every message it receives, whatever its what code, into an onError("state error") call on
 * the surface view's listener. It drops the message when no listener is set.
 */
package com.branero.view;

import android.os.Handler;
import android.os.Message;

class LinkPlayErrorHandler extends Handler {
    final LinkPlaySurfaceView surfaceView;

    LinkPlayErrorHandler(LinkPlaySurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (surfaceView.listener != null) {
            surfaceView.listener.onError("state error");
        }
    }
}
