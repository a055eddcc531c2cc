/*
 * Runs one of two cache jobs on PlayDataStore. With true, it cleans module files only when the
 * second value from PlaybackUtils.getStorageSpace is below 300 * 1024 (307200). With false, it
 * deletes the RMP cache files without any check.
 */
package com.branero.tv.cache;

class CacheTrimTask implements Runnable {
    private final boolean clearCache;

    CacheTrimTask(boolean clearCache) {
        this.clearCache = clearCache;
    }

    @Override
    public void run() {
        if (clearCache) {
            long[] spaces = PlaybackUtils.getStorageSpace();
            if (spaces[1] < 300 * 1024) {
                PlayDataStore.getInstance().cleanModuleFiles();
            }
        } else {
            PlayDataStore.getInstance().deleteRmpCacheFiles();
        }
    }
}
