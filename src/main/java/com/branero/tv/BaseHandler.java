/*
 * Handles two message codes: code 4 resets the touch count and opens SelectPlayActivity, and code
 * 3 records a play count.
 */
package com.branero.tv;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class BaseHandler extends Handler {
    final BaseActivity activity;

    BaseHandler(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void handleMessage(Message message) {
        if (4 == message.what) {
            activity.touchCount = 0;
            Intent intent = new Intent();
            intent.setClass(activity, SelectPlayActivity.class);
            // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(268435456);
            activity.startActivity(intent);
        }
        if (message.what == 3) {
            activity.recordPlayCount();
        }
    }
}
