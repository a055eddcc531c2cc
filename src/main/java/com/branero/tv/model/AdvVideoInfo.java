/*
 * Describes one media file of an advertisement work: its size, type, on-screen box, order, storage
 * address and id. Most numeric getters turn a null field into 0, store that 0 back in the field
 * and return it. Reading therefore has a side effect, and the result can be unboxed without a
 * NullPointerException. is_cover, the URL and the id have no such default and can come back null.
 */
package com.branero.tv.model;

/**
 * 广告播放文件信息
 */
public class AdvVideoInfo {
    private Integer filesize;                   //文件大小
    private Integer filetype;                   //文件类型
    private Integer is_cover;                   //是否封面
    private Integer material_height;            //素材高度(单位像素)
    private Integer material_order;             //素材顺序
    private Integer material_start_x;           //素材起始位置X
    private Integer material_start_y;           //素材起始位置Y
    private String material_store_url;          //素材地址
    private Integer material_width;             //素材宽度(单位像素)
    private String work_material_id;            //作品素材Id

    public Integer getFilesize() {
        // Lazy default: a field left unset, or set to null, is replaced by 0 on the first read, so
        // later reads see the stored 0.
        if (this.filesize == null) {
            this.filesize = 0;
        }
        return filesize;
    }

    public Integer getFiletype() {
        if (this.filetype == null) {
            this.filetype = 0;
        }
        return filetype;
    }

    /**
     * Unlike the numeric getters around it, this one returns null when unset, so unboxing it to
     * int throws NullPointerException.
     */
    public Integer getIs_cover() {
        return is_cover;
    }

    public Integer getMaterial_height() {
        if (this.material_height == null) {
            this.material_height = 0;
        }
        return material_height;
    }

    public Integer getMaterial_order() {
        if (this.material_order == null) {
            this.material_order = 0;
        }
        return material_order;
    }

    public Integer getMaterial_start_x() {
        if (this.material_start_x == null) {
            this.material_start_x = 0;
        }
        return material_start_x;
    }

    public Integer getMaterial_start_y() {
        if (this.material_start_y == null) {
            this.material_start_y = 0;
        }
        return material_start_y;
    }

    public String getMaterial_store_url() {
        return material_store_url;
    }

    public Integer getMaterial_width() {
        if (this.material_width == null) {
            this.material_width = 0;
        }
        return material_width;
    }

    public String getWork_material_id() {
        return work_material_id;
    }

    public void setFilesize(Integer filesize) {
        this.filesize = filesize;
    }

    public void setFiletype(Integer filetype) {
        this.filetype = filetype;
    }

    public void setIs_cover(Integer is_cover) {
        this.is_cover = is_cover;
    }

    public void setMaterial_height(Integer material_height) {
        this.material_height = material_height;
    }

    public void setMaterial_order(Integer material_order) {
        this.material_order = material_order;
    }

    public void setMaterial_start_x(Integer material_start_x) {
        // The null check only touches the old value, and the next assignment then overwrites it
        // with the argument. So setMaterial_start_x(null) leaves the field null until
        // getMaterial_start_x() turns it into 0.
        if (this.material_start_x == null) {
            this.material_start_x = 0;
        }
        this.material_start_x = material_start_x;
    }

    public void setMaterial_start_y(Integer material_start_y) {
        this.material_start_y = material_start_y;
    }

    public void setMaterial_store_url(String material_store_url) {
        this.material_store_url = material_store_url;
    }

    public void setMaterial_width(Integer material_width) {
        // Same pattern: after setMaterial_width(null) the field is null, and getMaterial_width()
        // then returns 0 and stores it.
        if (this.material_width == null) {
            this.material_width = 0;
        }
        this.material_width = material_width;
    }

    public void setWork_material_id(String work_material_id) {
        this.work_material_id = work_material_id;
    }
}
