// Plain stand-in for the ExoPlayer 2.4 API that the app carries renamed as com.google.android.pp2 (a video renderer);
// only the members the app calls. Playback goes through android.media.MediaPlayer (see SimpleExoPlayer).
package com.google.android.pp2;

import android.content.Context;

/**
 * MediaPlayer renders everything, so the factory only keeps the constructor the app calls.
 */
public class DefaultRenderersFactory {

    public static final int EXTENSION_RENDERER_MODE_OFF = 0;

    /**
     * drmSessionManager: the app passes null (no DRM).
     */
    public DefaultRenderersFactory(Context context, Object drmSessionManager, int extensionRendererMode) {
    }
}
