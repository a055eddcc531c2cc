// Plain stand-in for the ExoPlayer 2.4 API that the app carries renamed as com.google.android.pp2 (a video renderer);
// only the members the app calls. Playback goes through android.media.MediaPlayer (see SimpleExoPlayer).
package com.google.android.pp2.mediacodec;

public abstract class MediaCodecRenderer {

    /**
     * Reported (inside a TYPE_RENDERER ExoPlaybackException) when the MediaPlayer fails before it
     * is prepared; decoderName then names the MediaPlayer.
     */
    public static class DecoderInitializationException extends Exception {

        public final String mimeType;
        public final boolean secureDecoderRequired;
        public final String decoderName;

        public DecoderInitializationException(String message, String decoderName) {
            super(message);
            this.mimeType = null;
            this.secureDecoderRequired = false;
            this.decoderName = decoderName;
        }
    }
}
