// Plain stand-in for the Tencent Bugly app-upgrade SDK ("Beta", served only as an AAR; its backend is unreachable);
// only the members the app calls. No upgrade is offered unless a test or run sets one with Beta.setUpgradeInfo.
package com.tencent.bugly.beta;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

/**
 * Posted by Beta.startDownload: reports the whole file received, then the download completed.
 */
class DownloadFinishTask implements Runnable {

    @Override
    public void run() {
        DownloadTask task = Beta.getStrategyTask();
        if (task == null || task.getStatus() != DownloadTask.DOWNLOADING) {
            return;
        }
        task.update(DownloadTask.DOWNLOADING, task.getTotalLength());
        DownloadListener listener = Beta.downloadListener;
        if (listener != null) {
            listener.onReceive(task);
        }
        task.update(DownloadTask.COMPLETE, task.getTotalLength());
        if (listener != null) {
            listener.onCompleted(task);
        }
    }
}
