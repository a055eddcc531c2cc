/*
 * Runs when the cleanup task finishes: it broadcasts a fixed action, then the close-activity
 * action with isAll set to true, starts MainActivity in a cleared task and finishes the
 * controller's activity.
 */
package com.branero.tv;

import android.content.Intent;

import com.branero.tv.anim.CleanupListener;
import com.branero.tv.cache.Constants;

class ExitAllCallback implements CleanupListener {

    final ArrowKeyHandler handler;

    ExitAllCallback(ArrowKeyHandler handler) {

        this.handler = handler;
    }

    @Override
    public void onCleanupDone() {
        handler.controller.activity.sendBroadcast(new Intent("com.branero.start.INVSIBLE.INFO.ACTION"));
        // 关闭activity
        Intent closeIntent = new Intent(Constants.closeActivityAction);
        closeIntent.putExtra("isAll", true);
        handler.controller.activity.sendBroadcast(closeIntent);
        // 启动MainActivity
        Intent intent = new Intent(handler.controller.activity, MainActivity.class);
        // CLEAR_TASK with NEW_TASK clears the target task before MainActivity starts, so it
        // becomes the only activity in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        handler.controller.activity.startActivity(intent);
        // Finishing after startActivity keeps the puzzle screen from staying in the back stack.
        handler.controller.activity.finish();

    }
}
