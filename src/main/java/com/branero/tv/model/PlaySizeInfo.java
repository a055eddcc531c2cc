package com.branero.tv.model;

/**
 * One entry of the prefs list "playsize": a play type or module shown in the play counts.
 */
public class PlaySizeInfo {

    private String moduleId;
    private String moduleName;
    private int type;
    private int workIndex;

    public String getModuleId() {
        return moduleId;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWorkIndex(int workIndex) {
        this.workIndex = workIndex;
    }

    public int getWorkIndex() {
        return workIndex;
    }
}
