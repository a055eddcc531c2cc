package com.branero.filedownloader;

/**
 * Callbacks of one DownloadTask2, all on the main thread. A task reports onConnected, then
 * onBlockProgress and onDownloadProgress every progress interval, and ends with exactly one of
 * onDownloadComplete, onDownloadError or onCancel. Lengths are -1 when the server sends none.
 * onRetry is never sent: a failed task ends with onDownloadError and its caller creates it again,
 * which resumes from the temp file.
 */
public abstract class DownloadListener2 {

    protected void onConnected(DownloadTask2 task, String etag, boolean isAcceptRanges, int blockCount, int fileLength) {
    }

    protected void onBlockProgress(DownloadTask2 task, int index, int blockLength) {
    }

    protected void onDownloadProgress(DownloadTask2 task, int progress, int length) {
    }

    protected void onDownloadComplete(DownloadTask2 task) {
    }

    protected void onDownloadError(DownloadTask2 task, Throwable e) {
    }

    protected void onRetry(DownloadTask2 task, int retryTimes, int extra) {
    }

    protected void onCancel(DownloadTask2 task) {
    }
}
