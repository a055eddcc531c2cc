/*
 * Posted to the service handler, it hides the download display's root view on that handler's
 * thread.
 */
package com.branero.tv;

class HideWindowRunnable implements Runnable {
    final DownloadReadyTask task;
    HideWindowRunnable(DownloadReadyTask downloadReadyTask) {
        task = downloadReadyTask;
    }

    @Override
    public void run() {
        task.service.downloadConfig.hideRoot();

    }
}
