/*
 * Receives video size and first-frame events from the player but only logs them; the view's layout
 * and state are left as they are.
 */
package com.branero.view;

import android.util.Log;

import com.google.android.pp2.SimpleExoPlayer;

class CustomPlayerVideoListener implements SimpleExoPlayer.VideoListener {
    final CustomPlayerView view;

    CustomPlayerVideoListener(CustomPlayerView view) {
        this.view = view;
    }

    public void onVideoSizeChanged(int width, int height, int rotationDegrees, float pixelRatio) {
        Log.d("state", "onVideoSizeChangedw :" + width + " h :" + height);
    }

    public void onRenderedFirstFrame() {
        Log.d("state", "onRenderedFirstFrame");
    }
}
