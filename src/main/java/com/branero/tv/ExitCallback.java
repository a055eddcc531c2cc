/*
 * Listener for the cleanup started after all six buttons are touched. Its steps match
 * ExitAllCallback: it broadcasts a fixed action, then the close-activity action with isAll set to
 * true, then starts MainActivity and finishes the controller's activity.
 */
package com.branero.tv;

import android.content.Intent;

import com.branero.tv.anim.CleanupListener;
import com.branero.tv.cache.Constants;

class ExitCallback implements CleanupListener {
    final ArrowKeyHandler handler;

    ExitCallback(ArrowKeyHandler arrowKeyHandler) {
        handler = arrowKeyHandler;
    }

    @Override
    public void onCleanupDone() {
        handler.controller.activity.sendBroadcast(new Intent("com.branero.start.INVSIBLE.INFO.ACTION"));
        // 关闭activity
        Intent closeIntent = new Intent(Constants.closeActivityAction);
        //对于所有的activity进行关闭
        closeIntent.putExtra("isAll", true);
        handler.controller.activity.sendBroadcast(closeIntent);
        // 启动MainActivity
        Intent intent = new Intent(handler.controller.activity, MainActivity.class);
        // NEW_TASK with CLEAR_TASK clears the target task before MainActivity starts, so it is the
        // only activity in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        handler.controller.activity.startActivity(intent);
        handler.controller.activity.finish();

    }
}
