/*
 * Plain data holder for the heartbeat response: a status code and message, the server's current
 * advert, module and tag versions, a task value, and the module and tag-wall update values. Each
 * field has a plain getter and setter with no validation.
 */
package com.branero.tv.utils;

/**
 * Function:心跳返回的 结果信息
 */

public class KeepAliveResultInfo {

    /**
     * Every field is a String that starts as null, so a value absent from the response reads as
     * null rather than as an empty or default value.
     */
    private String code;

    private String message;

    /**
     * These snake_case names have the same spelling as the Consts keys ADV_INFO, MODULE_INFO,
     * UPDATE_MODULE and UPDATE_TAGWALL; renaming a field breaks that match.
     */
    private String adv_version;

    private String module_version;

    private String tag_version;

    private String task;

    private String update_module;

    private String update_tagwall;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAdv_version() {
        return adv_version;
    }

    public void setAdv_version(String adv_version) {
        this.adv_version = adv_version;
    }

    public String getModule_version() {
        return module_version;
    }

    public void setModule_version(String module_version) {
        this.module_version = module_version;
    }

    public String getTag_version() {
        return tag_version;
    }

    public void setTag_version(String tag_version) {
        this.tag_version = tag_version;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public String getUpdate_module() {
        return update_module;
    }

    public void setUpdate_module(String update_module) {
        this.update_module = update_module;
    }

    public String getUpdate_tagwall() {
        return update_tagwall;
    }

    public void setUpdate_tagwall(String update_tagwall) {
        this.update_tagwall = update_tagwall;
    }
}
