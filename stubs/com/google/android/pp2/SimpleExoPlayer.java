// Plain stand-in for the ExoPlayer 2.4 API that the app carries renamed as com.google.android.pp2 (a video renderer);
// only the members the app calls. Playback goes through android.media.MediaPlayer (see SimpleExoPlayer).
package com.google.android.pp2;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.pp2.mediacodec.MediaCodecRenderer;
import com.google.android.pp2.source.ExtractorMediaSource;
import com.google.android.pp2.trackselection.MappingTrackSelector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One MediaPlayer per player. prepare() opens the file and prepares it asynchronously; once
 * prepared the listeners get STATE_READY, and playback starts when playWhenReady is (or becomes)
 * true, which reports STATE_READY again. The end of the file reports STATE_ENDED. A file that
 * cannot be opened is a TYPE_SOURCE error; a MediaPlayer error before it is prepared is a
 * TYPE_RENDERER error with a DecoderInitializationException, after that a TYPE_RENDERER error.
 */
public class SimpleExoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnInfoListener,
        SurfaceHolder.Callback, TextureView.SurfaceTextureListener {

    public interface VideoListener {

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();
    }

    private static final String DECODER_NAME = "android.media.MediaPlayer";

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final MappingTrackSelector trackSelector;
    private final List<ExoPlayer.EventListener> listeners = new ArrayList<>();
    private VideoListener videoListener;
    private SurfaceHolder surfaceHolder;
    private TextureView textureView;
    private Surface surface;
    private boolean playWhenReady;
    private boolean prepared;
    private boolean released;

    SimpleExoPlayer(MappingTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnInfoListener(this);
    }

    public void addListener(ExoPlayer.EventListener listener) {
        listeners.add(listener);
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    /**
     * The player takes over the view's SurfaceTextureListener, to follow its surface.
     */
    public void setVideoTextureView(TextureView view) {
        clearVideoSurface();
        textureView = view;
        view.setSurfaceTextureListener(this);
        if (view.isAvailable()) {
            onSurfaceTextureAvailable(view.getSurfaceTexture(), view.getWidth(), view.getHeight());
        }
    }

    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        clearVideoSurface();
        surfaceHolder = holder;
        holder.addCallback(this);
        Surface holderSurface = holder.getSurface();
        if (holderSurface != null && holderSurface.isValid()) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void setVideoSurfaceView(SurfaceView view) {
        setVideoSurfaceHolder(view.getHolder());
    }

    public void clearVideoSurface() {
        if (textureView != null) {
            textureView.setSurfaceTextureListener(null);
            textureView = null;
        }
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
            surfaceHolder = null;
        }
        if (!released) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    /**
     * A new MediaPlayer always starts at the beginning, so both flags change nothing.
     */
    public void prepare(ExtractorMediaSource mediaSource, boolean resetPosition, boolean resetState) {
        try {
            // Only the URI's path reaches MediaPlayer, so only a local file plays here; ExoPlayer
            // would load other schemes, such as http, through its data source.
            mediaPlayer.setDataSource(mediaSource.getUri().getPath());
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            // The error reaches the listeners at once, inside prepare; ExoPlayer reports source
            // errors later, from its playback thread through the app's looper.
            reportError(ExoPlaybackException.TYPE_SOURCE, e);
        } catch (IllegalArgumentException | IllegalStateException | SecurityException e) {
            reportError(ExoPlaybackException.TYPE_SOURCE, new IOException(e));
        }
    }

    /**
     * Only a change is applied and reported, as STATE_READY once prepared.
     */
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
            reportState(ExoPlayer.STATE_READY);
        }
    }

    /**
     * Safe to call more than once.
     */
    public void release() {
        if (released) {
            return;
        }
        clearVideoSurface();
        released = true;
        prepared = false;
        trackSelector.setMediaPlayer(null);
        mediaPlayer.release();
    }

    public int getCurrentWindowIndex() {
        // Fixed at 0 in this stub; ExoPlayer returns the index of the playing window in its
        // timeline.
        return 0;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isCurrentWindowSeekable() {
        // Seekable here just means prepared; ExoPlayer takes this from the current timeline
        // window.
        return prepared;
    }

    /**
     * See MappingTrackSelector: renderer i plays C track type i + 1.
     */
    public int getRendererType(int index) {
        return index + 1;
    }

    private void reportState(int playbackState) {
        for (ExoPlayer.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    private void reportError(int type, Exception cause) {
        ExoPlaybackException error = new ExoPlaybackException(type, cause);
        for (ExoPlayer.EventListener listener : listeners) {
            listener.onPlayerError(error);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        trackSelector.setMediaPlayer(mp);
        if (playWhenReady) {
            mp.start();
        }
        reportState(ExoPlayer.STATE_READY);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        reportState(ExoPlayer.STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        String message = "MediaPlayer error " + what + "/" + extra;
        Exception cause = prepared ? new Exception(message)
                : new MediaCodecRenderer.DecoderInitializationException(message, DECODER_NAME);
        prepared = false;
        trackSelector.setMediaPlayer(null);
        reportError(ExoPlaybackException.TYPE_RENDERER, cause);
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (videoListener != null) {
            // Rotation 0 and a pixel ratio of 1 are fixed in this stub; ExoPlayer passes the
            // decoder's values.
            videoListener.onVideoSizeChanged(width, height, 0, 1f);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START && videoListener != null) {
            videoListener.onRenderedFirstFrame();
        }
        return false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mediaPlayer.setDisplay(null);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        mediaPlayer.setSurface(null);
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
