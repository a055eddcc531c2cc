/*
 * Re-applies the player view's stored left, top, x and y fields through adjustLayout, passed as
 * its four arguments in that order.
 */
package com.branero.view;

class HoriVideoStartTask implements Runnable {
    final HorizontaVideoPlayerView playerView;

    HoriVideoStartTask(HorizontaVideoPlayerView playerView) {
        this.playerView = playerView;
    }

    @Override
    public void run() {
        System.out.println("=====================>开启线程动画");
        playerView.adjustLayout(playerView.left, playerView.top, playerView.x, playerView.y);
    }
}
