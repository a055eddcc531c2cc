/*
 * Callback contract for a media player wrapper: implementers receive progress, start, stop, pause,
 * resume, seek, buffering, time-change and completion events, and BufferingUpdate also passes the
 * Android MediaPlayer.
 */
package com.branero.view;

import android.media.MediaPlayer;

/**
 * Function:播放监听
 */

public interface IPlayerListener {

    void onProgress(int arg1);

    void onPlayStart();

    void onPlayStop();

    void onPlayPause();

    void onPlayResume();

    void onPlayInit();

    void onPlayBack();

    void onSnycStatus();

    void onSeek();

    void onControlStop();

    void BufferingUpdate(MediaPlayer mp, int what);

    void onTimeChange(int arg1, int arg2);

    void onSeekComplete();

    void onPlayCompletion();


}
