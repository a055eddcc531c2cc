// Plain stand-in for the Tencent Bugly app-upgrade SDK ("Beta", served only as an AAR; its backend is unreachable);
// only the members the app calls. No upgrade is offered unless a test or run sets one with Beta.setUpgradeInfo.
package com.tencent.bugly.beta.download;

public interface DownloadListener {

    void onReceive(DownloadTask task);

    void onCompleted(DownloadTask task);

    void onFailed(DownloadTask task, int code, String message);
}
