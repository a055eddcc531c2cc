/*
 * Sets the surface view's initialized flag and posts a LinkPlayFitTask with the same ratio pair,
 * so the fit runs on a later pass of the view's queue.
 */
package com.branero.view;

import android.util.Log;

class LinkPlayScaleTask implements Runnable {
    final LinkPlaySurfaceView surfaceView;
    private final int ratioW;
    private final int ratioH;

    LinkPlayScaleTask(LinkPlaySurfaceView surfaceView, int ratioW, int ratioH) {
        this.surfaceView = surfaceView;
        this.ratioW = ratioW;
        this.ratioH = ratioH;
    }

    @Override
    public void run() {
        Log.d("cao_jx", "=====================>矫正");
        surfaceView.initialized = true;
        // The posted task reads the view back through this task's surfaceView field.
        surfaceView.post(new LinkPlayFitTask(this, ratioW, ratioH));
    }
}
