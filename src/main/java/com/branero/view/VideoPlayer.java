package com.branero.view;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * MediaPlayer engine of HorizontaVideoPlayerView (SurfaceHolder) and VerticalVideoPlayerView
 * (SurfaceTexture). The view posts it to the main looper; run() creates the MediaPlayer there.
 * Once started it polls every second through PlaybackHandler (1234, listener.onProgress), and the
 * end of a source (1235, or the late check 1236) reaches the listener as onResumed(), which
 * OrderPlayerActivity takes as "playback finished". A play error reaches it as onMessage().
 */
public class VideoPlayer implements Runnable, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    static final int STATE_COMPLETED = 5;

    Handler handler = new PlaybackHandler(this);
    VideoPlayerListener listener;

    private MediaPlayer mediaPlayer;
    private MediaPlayer.OnVideoSizeChangedListener sizeListener;
    private SurfaceHolder holder;
    private Surface surface;
    private SurfaceTexture texture;
    private String path;
    private boolean prepared;
    private boolean completed;

    public VideoPlayer(SurfaceHolder holder, MediaPlayer.OnVideoSizeChangedListener sizeListener) {
        this.holder = holder;
        this.sizeListener = sizeListener;
    }

    public VideoPlayer(SurfaceTexture texture, MediaPlayer.OnVideoSizeChangedListener sizeListener) {
        this.texture = texture;
        this.surface = new Surface(texture);
        this.sizeListener = sizeListener;
    }

    /**
     * Creates the MediaPlayer; a source set before this runs is played now.
     */
    @Override
    public void run() {
        if (mediaPlayer != null) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(sizeListener);
        if (surface == null && texture != null) {
            surface = new Surface(texture);
        }
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        } else {
            setSurfaceHolder(holder);
        }
        if (path != null) {
            play(path);
        }
    }

    public void setPlayerListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    /**
     * The holder is attached only once its surface exists (surfaceChanged hands it over again).
     */
    public void setSurfaceHolder(SurfaceHolder holder) {
        this.holder = holder;
        if (mediaPlayer != null && holder != null && holder.getSurface() != null && holder.getSurface().isValid()) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void setSource(String path) {
        play(path);
    }

    /**
     * Sets the source, prepares it and starts it when prepared. After release() a new MediaPlayer
     * is made for the next source.
     */
    public void play(String path) {
        this.path = path;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (mediaPlayer == null) {
            run();
            return;
        }
        handler.removeMessages(1234);
        handler.removeMessages(1236);
        prepared = false;
        completed = false;
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.d("player", "play error " + path + " " + e);
            if (listener != null) {
                listener.onMessage(e.toString());
            }
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        start();
    }

    public void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            handler.removeMessages(1234);
            handler.sendEmptyMessage(1234);
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        handler.removeMessages(1234);
        handler.removeMessages(1236);
        if (mediaPlayer != null && prepared) {
            mediaPlayer.stop();
        }
        prepared = false;
    }

    public void release() {
        stop();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public void seekTo(int position) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public int getCurrentPos() {
        return getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        handler.sendEmptyMessage(1235);
    }

    /**
     * Reports the end of the source once, whichever of 1235 or the late check 1236 comes first.
     */
    void onCompletion(int state) {
        handler.removeMessages(1234);
        handler.removeMessages(1236);
        if (completed) {
            return;
        }
        completed = true;
        Log.d("player", "completion state " + state);
        if (listener != null) {
            listener.onResumed();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d("player", "onError " + what + " " + extra);
        handler.removeMessages(1234);
        handler.removeMessages(1236);
        prepared = false;
        if (listener != null) {
            listener.onMessage("play error " + what);
        }
        return true;
    }
}
