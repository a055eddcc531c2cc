/*
 * Sets sizeFixed right away and posts a VerticalFitWidthApplyTask to do the sizing; the sizes pass
 * through unchecked, and the apply task cancels startTask.
 */
package com.branero.view;

import android.util.Log;

class VerticalFitWidthTask implements Runnable {
    final VerticalVideoPlayerView view;
    private final int width;
    private final int height;

    VerticalFitWidthTask(VerticalVideoPlayerView view, int width, int height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    public void run() {
        Log.d("cao_jx","=====================>矫正");
        this.view.sizeFixed = true;
        this.view.post(new VerticalFitWidthApplyTask(this, this.width, this.height));
    }
}
