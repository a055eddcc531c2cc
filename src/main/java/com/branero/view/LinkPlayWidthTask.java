/*
 * Sizes the surface view to a centred rectangle that starts from the full screen width, falling
 * back to full height when the derived height overflows. It then sets initialized and applies the
 * layout.
 */
package com.branero.view;

class LinkPlayWidthTask implements Runnable {
    final LinkPlaySurfaceView surfaceView;
    private final int ratioW;
    private final int ratioH;

    LinkPlayWidthTask(LinkPlaySurfaceView surfaceView, int ratioW, int ratioH) {
        this.surfaceView = surfaceView;
        this.ratioW = ratioW;
        this.ratioH = ratioH;
    }

    @Override
    public void run() {
        int width = surfaceView.screenWidth;
        // e.g. 1920 / 16 * 9 = 1080. ratioW 0 gives Infinity, which casts to Integer.MAX_VALUE and
        // takes the fallback, leaving width 0.
        int height = (int) (((float) surfaceView.screenWidth / ratioW) * ratioH);
        if (height > surfaceView.screenHeight) {
            height = surfaceView.screenHeight;
            width = (int) (((float) surfaceView.screenHeight / ratioH) * ratioW);
        }
        // Each half is truncated on its own, so odd sizes can shift the result by one pixel.
        int left = surfaceView.screenWidth / 2 - width / 2;
        int top = surfaceView.screenHeight / 2 - height / 2;
        surfaceView.initialized = true;
        System.out.println("=====================changeWidth ==>" + width);
        surfaceView.adjustLayout(width, height, left, top);
    }
}
