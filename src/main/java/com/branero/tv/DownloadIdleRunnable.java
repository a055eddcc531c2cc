/*
 * Posted to the service handler, it resets the displayed download count to zero on that handler's
 * thread.
 */
package com.branero.tv;

class DownloadIdleRunnable implements Runnable {
    final DownloadReadyTask task;
    DownloadIdleRunnable(DownloadReadyTask downloadReadyTask) {
        task = downloadReadyTask;
    }

    @Override
    public void run() {

        task.service.downloadConfig.updateDownloadSize(0);
    }
}
