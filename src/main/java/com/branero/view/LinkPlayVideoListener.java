/*
 * Player video listener for the surface view whose two callbacks are empty, so a size change or
 * the first rendered frame leaves the view unchanged.
 */
package com.branero.view;

import com.google.android.pp2.SimpleExoPlayer;

class LinkPlayVideoListener implements SimpleExoPlayer.VideoListener {
    final LinkPlaySurfaceView surfaceView;

    LinkPlayVideoListener(LinkPlaySurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override
    public void onRenderedFirstFrame() {

    }
}
