package com.branero.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;

/**
 * The USB players' engine: the MediaPlayer engine of the main players (VideoPlayer), reporting to
 * a PlayerListener. The end of a source (VideoPlayer's onResumed) reaches it as onPlateEnd, a play
 * error as onPlayError.
 */
public class PlayerEngine extends VideoPlayer implements VideoPlayerListener {
	PlayerListener playerListener;
	private String current;

	public PlayerEngine(SurfaceHolder holder, MediaPlayer.OnVideoSizeChangedListener sizeListener, Context context) {
		super(holder, sizeListener);
	}

	public PlayerEngine(SurfaceTexture texture, MediaPlayer.OnVideoSizeChangedListener sizeListener, Context context) {
		super(texture, sizeListener);
	}

	/** The source under way (paused for a resize) goes on where it was; another source starts anew. */
	@Override
	public void play(String path) {
		if (path != null && path.equals(current)) {
			start();
			return;
		}
		current = path;
		super.play(path);
	}

	/** A stopped source is no longer under way: playing it again starts it anew. */
	@Override
	public void stop() {
		current = null;
		super.stop();
	}

	public void seek(int position) {
		seekTo(position);
	}

	public void setPlayerListener(PlayerListener listener) {
		playerListener = listener;
		super.setPlayerListener(listener == null ? null : (VideoPlayerListener) this);
	}

	@Override
	public void onProgress(int current, int total) {
	}

	@Override
	public void onMessage(String text) {
		current = null;
		playerListener.onPlayError(text);
	}

	@Override
	public void onPrepared() {
		playerListener.onPlayerPrepared();
	}

	@Override
	public void onStarted() {
		playerListener.onPlayerReady();
	}

	@Override
	public void onPaused() {
		playerListener.onPlayerPaused();
	}

	@Override
	public void onResumed() {
		current = null;
		playerListener.onPlateEnd();
	}

	@Override
	public void onBuffering() {
	}

	@Override
	public void onBufferComplete() {
	}

	@Override
	public void onCompleted() {
		playerListener.onPlayerCompleted();
	}
}
