/*
 * Fits a video of the given size to the screen and centers it. The width is matched to the screen
 * first, and if the resulting height overflows, the height is matched instead. The task then
 * cancels the view's pending startTask, sets sizeFixed and applies the box through adjustPosition.
 */
package com.branero.view;

class VerticalChangeSizeTask implements Runnable {
    final VerticalVideoPlayerView view;
    private final int width;
    private final int height;

    VerticalChangeSizeTask(VerticalVideoPlayerView view, int width, int height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    public void run() {
        // Zero sizes leave the view as it is and avoid dividing by zero.
        if (this.width == 0 || this.height == 0) {
            return;
        }
        int widthSize = this.view.screenWidth;
        float p = (float)this.view.screenWidth / (float)this.width;
        int heightSize = (int)((float)this.height * p);

        // On a 1920x1080 screen with a 720x1280 video, width 1920 would need height 3413, so the
        // box becomes 607x1080 at x 657, y 0.
        if (heightSize > this.view.screenHeight) {//如果超出高度，用比例缩放
            heightSize = this.view.screenHeight;
            p = (float)this.view.screenHeight / (float)this.height;
            widthSize = (int)((float)this.width * p);
        }

        this.view.handler.removeCallbacks(this.view.startTask);
        int x = this.view.screenWidth / 2 - widthSize / 2;
        int y = this.view.screenHeight / 2 - heightSize / 2;
        this.view.sizeFixed = true;
        System.out.println("=====================changeWidth ==>" + widthSize);
        this.view.adjustPosition(widthSize, heightSize, x, y);
    }
}
