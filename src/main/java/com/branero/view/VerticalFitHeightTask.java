/*
 * Prepares a rotated fit. Zero sizes return at once; otherwise the task sets sizeFixed, cancels
 * the view's pending startTask and posts a VerticalFitHeightApplyTask to run later on the view's
 * thread.
 */
package com.branero.view;

import android.util.Log;

class VerticalFitHeightTask implements Runnable {
    final VerticalVideoPlayerView view;
    private final int width;
    private final int height;

    VerticalFitHeightTask(VerticalVideoPlayerView view, int width, int height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        Log.d("cao_jx","=====================>矫正");
        if (width == 0 || height == 0) {
            return;
        }
        view.sizeFixed = true;
        view.handler.removeCallbacks(view.startTask);
        view.post(new VerticalFitHeightApplyTask(this, width, height));
    }
}
