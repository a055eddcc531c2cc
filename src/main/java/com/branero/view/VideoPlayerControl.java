/*
 * Playback contract for a video view: setting a source with or without a layout box, transport
 * controls, muting, position and state queries, a result listener and a surface control view.
 */
package com.branero.view;

import android.view.View;

public interface VideoPlayerControl {
    void release();

    void setSource(String path);

    void setSourceWithLayout(String path, int width, int height, float x, float y, boolean flag);

    void setMuted(boolean muted);

    void seekTo(int position);

    void pause();

    boolean isSourceValid(String path);

    boolean isPlaying();

    void start();

    void stop();

    void reset();

    int getCurrentPos();

    void setPlayerListener(VideoPlayerListener listener);

    void setSurfaceCtrlView(View view);
}
