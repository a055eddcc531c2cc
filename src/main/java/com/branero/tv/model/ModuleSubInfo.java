/*
 * Carries one module file's path, name and play time as plain fields with no checks. It is
 * Serializable, so a PlayInfo that holds these in a list can be serialized whole.
 */
package com.branero.tv.model;

import java.io.Serializable;

/**
 * One file of a radio module, kept in PlayInfo.moduleSubInfos.
 */
public class ModuleSubInfo implements Serializable {

    private String localPath;
    private String fileName;
    /**
     * A plain int, 0 until set; this class fixes no unit for it.
     */
    private int playTime;

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }
}
