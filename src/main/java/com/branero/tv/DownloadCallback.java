/*
 * Reacts to events from the service's file download and keeps the download display and the
 * service's queue state in step. On connect it reports how many URLs remain in urlSet and resets
 * progress, and progress events forward the length and progress. An error calls
 * deleteRmpCacheFiles, zeroes the count and schedules a list refresh after one second. On
 * completion it finds the finished URL among the ready records, builds that record's play info,
 * removes the URL from urlSet and refreshes the list. Unless the type is typePlayEnd, it then
 * dispatches the next task of that type.
 */
package com.branero.tv;

import android.os.Message;
import android.util.Log;

import com.branero.filedownloader.DownloadListener2;
import com.branero.filedownloader.DownloadTask2;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.model.DloadReadyInfo;

import java.util.ArrayList;

class DownloadCallback extends DownloadListener2 {
    final ShopService service;
    DownloadCallback(ShopService shopService) {
        service = shopService;
    }

    @Override
    protected void onBlockProgress(DownloadTask2 task, int index, int blockLength) {
        super.onBlockProgress(task, index, blockLength);

    }

    @Override
    protected void onConnected(DownloadTask2 task, String etag, boolean isAcceptRanges, int blockCount, int fileLength) {

        Log.d("svc_dl", "===============>连接成功");
        super.onConnected(task, etag, isAcceptRanges, blockCount, fileLength);

        // urlSet is filled by DownloadReadyTask with the URLs of all ready records when it is
        // empty, so its size is the remaining batch.
        int leftCount = service.urlSet.size();
        Log.d("svc_dl", "初始剩余文件个数===========>" + leftCount);
        service.downloadConfig.updateDownloadSize(leftCount);

        service.downloadConfig.updateProgress(0, 0);
        service.connecting = false;
    }

    @Override
    protected void onDownloadError(DownloadTask2 task, Throwable e) {
        super.onDownloadError(task, e);

          service.serviceHandler.removeMessages(ShopService.MSG_REFRESH_LIST);
          PlayDataStore.getInstance().deleteRmpCacheFiles();
          service.downloadConfig.updateDownloadSize(0);

        if (e.getMessage() != null) {
            e.getMessage().contains("large");
        }
        // downloading is a static flag on ShopService, cleared before the retry refresh is queued.
        ShopService.downloading = false;
        service.serviceHandler.sendEmptyMessageDelayed(ShopService.MSG_REFRESH_LIST, 1000);

    }

    @Override
    protected void onDownloadProgress(DownloadTask2 task, int progress, int length) {
        super.onDownloadProgress(task, progress, length);
        service.downloadConfig.updateProgress(length, progress);
    }

    @Override
    protected void onDownloadComplete(DownloadTask2 task) {
        super.onDownloadComplete(task);
        // The completion flags are set before the lookup, so the early return below still leaves
        // the service marked finished with no active task.
        service.serviceHandler.sendEmptyMessageDelayed(ShopService.MSG_SYNC_ADV, 100);
        service.downloadCompleted = true;
        service.downloadTask = null;

        // The ready record of the file just downloaded (the list may have changed meanwhile). Null
        // means nothing is left of it.
        DloadReadyInfo doneInfo = null;
        ArrayList<DloadReadyInfo> readyInfos = service.playStore.queryAllReadyInfos();
        // The loop stops at the first record whose load URL equals the task's URL; a null list
        // skips the search and leads to the early return.
        for (int i = 0; readyInfos != null && i < readyInfos.size() && doneInfo == null; i++) {
            if (task.getUrl().equals(readyInfos.get(i).getLoadUrl())) {
                doneInfo = readyInfos.get(i);
            }
        }
        ShopService.downloading = false;

        if (doneInfo == null) {
            service.downloadConfig.updateDownloadSize(0);
            return;
        }

        Log.d("inser", "下载完成" + doneInfo.getOrderId() + "  " + doneInfo.getLocalPath());
        int type = doneInfo.getType();
        PlaybackUtils.buildPlayInfoWithType(type, doneInfo);
        if (service.urlSet.contains(doneInfo.getLoadUrl())) {
            service.urlSet.remove(doneInfo.getLoadUrl());
        }
        service.downloadConfig.updateDownloadSize(service.urlSet.size());

        Log.d("inser", "download name ------------------------>" + doneInfo.getWork_name());
        service.serviceHandler.removeMessages(ShopService.MSG_REFRESH_LIST);
        // Any pending refresh is replaced by one sent at once, with arg1 set to 3.
        service.serviceHandler.sendMessageDelayed(Message.obtain(null, ShopService.MSG_REFRESH_LIST, 3, 0), 0);

        if (type != Constants.typePlayEnd) {

            if (type == Constants.typeOrderPlayer) {
                // Order downloads also schedule an order update for this order id one second
                // later.
                service.serviceHandler.sendMessageDelayed(Message.obtain(null, ShopService.MSG_ORDER_UPDATE, doneInfo.getOrderId()), 1000);
            }

            if (!service.oldOrderFlag) {
                service.oldOrderFlag = false;
            }
            service.dispatchTask(type);
        }
    }

    @Override
    protected void onRetry(DownloadTask2 task, int retryTimes, int extra) {
        super.onRetry(task, retryTimes, extra);
    }

    @Override
    protected void onCancel(DownloadTask2 task) {
        super.onCancel(task);
    }
}
