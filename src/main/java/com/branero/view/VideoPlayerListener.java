/*
 * Receives player events: progress, text messages, and lifecycle steps from prepared through
 * buffering to completion; PlaybackHandler calls onProgress.
 */
package com.branero.view;

public interface VideoPlayerListener {
    void onProgress(int current, int total);

    void onMessage(String text);

    void onPrepared();

    void onStarted();

    void onPaused();

    void onResumed();

    void onBuffering();

    void onBufferComplete();

    void onCompleted();
}
