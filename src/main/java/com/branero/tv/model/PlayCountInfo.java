/*
 * Holds two play counters, a loop count and a time count, as plain int values.
 */
package com.branero.tv.model;

/**
 * 播放作品计数信息
 */
public class PlayCountInfo {
    /**
     * Both start at 0 and there is no increment method, so callers update them with a get followed
     * by a set.
     */
    private int playLoopCount;
    private int playTimeCount;

    public int getPlayLoopCount() {
        return playLoopCount;
    }

    public int getPlayTimeCount() {
        return playTimeCount;
    }

    public void setPlayLoopCount(int playLoopCount) {
        this.playLoopCount = playLoopCount;
    }

    public void setPlayTimeCount(int playTimeCount) {
        this.playTimeCount = playTimeCount;
    }
}
