/*
 * Runs after an animation ends and clears the view's sizeFixed flag on every run, whatever value
 * it held before.
 */
package com.branero.view;

import android.text.TextUtils;

class VerticalAnimEndTask implements Runnable {
    final VerticalAnimEndListener listener;

    VerticalAnimEndTask(VerticalAnimEndListener listener) {
        this.listener = listener;
    }

    public void run() {
        if (!listener.view.sizeFixed) {
            TextUtils.isEmpty(listener.view.videoPath);
        }

        this.listener.view.sizeFixed = false;
    }
}
