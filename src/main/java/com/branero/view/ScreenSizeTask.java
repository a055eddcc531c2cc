package com.branero.view;

/**
 * Landscape video on an unrotated screen: fits it to the screen width (capped to the height),
 * centred.
 */
class ScreenSizeTask implements Runnable {
    final CustomPlayerView view;
    private final int ratioW;
    private final int ratioH;

    ScreenSizeTask(CustomPlayerView view, int ratioW, int ratioH) {
        this.view = view;
        this.ratioW = ratioW;
        this.ratioH = ratioH;
    }

    @Override
    public void run() {
        // e.g. a 1920x1080 screen and a 1280x720 video give 1920x1080 at 0,0.
        int width = view.screenWidth;
        int height = (int) (((float) view.screenWidth / ratioW) * ratioH);
        if (height > view.screenHeight) {
            height = view.screenHeight;
            width = (int) (((float) view.screenHeight / ratioH) * ratioW);
        }
        int left = view.screenWidth / 2 - width / 2;
        int top = view.screenHeight / 2 - height / 2;
        view.initialized = true;
        view.animateToBounds(width, height, left, top);
    }
}
