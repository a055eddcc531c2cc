/*
 * Posted by LinkPlayScaleTask, sizes the surface view to the full screen height with the width
 * derived from the ratio pair, or to the full width when that width overflows. It centres the
 * result, sets initialized and applies it through adjustLayout.
 */
package com.branero.view;

import android.util.Log;

class LinkPlayFitTask implements Runnable {
    final LinkPlayScaleTask parentTask;
    private final int ratioW;
    private final int ratioH;

    LinkPlayFitTask(LinkPlayScaleTask parentTask, int ratioW, int ratioH) {
        this.parentTask = parentTask;
        this.ratioW = ratioW;
        this.ratioH = ratioH;
    }

    @Override
    public void run() {
        int width, height;

        height = parentTask.surfaceView.screenHeight;
        // ratioW divides the height, so a 9 and 16 pair on a 1080-high screen gives width 1920.
        width = (int) (((float) parentTask.surfaceView.screenHeight / ratioW) * ratioH);
        if (width > parentTask.surfaceView.screenWidth) {
            width = parentTask.surfaceView.screenWidth;
            // In the fallback the height is screenWidth / ratioH * ratioW; e.g. 1920 / 16 * 9 =
            // 1080.
            height = (int) (((float) parentTask.surfaceView.screenWidth / ratioH) * ratioW);
        }
        // Both offsets truncate, since each half is an integer division.
        int left = parentTask.surfaceView.screenWidth / 2 - width / 2;
        int top = parentTask.surfaceView.screenHeight / 2 - height / 2;
        parentTask.surfaceView.initialized = true;
        Log.d("HoriVideo", "=====================================>" + ratioH + "  " + ratioW
                + "  " + width + " " + height);
        parentTask.surfaceView.adjustLayout(width, height, left, top);
    }
}
