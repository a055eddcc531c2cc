package com.branero.view;

/**
 * Portrait video on an unrotated screen: fits it to the screen height (capped to the width),
 * centred. It takes the video's height and width in that order.
 */
class LandscapeSizeTask implements Runnable {
    final CustomPlayerView view;
    private final int ratioW;
    private final int ratioH;

    LandscapeSizeTask(CustomPlayerView view, int ratioW, int ratioH) {
        this.view = view;
        this.ratioW = ratioW;
        this.ratioH = ratioH;
    }

    @Override
    public void run() {
        // e.g. a 1920x1080 screen and a 720x1280 video give 607x1080 at 657,0.
        int height = view.screenHeight;
        int width = (int) (((float) view.screenHeight / ratioW) * ratioH);
        if (width > view.screenWidth) {
            width = view.screenWidth;
            height = (int) (((float) view.screenWidth / ratioH) * ratioW);
        }
        int left = view.screenWidth / 2 - width / 2;
        int top = view.screenHeight / 2 - height / 2;
        view.initialized = true;
        view.animateToBounds(width, height, left, top);
    }
}
