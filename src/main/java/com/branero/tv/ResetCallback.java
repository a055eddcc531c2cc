/*
 * Runs after the keep-alive cache clean finishes: broadcasts the INVSIBLE info action, asks all
 * activities to close with isAll true and relaunches MainActivity in a fresh task.
 */
package com.branero.tv;

import android.content.Intent;

import com.branero.tv.anim.CleanupListener;
import com.branero.tv.cache.Constants;

class ResetCallback implements CleanupListener {

    final KeepAliveCallback parent;

    ResetCallback(KeepAliveCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onCleanupDone() {
        parent.service.getApplication().sendBroadcast(
                new Intent("com.branero.start.INVSIBLE.INFO.ACTION"));
        Intent intent = new Intent(Constants.closeActivityAction);
        intent.putExtra("isAll", true);
        parent.service.getApplication().sendBroadcast(intent);
        Intent launchIntent = new Intent(
                parent.service.getApplicationContext(),
                MainActivity.class);
        // NEW_TASK is required when a service starts an activity, and CLEAR_TASK drops any
        // activities left in that task.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        parent.service.startActivity(launchIntent);
    }
}
