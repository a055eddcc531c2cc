/*
 * Listener interface for playback start, stop and error events; the error event carries a text
 * message.
 */
package com.branero.view;

public interface PlayerStateCallback {

    /**
     * 开始
     */
    void onStart();

    /**
     * 出错时回调
     */
    void onError(String text);

    /**
     * 停止播放
     */
    void onStop();
}
