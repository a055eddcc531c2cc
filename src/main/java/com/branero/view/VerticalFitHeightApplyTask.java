/*
 * Computes a rotated fit for a video and hands it to autoAdjustPosition. The box's vertical extent
 * is set to the screen width and its horizontal extent is scaled from the video height. If that
 * horizontal extent exceeds the screen height, it is capped there and the vertical extent is
 * rescaled from the video width.
 */
package com.branero.view;

import android.util.Log;

class VerticalFitHeightApplyTask implements Runnable {
    final VerticalFitHeightTask task;
    private final int width;
    private final int height;

    VerticalFitHeightApplyTask(VerticalFitHeightTask task, int width, int height) {
        this.task = task;
        this.width = width;
        this.height = height;
    }

    /**
     * 高度是否会超出屏幕,如果超出屏幕,则以屏幕高度为标准，进行等比放大或缩小
     */

    @Override
    public void run() {
        // On a 1920x1080 screen with a 1280x720 video, p of 1.5 gives widthSize 1080 and
        // heightSize 1920 at x 420, y -420; no cap applies, since 1080 is not above 1080.
        int heightSize = task.view.screenWidth;
        float p = (float) task.view.screenWidth / (float) width;
        int widthSize = (int) ((float) height * p);
        Log.d("cao_jx", "=====================>矫正" + "===========p>" + p + "===========>" + heightSize);
        int x = task.view.screenWidth / 2 - widthSize / 2;
        int y = task.view.screenHeight / 2 - heightSize / 2;
        if (widthSize > task.view.screenHeight) {
            widthSize = task.view.screenHeight;
            p = (float) task.view.screenHeight / (float) height;
            heightSize = (int) ((float) width * p);
            Log.d("cao_jx", "=====================>矫正" + "===========p>" + p + "===========>" + heightSize);
            x = task.view.screenWidth / 2 - widthSize / 2;
            y = task.view.screenHeight / 2 - heightSize / 2;
        }
        task.view.autoAdjustPosition(widthSize, heightSize, x, y);
    }
}
