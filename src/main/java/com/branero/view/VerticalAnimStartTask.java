/*
 * Applies the view's stored target width, height and position through adjustPosition when run,
 * after printing a marker line to standard output.
 */
package com.branero.view;

class VerticalAnimStartTask implements Runnable {
    final VerticalVideoPlayerView view;

    VerticalAnimStartTask(VerticalVideoPlayerView view) {
        this.view = view;
    }

    public void run() {
        System.out.println("=====================>开启线程动画");
        this.view.adjustPosition(this.view.targetWidth, this.view.targetHeight, this.view.targetX, this.view.targetY);
    }
}
