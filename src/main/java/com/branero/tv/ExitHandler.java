/*
 * Any message restarts the exit worker with 20 through the weakly held activity, unless the cancel
 * button has focus. The strong activity field is used only for that focus check.
 */
package com.branero.tv;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class ExitHandler extends Handler {
    final ExitActivity activity;
    private WeakReference<ExitActivity> activityRef;

    public ExitHandler(ExitActivity exitActivity, ExitActivity target) {
        activity = exitActivity;
        activityRef = new WeakReference(target);
    }

    @Override
    public void handleMessage(Message message) {
        if (!activity.cancelButton.hasFocus()) {
            ((ExitActivity) activityRef.get()).startWorker(20);
        }
    }
}
