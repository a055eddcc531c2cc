// Plain stand-in for the ExoPlayer 2.4 API that the app carries renamed as com.google.android.pp2 (a video renderer);
// only the members the app calls. Playback goes through android.media.MediaPlayer (see SimpleExoPlayer).
package com.google.android.pp2.extractor;

/**
 * MediaPlayer finds the container itself; this only carries the constructor the app calls.
 */
public final class DefaultExtractorsFactory {
}
