// Plain stand-in for the Tencent Bugly app-upgrade SDK ("Beta", served only as an AAR; its backend is unreachable);
// only the members the app calls. No upgrade is offered unless a test or run sets one with Beta.setUpgradeInfo.
package com.tencent.bugly.beta;

import android.os.Handler;
import android.os.Looper;

import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;
import com.tencent.bugly.beta.upgrade.UpgradeListener;

/**
 * The upgrade on offer is the one a test or run set with setUpgradeInfo (none by default). A
 * started download has nothing to fetch: on the main looper it reports the whole file received
 * and then completed to the registered DownloadListener, unless cancelled first.
 */
public final class Beta {

    public static UpgradeListener upgradeListener;
    public static boolean autoCheckUpgrade;
    public static boolean enableNotification;
    public static String strToastCheckingUpgrade;
    public static String strToastCheckUpgradeError;
    public static String strToastYourAreTheLatestVersion;
    public static String strNetworkTipsCancelBtn;
    public static String strNetworkTipsMessage;
    public static String strNetworkTipsTitle;

    private static UpgradeInfo upgradeInfo;
    private static DownloadTask strategyTask;
    static DownloadListener downloadListener;
    private static Handler handler;
    private static final Runnable downloadFinishTask = new DownloadFinishTask();

    private Beta() {
    }

    /**
     * Stand-in only, not Bugly API: offers an upgrade (null withdraws it). Called by tests and
     * runs, never by the app.
     */
    public static void setUpgradeInfo(UpgradeInfo info) {
        cancelDownload();
        upgradeInfo = info;
        strategyTask = info == null ? null : new DownloadTask(info.fileSize);
    }

    /**
     * Tells the upgrade listener what is on offer.
     */
    public static void checkUpgrade() {
        if (upgradeListener != null) {
            upgradeListener.onUpgrade(0, upgradeInfo, true, false);
        }
    }

    public static UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    /**
     * Null when no upgrade is on offer.
     */
    public static DownloadTask getStrategyTask() {
        return strategyTask;
    }

    /**
     * Null when no upgrade is on offer.
     */
    public static DownloadTask startDownload() {
        if (strategyTask != null && strategyTask.getStatus() != DownloadTask.COMPLETE) {
            strategyTask.update(DownloadTask.DOWNLOADING, strategyTask.getSavedLength());
            handler = new Handler(Looper.getMainLooper());
            handler.post(downloadFinishTask);
        }
        return strategyTask;
    }

    public static void cancelDownload() {
        if (handler != null) {
            handler.removeCallbacks(downloadFinishTask);
        }
        if (strategyTask != null && strategyTask.getStatus() == DownloadTask.DOWNLOADING) {
            strategyTask.update(DownloadTask.PAUSED, strategyTask.getSavedLength());
        }
    }

    public static void registerDownloadListener(DownloadListener listener) {
        downloadListener = listener;
    }

    public static void unregisterDownloadListener() {
        downloadListener = null;
    }
}
