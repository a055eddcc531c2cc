package com.branero.view;

import com.branero.tv.media.PlayerEvent;

/**
 * What the USB players report: PlayerEngine's events, and once a second the position
 * (handleEvent).
 */
public interface PlayerListener {

	void onPlayerReady();

	void onPlayerPrepared();

	void onVideoSizeChanged(int width, int height);

	void onPlayerPaused();

	/** The source has played to its end. */
	void onPlateEnd();

	void onPlayerStopped();

	void onPlayerCompleted();

	void onPlayerRetry();

	void onPlayError(String erroStr);

	void handleEvent(PlayerEvent event);
}
