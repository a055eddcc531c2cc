package com.branero.view;

import android.view.View;

import com.branero.tv.media.PlayerEvent;

/**
 * The USB screen's player views (UsbHorizontaPlayerView, UsbPlayerView) as UsbPlayerActivity
 * drives them. Sizes are in 1920x1080 design pixels.
 */
public interface PlayerControl {

	void handleEvent(PlayerEvent event);

	void play(String uri);

	void startPlay(String uri, int w, int h, float posX, float posY, boolean sizeAdjust);

	void setAspectFixed(boolean isFixedRatio);

	void pause();

	boolean isCurrent(String source);

	boolean isPlaying();

	void release();

	void hideSurface();

	void resume();

	int getCurrentPos();

	int[] getFrameParam();

	void setPlayerListener(PlayerListener listener);

	void setSurfaceCtrlView(View view);

	void stop();

	void seek(int pos);

	void updateScale(int ratioWidth, int ratioHeight);

	void setW(int w);

	void setH(int h);
}
