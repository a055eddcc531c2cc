/*
 * Reacts to broadcasts for one activity. The system time tick refreshes the play list on a new
 * thread. Any other intent either closes the activity or, for a MainActivity, runs its onResume
 * again.
 */
package com.branero.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.branero.tv.log.Logger;

class AppCloseReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    AppCloseReceiver(BaseActivity baseActivity) {
        activity = baseActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("android.intent.action.TIME_TICK".equals(intent.getAction())) {
            new Thread(new DataRefreshRunnable(this)).start();
            return;
        }
        Logger.debug("closeApp", new StringBuilder(String.valueOf(activity.getClass().getSimpleName())).append(intent.getBooleanExtra("isAll", false)).toString());
        // With isAll true this activity finishes whatever its type. Otherwise a MainActivity stays
        // open and is resumed, and any other activity finishes.
        if (intent.getBooleanExtra("isAll", false)) {
            activity.finish();
            return;
        }
        if (activity.self instanceof MainActivity) {
            ((MainActivity) activity.self).onResume();
        }
        if (!(activity.self instanceof MainActivity)) {
            activity.finish();
        }
    }
}
