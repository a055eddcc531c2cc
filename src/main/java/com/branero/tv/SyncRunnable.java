/*
 * Posted by DownloadReadyTask after a merge touches today's date range, it makes the service
 * dispatch typeOrderPlayer tasks.
 */
package com.branero.tv;

import com.branero.tv.cache.Constants;

class SyncRunnable implements Runnable {
    final DownloadReadyTask task;

    SyncRunnable(DownloadReadyTask downloadReadyTask) {
        task = downloadReadyTask;
    }

    @Override
    public void run() {
        task.service.dispatchTask(Constants.typeOrderPlayer);
    }
}
