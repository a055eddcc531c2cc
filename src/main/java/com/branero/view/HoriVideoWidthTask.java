/*
 * Sizes the player view to a centred rectangle that starts from the full screen width with the
 * height derived from the ratio pair, falling back to full height on overflow. It then marks the
 * view ready and applies the layout.
 */
package com.branero.view;

class HoriVideoWidthTask implements Runnable {
    final HorizontaVideoPlayerView playerView;
    private final int ratioW;
    private final int ratioH;

    HoriVideoWidthTask(HorizontaVideoPlayerView playerView, int ratioW, int ratioH) {
        this.playerView = playerView;
        this.ratioW = ratioW;
        this.ratioH = ratioH;
    }

    @Override
    public void run() {
        // Either ratio at zero would divide by zero below, so the task returns and leaves both the
        // layout and the ready flag untouched.
        if (ratioW == 0 || ratioH == 0) {
            return;
        }
        int width = playerView.screenWidth;
        // e.g. screenWidth 1920, ratioW 16 and ratioH 9 give 1920 / 16 * 9 = 1080.
        int height = (int) (((float) playerView.screenWidth / ratioW) * ratioH);
        if (height > playerView.screenHeight) {
            height = playerView.screenHeight;
            width = (int) (((float) playerView.screenHeight / ratioH) * ratioW);
        }
        // Cancels a queued prepareTask so that it cannot override this layout.
        playerView.handler.removeCallbacks(playerView.prepareTask);
        int left = playerView.screenWidth / 2 - width / 2;
        int top = playerView.screenHeight / 2 - height / 2;
        playerView.ready = true;
        System.out.println("=====================changeWidth ==>" + width);
        playerView.adjustLayout(width, height, left, top);
    }
}
