/*
 * Handles ArrowKeyController's messages: what 0 paints the pass arrow and moves focus on, what 1
 * paints the error arrow, and what 2 (from a touch) paints the pass arrow and counts disabled
 * buttons. Passing butt_6 by key, or disabling all six buttons by touch, starts a CacheCleanTask
 * whose listener leaves the screen.
 */
package com.branero.tv;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.branero.tv.anim.CacheCleanTask;

class ArrowKeyHandler extends Handler {

    final ArrowKeyController controller;

    ArrowKeyHandler(ArrowKeyController controller) {
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {

            // arg1 carries the direction code that picks the drawable.
            controller.currentView.setBackgroundResource(controller.passDrawable(msg.arg1));

            // 将当前view的下一个view获取焦点
            if (controller.currentView.getId() != R.id.butt_6) {
                // Focus follows the view's nextFocusRight id, so the layout must chain butt_1
                // through butt_6 for each pass to reach the next button.
                View nextView = controller.resetLayout.findViewById(controller.currentView.getNextFocusRightId());
                nextView.requestFocus();
            } else {
                // A pass on butt_6 ends the sequence; ExitAllCallback runs once cleanup is done.
                CacheCleanTask cleanupTask = new CacheCleanTask();
                cleanupTask.setListener(new ExitAllCallback(this));
                cleanupTask.execute();

            }
        } else if (msg.what == 1) {
            controller.currentView.setBackgroundResource(controller.errorDrawable(msg.arg1));
        } else if (msg.what == 2) {
            controller.currentView.setBackgroundResource(controller.passDrawable(msg.arg1));

            // 当所有button都不可点击时，启动清除任务
            int count = 0;
            // ButtonTouchListener disables every touched button, so this counts the buttons
            // already touched.
            for (int i = 0; i < controller.buttonIds.length; i++) {
                if (!controller.resetLayout.findViewById(controller.buttonIds[i]).isEnabled()) {
                    count++;
                }
            }

            // 6 equals the length of buttonIds, so cleanup starts only after all six have been
            // touched.
            if (count == 6) {
                CacheCleanTask cache = new CacheCleanTask();
                cache.setListener(new ExitCallback(this));
                cache.execute();
            }
        }
    }
}
