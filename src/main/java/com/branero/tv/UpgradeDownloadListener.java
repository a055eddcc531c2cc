/*
 * Reflects Bugly download events in the upgrade activity. Every event updates the shown download
 * state, completion and failure close the activity, and progress events set the bar in kilobytes.
 */
package com.branero.tv;

import android.util.Log;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

class UpgradeDownloadListener implements DownloadListener {
    final UpgradeActivity upgradeActivity;

    UpgradeDownloadListener(UpgradeActivity activity) {
        upgradeActivity = activity;
    }

    @Override
    public void onCompleted(DownloadTask downloadTask) {
        this.upgradeActivity.updateDownloadState(downloadTask, false);
        this.upgradeActivity.finish();
    }

    @Override
    public void onFailed(DownloadTask downloadTask, int i, String str) {
        this.upgradeActivity.updateDownloadState(downloadTask, false);
        this.upgradeActivity.finish();
    }

    @Override
    public void onReceive(DownloadTask downloadTask) {
        this.upgradeActivity.updateDownloadState(downloadTask, false);
        // Lengths are divided by 1024 so that byte counts fit an int progress bar. Example:
        // 5,242,880 of 10,485,760 bytes becomes 5120 of 10240.
        this.upgradeActivity.progressBar.setMax((int) (downloadTask.getTotalLength() / 1024));
        this.upgradeActivity.progressBar.setProgress((int) (downloadTask.getSavedLength() / 1024));
        Log.d("upgrade", new StringBuilder(String.valueOf(downloadTask.getSavedLength())).append("=====>").append(downloadTask.getTotalLength()).toString());
    }
}
