// Plain stand-in for the ExoPlayer 2.4 API that the app carries renamed as com.google.android.pp2 (a video renderer);
// only the members the app calls. Playback goes through android.media.MediaPlayer (see SimpleExoPlayer).
package com.google.android.pp2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.pp2.extractor.DefaultExtractorsFactory;
import com.google.android.pp2.upstream.DataSource;

/**
 * A file to play. The app passes file URIs only, and a null event listener.
 */
public final class ExtractorMediaSource {

    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
            DefaultExtractorsFactory extractorsFactory, Handler eventHandler, Object eventListener) {
        this.uri = uri;
    }

    /**
     * Stand-in link, not ExoPlayer API: the URI SimpleExoPlayer hands to its MediaPlayer.
     */
    public Uri getUri() {
        return uri;
    }
}
