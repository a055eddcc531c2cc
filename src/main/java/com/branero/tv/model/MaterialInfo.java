/*
 * Describes one file of a module's work: name, size, id, address, order, cover flag, the module
 * position it belongs to and its play time.
 */
package com.branero.tv.model;

/**
 * 模块作品资源信息
 */
public class MaterialInfo {
    private String filename;
    /**
     * The boxed fields (filesize, is_cover, material_order) come back as null when unset. There is
     * no zero default as in AdvVideoInfo, so unboxing them to int throws NullPointerException.
     */
    private Integer filesize;
    private Integer is_cover;
    private String material_id;
    private Integer material_order;
    private String material_url;
    /**
     * module_seats and playtime are primitive and read 0 when unset. module_seats is an int here
     * but an Integer in ModuleList, so passing a null value from there into setModule_seats throws
     * NullPointerException on unboxing.
     */
    private int module_seats;
    private int playtime;

    public String getFilename() {
        return filename;
    }

    public Integer getFilesize() {
        return filesize;
    }

    public Integer getIs_cover() {
        return is_cover;
    }

    public String getMaterial_id() {
        return material_id;
    }

    public Integer getMaterial_order() {
        return material_order;
    }

    public String getMaterial_url() {
        return material_url;
    }

    public int getModule_seats() {
        return module_seats;
    }

    public int getPlaytime() {
        return playtime;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setFilesize(Integer filesize) {
        this.filesize = filesize;
    }

    public void setIs_cover(Integer is_cover) {
        this.is_cover = is_cover;
    }

    public void setMaterial_id(String material_id) {
        this.material_id = material_id;
    }

    public void setMaterial_order(Integer material_order) {
        this.material_order = material_order;
    }

    public void setMaterial_url(String material_url) {
        this.material_url = material_url;
    }

    public void setModule_seats(int module_seats) {
        this.module_seats = module_seats;
    }

    public void setPlaytime(int playtime) {
        this.playtime = playtime;
    }
}
