/*
 * Fits a video into a box whose roles are swapped: widthSize is matched to the screen height and
 * heightSize scaled from it, capped at the screen width. The box is then centered and passed to
 * adjustPosition with heightSize as its width.
 */
package com.branero.view;

import android.util.Log;

class VerticalFitWidthApplyTask implements Runnable {
    final VerticalFitWidthTask task;
    private final int width;
    private final int height;

    VerticalFitWidthApplyTask(VerticalFitWidthTask task, int width, int height) {
        this.task = task;
        this.width = width;
        this.height = height;
    }

    public void run() {
        int widthSize = this.task.view.screenHeight;
        float p = (float)this.task.view.screenHeight / (float)this.width;
        int heightSize = (int)((float)this.height * p);

        if (heightSize > this.task.view.screenWidth) {
            heightSize = this.task.view.screenWidth;
            p = (float)this.task.view.screenWidth / (float)this.height;
            widthSize = (int)((float)this.width * p);
        }

        this.task.view.handler.removeCallbacks(this.task.view.startTask);
        // On a 1920x1080 screen with a 720x1280 video, p of 1.5 gives heightSize 1920 and
        // widthSize 1080, so adjustPosition gets 1920x1080 at 0, 0.
        int x = this.task.view.screenWidth / 2 - heightSize / 2;
        int y = this.task.view.screenHeight / 2 - widthSize / 2;
        this.task.view.sizeFixed = true;
        Log.d("HoriVideo","=====================================>"+this.height+"  "+this.width+"  "+heightSize+" "+widthSize);
        this.task.view.handler.removeCallbacks(this.task.view.startTask);
        this.task.view.adjustPosition(heightSize, widthSize, x, y);
    }
}
