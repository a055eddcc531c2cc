/*
 * Posted by HoriVideoScaleTask, sizes the player view to a centred rectangle built from the ratio
 * pair and applies it through adjustLayout. It first fills the screen height and derives the
 * width, falling back to the full screen width when that width overflows. It also marks the view
 * ready and cancels the view's pending prepareTask before the layout is applied.
 */
package com.branero.view;

import android.util.Log;

class HoriVideoFitTask implements Runnable {
    final HoriVideoScaleTask parentTask;
    private final int ratioW;
    private final int ratioH;

    HoriVideoFitTask(HoriVideoScaleTask parentTask, int ratioW, int ratioH) {
        this.parentTask = parentTask;
        this.ratioW = ratioW;
        this.ratioH = ratioH;
    }

    @Override
    public void run() {
        int width, height;

        height = parentTask.playerView.screenHeight;
        // ratioW divides the height here, so ratioW 9 and ratioH 16 on a 1080-high screen give
        // 1080 / 9 * 16 = 1920; ratioW 0 yields Infinity, which casts to Integer.MAX_VALUE and
        // takes the branch below.
        width = (int) (((float) parentTask.playerView.screenHeight / ratioW) * ratioH);
        if (width > parentTask.playerView.screenWidth) {
            width = parentTask.playerView.screenWidth;
            height = (int) (((float) parentTask.playerView.screenWidth / ratioH) * ratioW);
        }
        // Drops any queued prepareTask on the view's handler so it does not run after this layout.
        parentTask.playerView.handler.removeCallbacks(parentTask.playerView.prepareTask);
        // Each side is halved and truncated separately; e.g. screenWidth 1920 and width 1440 give
        // 960 - 720 = 240.
        int left = parentTask.playerView.screenWidth / 2 - width / 2;
        int top = parentTask.playerView.screenHeight / 2 - height / 2;
        parentTask.playerView.ready = true;
        Log.d("HoriVideo", "=====================================>" + ratioH + "  " + ratioW
                + "  " + width + " " + height);
        // A second removal before adjustLayout; removeCallbacks with nothing pending has no
        // effect.
        parentTask.playerView.handler.removeCallbacks(parentTask.playerView.prepareTask);
        parentTask.playerView.adjustLayout(width, height, left, top);
    }
}
