// Plain stand-in for the ExoPlayer 2.4 API that the app carries renamed as com.google.android.pp2 (a video renderer);
// only the members the app calls. Playback goes through android.media.MediaPlayer (see SimpleExoPlayer).
package com.google.android.pp2;

import com.google.android.pp2.source.TrackGroupArray;
import com.google.android.pp2.trackselection.TrackSelectionArray;

public interface ExoPlayer {

    int STATE_READY = 3;
    int STATE_ENDED = 4;

    /**
     * SimpleExoPlayer calls onPlayerStateChanged and onPlayerError; the other methods are part of
     * the listener the app implements and are never called here.
     */
    interface EventListener {

        void onTimelineChanged(Timeline timeline, Object manifest);

        void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity();

        void onPlaybackParametersChanged(PlaybackParameters playbackParameters);
    }
}
