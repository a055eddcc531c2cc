package com.branero.tv.model;

/**
 * Region of a video or watermark on the design screen, stored in prefs under the file path.
 */
public class PositionInfo {

    private int videoX;
    private int videoY;
    private int videoWidth;
    private int videoHeight;

    public int getVideoX() {
        return videoX;
    }

    public void setVideoX(int videoX) {
        this.videoX = videoX;
    }

    public int getVideoY() {
        return videoY;
    }

    public void setVideoY(int videoY) {
        this.videoY = videoY;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }
}
