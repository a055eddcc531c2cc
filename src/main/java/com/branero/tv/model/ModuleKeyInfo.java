/*
 * Pairs a module id with its list of PlayInfo entries.
 */
package com.branero.tv.model;

import java.util.ArrayList;

/**
 * 模块键值信息
 */
public class ModuleKeyInfo {
    private String moduleId;                    //模块id
    /**
     * Not initialized, so getPlayInfos() returns null until setPlayInfos is called.
     */
    private ArrayList<PlayInfo> playInfos;      //模块播放文件信息列表

    public String getModuleId() {
        return moduleId;
    }

    public ArrayList<PlayInfo> getPlayInfos() {
        return playInfos;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public void setPlayInfos(ArrayList<PlayInfo> playInfos) {
        this.playInfos = playInfos;
    }
}
