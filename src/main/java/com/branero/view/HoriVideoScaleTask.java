/*
 * Marks the player view ready and posts a HoriVideoFitTask with the same ratio pair, so the fit
 * runs on a later pass of the view's message queue.
 */
package com.branero.view;

import android.util.Log;

class HoriVideoScaleTask implements Runnable {
    final HorizontaVideoPlayerView playerView;
    private final int ratioW;
    private final int ratioH;

    HoriVideoScaleTask(HorizontaVideoPlayerView playerView, int ratioW, int ratioH) {
        this.playerView = playerView;
        this.ratioW = ratioW;
        this.ratioH = ratioH;
    }

    @Override
    public void run() {
        Log.d("cao_jx", "=====================>矫正");
        playerView.ready = true;
        // The fit task reaches the player view through this task's playerView field.
        playerView.post(new HoriVideoFitTask(this, ratioW, ratioH));
    }
}
