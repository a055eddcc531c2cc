package com.branero.tv.model;

/**
 * Resume index of a radio module, stored in prefs under the module id.
 */
public class IndexInfo {

    private int index;
    private String moduleId;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setModuleId(String moduleId) {
        this.moduleId = moduleId;
    }
}
