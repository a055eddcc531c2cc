/*
 * Describes one display module: id, name, number, position, type, play order and the MaterialInfo
 * files it plays. All values are stored as given.
 */
package com.branero.tv.model;

import java.util.List;

/**
 * 模块列表信息
 */
public class ModuleList {
    /**
     * Null until set, with no empty-list default, so iterating it without a null check throws
     * NullPointerException.
     */
    private List<MaterialInfo> material_list;
    private String module_id;
    /**
     * 模块名称
     */
    private String module_name;
    /**
     * 模块编号
     */
    private Integer module_no;
    /**
     * 模块坐标
     */
    private Integer module_seats;
    /**
     * 模块类型（ 1大模块0小模块）
     */
    private Integer module_type;
    /**
     * 模块播放顺序
     */
    private Integer play_order;

    public List<MaterialInfo> getMaterial_list() {
        return material_list;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getModule_name() {
        return module_name;
    }

    public Integer getModule_no() {
        return module_no;
    }

    public Integer getModule_seats() {
        return module_seats;
    }

    public Integer getModule_type() {
        return module_type;
    }

    public Integer getPlay_order() {
        return play_order;
    }

    public void setMaterial_list(List<MaterialInfo> material_list) {
        this.material_list = material_list;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public void setModule_no(Integer module_no) {
        this.module_no = module_no;
    }

    public void setModule_seats(Integer module_seats) {
        this.module_seats = module_seats;
    }

    public void setModule_type(Integer module_type) {
        this.module_type = module_type;
    }

    public void setPlay_order(Integer play_order) {
        this.play_order = play_order;
    }
}
