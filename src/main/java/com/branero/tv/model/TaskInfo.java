/*
 * Carries a task response: a status code and message, a task string, the terminal orientation, and
 * version strings for ads, modules, snapshot, tag wall and terminal config, plus t_l_v. Every
 * value is stored and returned as given. Fields not set stay null, except code, which reads 0.
 */
package com.branero.tv.model;

/**
 * 任务信息
 */
public class TaskInfo {
    private String t_l_v;
    /**
     * Versions are Strings. equals detects any change, but String order does not match numeric
     * order: "10" sorts before "9".
     */
    private String adv_version;
    /**
     * A primitive int, so an unset code reads 0, while TaskInfos keeps its code as a nullable
     * Integer.
     */
    private int code;
    private String message;
    private String module_version;
    private String snapshot_version;
    private String tagwall_version;
    private String task;
    /**
     * A String here, like term_orientation in LoginResultInfo, but an Integer named orientation in
     * AdvInfo, so matching them needs a conversion.
     */
    private String term_orientation;
    private String termconfig_version;

    public String getAdv_version() {
        return adv_version;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getModule_version() {
        return module_version;
    }

    public String getSnapshot_version() {
        return snapshot_version;
    }

    public String getT_l_v() {
        return t_l_v;
    }

    public String getTagwall_version() {
        return tagwall_version;
    }

    public String getTask() {
        return task;
    }

    public String getTerm_orientation() {
        return term_orientation;
    }

    public String getTermconfig_version() {
        return termconfig_version;
    }

    public void setAdv_version(String adv_version) {
        this.adv_version = adv_version;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setModule_version(String module_version) {
        this.module_version = module_version;
    }

    public void setSnapshot_version(String snapshot_version) {
        this.snapshot_version = snapshot_version;
    }

    public void setT_l_v(String t_l_v) {
        this.t_l_v = t_l_v;
    }

    public void setTagwall_version(String tagwall_version) {
        this.tagwall_version = tagwall_version;
    }

    public void setTask(String task) {
        this.task = task;
    }

    public void setTerm_orientation(String term_orientation) {
        this.term_orientation = term_orientation;
    }

    public void setTermconfig_version(String termconfig_version) {
        this.termconfig_version = termconfig_version;
    }
}
