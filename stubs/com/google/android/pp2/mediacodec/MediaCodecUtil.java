// Plain stand-in for the ExoPlayer 2.4 API that the app carries renamed as com.google.android.pp2 (a video renderer);
// only the members the app calls. Playback goes through android.media.MediaPlayer (see SimpleExoPlayer).
package com.google.android.pp2.mediacodec;

public final class MediaCodecUtil {

    private MediaCodecUtil() {
    }

    /**
     * The app only tests for this type; MediaPlayer never reports it.
     */
    public static class DecoderQueryException extends Exception {
    }
}
