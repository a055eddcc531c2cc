/*
 * Stores a page's name and the number of devices that must report ready before the server
 * broadcasts play for it.
 */
package com.branero.net;

import java.util.HashSet;

class PageInfo {
    private String name;
    private HashSet<String> deviceIds = new HashSet<>();
    private int deviceCount;

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int count) {
        this.deviceCount = count;
    }

    public void setName(String name) {
        this.name = name;
    }
}
