/*
 * Carries a full task payload: status code and message, the advertisement list with its version,
 * the module list with its version, and the tag wall list with its version. Each getter returns
 * the stored reference unchanged.
 */
package com.branero.tv.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务信息
 */
public class TaskInfos {
    /**
     * None of the lists are initialized, so each getter returns null until its setter runs. The
     * adv and module setters require an ArrayList, while tagwall_list accepts any List.
     */
    private ArrayList<AdvInfo> adv_list;
    /**
     * 档期更新版本号
     */
    private String adv_version;
    /**
     * 返回数据状态
     */
    private Integer code;
    /**
     * 返回数据提示信息
     */
    private String message;
    private ArrayList<ModuleList> module_list;
    /**
     * 模块更新版本号
     */
    private String module_version;
    private List<PictureWallInfo> tagwall_list;
    /**
     * 标签打印墙更新版本号
     */
    private String tagwall_version;

    public ArrayList<AdvInfo> getAdv_list() {
        return adv_list;
    }

    public String getAdv_version() {
        return adv_version;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ModuleList> getModule_list() {
        return module_list;
    }

    public String getModule_version() {
        return module_version;
    }

    public List<PictureWallInfo> getTagwall_list() {
        return tagwall_list;
    }

    public String getTagwall_version() {
        return tagwall_version;
    }

    public void setAdv_list(ArrayList<AdvInfo> adv_list) {
        this.adv_list = adv_list;
    }

    public void setAdv_version(String adv_version) {
        this.adv_version = adv_version;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setModule_list(ArrayList<ModuleList> module_list) {
        this.module_list = module_list;
    }

    public void setModule_version(String module_version) {
        this.module_version = module_version;
    }

    public void setTagwall_list(List<PictureWallInfo> tagwall_list) {
        this.tagwall_list = tagwall_list;
    }

    public void setTagwall_version(String tagwall_version) {
        this.tagwall_version = tagwall_version;
    }
}
