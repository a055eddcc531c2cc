/*
 * Shows queued toast text. Message 100 shows its obj as text, and message 101 hides the toast and,
 * if any texts are pending, sends the first one back as a new 100 message.
 */
package com.branero.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ToastHandler extends Handler {
    final MyToastView toastView;

    ToastHandler(MyToastView toastView) {
        this.toastView = toastView;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 100) {
            // msg.obj must not be null, since toString is called on it.
            toastView.showText(msg.obj.toString());
        } else if (msg.what == 101) {
            toastView.setVisibility(View.INVISIBLE);
            if (toastView.pendingTexts.size() > 0) {
                // remove(0) takes the entry out of the list, so each pending text is shown once.
                sendMessage(Message.obtain(null, 100, toastView.pendingTexts.remove(0)));
            }
        }
    }
}
