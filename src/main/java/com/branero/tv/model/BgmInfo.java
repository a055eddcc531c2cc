/*
 * Groups background music tracks (MusicInfo) under a name and an audio type string.
 */
package com.branero.tv.model;

import java.util.ArrayList;

/**
 * 背景音乐信息
 */
public class BgmInfo {
    private String bgaudio_type;
    private String name;
    /**
     * Starts as an empty list, so getMaterial_list() returns a usable list without any setter
     * call. setMaterial_list(null) replaces it with null.
     */
    private ArrayList<MusicInfo> material_list = new ArrayList<MusicInfo>();

    public String getBgaudio_type() {
        return bgaudio_type;
    }

    public ArrayList<MusicInfo> getMaterial_list() {
        return material_list;
    }

    public String getName() {
        return name;
    }

    public void setBgaudio_type(String bgaudio_type) {
        this.bgaudio_type = bgaudio_type;
    }

    public void setMaterial_list(ArrayList<MusicInfo> material_list) {
        this.material_list = material_list;
    }

    public void setName(String name) {
        this.name = name;
    }
}
