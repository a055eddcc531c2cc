package com.branero.view;

/**
 * Rotated screen: the view's width runs along the screen height, so the video height is fitted to
 * the screen width (and the video width capped to the screen height), centred.
 */
class RotatedSizeTask implements Runnable {
    final CustomPlayerView view;
    private final int width;
    private final int height;

    RotatedSizeTask(CustomPlayerView view, int width, int height) {
        this.view = view;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        // e.g. a 1920x1080 screen and a 1280x720 video give 1080x607 at 420,237.
        int heightSize = view.screenWidth;
        float p = (float) view.screenWidth / (float) height;
        int widthSize = (int) ((float) width * p);
        if (widthSize > view.screenHeight) {
            widthSize = view.screenHeight;
            p = (float) view.screenHeight / (float) width;
            heightSize = (int) ((float) height * p);
        }
        int x = view.screenWidth / 2 - widthSize / 2;
        int y = view.screenHeight / 2 - heightSize / 2;
        view.initialized = true;
        view.showWithAnimation(widthSize, heightSize, x, y);
    }
}
