/*
 * Main-looper handler that replaces StatusOverlay's first handler; any message, whatever its what
 * value, releases the LinkManager link and then posts a ServiceRetryTask one second later.
 */
package com.branero.tv;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branero.tv.anim.LinkManager;

class OverlayHandler extends  Handler {
    final StatusOverlay owner;

    OverlayHandler(StatusOverlay overlay, Looper looper) {
        super(looper);
        owner = overlay;
    }

    @Override
    public void handleMessage(Message message) {
        LinkManager.getInstance().release();
        owner.handler.postDelayed(new ServiceRetryTask(this), 1000);
    }
}
