// Plain stand-in for the Tencent Bugly app-upgrade SDK ("Beta", served only as an AAR; its backend is unreachable);
// only the members the app calls. No upgrade is offered unless a test or run sets one with Beta.setUpgradeInfo.
package com.tencent.bugly.beta.download;

/**
 * The download of the upgrade on offer.
 */
public class DownloadTask {

    public static final int INIT = 0;
    public static final int COMPLETE = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSED = 3;

    private final long totalLength;
    private long savedLength;
    private int status = INIT;

    public DownloadTask(long totalLength) {
        this.totalLength = totalLength;
    }

    public int getStatus() {
        return status;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getSavedLength() {
        return savedLength;
    }

    /**
     * Stand-in link, not Bugly API: Beta moves the task on.
     */
    public void update(int status, long savedLength) {
        this.status = status;
        this.savedLength = savedLength;
    }
}
