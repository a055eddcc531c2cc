// Plain stand-in for the ExoPlayer 2.4 API that the app carries renamed as com.google.android.pp2 (a video renderer);
// only the members the app calls. Playback goes through android.media.MediaPlayer (see SimpleExoPlayer).
package com.google.android.pp2.trackselection;

/**
 * Only a parameter type of ExoPlayer.EventListener.
 */
public final class TrackSelectionArray {

    private TrackSelectionArray() {
    }
}
