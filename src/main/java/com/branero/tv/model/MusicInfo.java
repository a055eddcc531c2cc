/*
 * Describes one background music file: type, name, size, system id and address, all kept as
 * Strings.
 */
package com.branero.tv.model;

public class MusicInfo {
    /**
     * 档期情况音乐类型  档期:1 待机:2
     */
    private String bgaudio_type;
    /**
     * 音乐名称
     */
    private String file_name;
    /**
     * 音乐文件大小
     */
    private String file_size;
    /**
     * (系统产生)
     */
    private String ids;
    /**
     * 音乐地址
     */
    private String material_url;

    public String getBgaudio_type() {
        return bgaudio_type;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_size() {
        return file_size;
    }

    public String getIds() {
        return ids;
    }

    public String getMaterial_url() {
        return material_url;
    }

    public void setBgaudio_type(String bgaudio_type) {
        this.bgaudio_type = bgaudio_type;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_size(String file_size) {
        this.file_size = file_size;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public void setMaterial_url(String material_url) {
        this.material_url = material_url;
    }

}
