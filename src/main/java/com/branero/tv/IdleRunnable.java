/*
 * Posted by DownloadReadyTask 200 ms after the queue empties, it resets the displayed download
 * count to zero.
 */
package com.branero.tv;

class IdleRunnable implements Runnable {
    final DownloadReadyTask task;
    IdleRunnable(DownloadReadyTask downloadReadyTask) {
        task = downloadReadyTask;
    }

    @Override
    public void run() {

        task.service.downloadConfig.updateDownloadSize(0);
    }
}
