// Plain stand-in for the ExoPlayer 2.4 API that the app carries renamed as com.google.android.pp2 (a video renderer);
// only the members the app calls. Playback goes through android.media.MediaPlayer (see SimpleExoPlayer).
package com.google.android.pp2.trackselection;

import android.media.MediaPlayer;

import com.google.android.pp2.C;
import com.google.android.pp2.source.TrackGroupArray;

/**
 * Three renderers: renderer i plays the tracks of C track type i + 1 (audio, video, text), as
 * SimpleExoPlayer.getRendererType says. Disabling the audio renderer mutes the MediaPlayer.
 */
public abstract class MappingTrackSelector {

    private MediaPlayer mediaPlayer;

    /**
     * Stand-in link, not ExoPlayer API: SimpleExoPlayer hands over its MediaPlayer once prepared,
     * and null once it fails or is released.
     */
    public final void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Null until the player is prepared.
     */
    public final MappedTrackInfo getCurrentMappedTrackInfo() {
        if (mediaPlayer == null) {
            return null;
        }
        int[] trackCounts = new int[3];
        for (MediaPlayer.TrackInfo track : mediaPlayer.getTrackInfo()) {
            switch (track.getTrackType()) {
                case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                    trackCounts[C.TRACK_TYPE_AUDIO - 1]++;
                    break;
                case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                    trackCounts[C.TRACK_TYPE_VIDEO - 1]++;
                    break;
                case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
                case MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE:
                    trackCounts[C.TRACK_TYPE_TEXT - 1]++;
                    break;
                default:
                    break;
            }
        }
        return new MappedTrackInfo(trackCounts);
    }

    /**
     * Only the audio renderer can be switched off (by muting); the others always play.
     */
    public final void setRendererDisabled(int rendererIndex, boolean disabled) {
        if (rendererIndex == C.TRACK_TYPE_AUDIO - 1 && mediaPlayer != null) {
            float volume = disabled ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * No selection overrides are kept, so there is nothing to clear.
     */
    public final void clearSelectionOverrides(int rendererIndex) {
    }

    public static final class MappedTrackInfo {

        public final int length;
        private final int[] trackCounts;

        MappedTrackInfo(int[] trackCounts) {
            this.trackCounts = trackCounts;
            this.length = trackCounts.length;
        }

        public TrackGroupArray getTrackGroups(int rendererIndex) {
            return new TrackGroupArray(trackCounts[rendererIndex]);
        }
    }
}
