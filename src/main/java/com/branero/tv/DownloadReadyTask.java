/*
 * Picks the next ready download in the background and starts it on the main thread, merging
 * finished order downloads into play records along the way. doInBackground takes the first ready
 * record and posts UI work to the service handler. If that record is an order whose file exists
 * and whose range has a valid play info, the leading run of such records is merged into play rows
 * and null is returned, so nothing downloads. A null result also means the queue is empty, so
 * state is cleared and idle work scheduled. onPostExecute passes any other result to
 * startDownload.
 */
package com.branero.tv;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.model.DloadReadyInfo;
import com.branero.tv.model.PlayInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

class DownloadReadyTask extends AsyncTask<Void, Void, DloadReadyInfo> {

    final ShopService service;

    DownloadReadyTask(ShopService shopService) {
        service = shopService;
    }
    /**
     * Set at the start of doInBackground and read in onDownloadReady to log how long the lookup
     * took.
     */
    long startTime = 0;
    @Override
    protected DloadReadyInfo doInBackground(Void... params) {

        startTime = System.currentTimeMillis();
        DloadReadyInfo result = service.playStore.getFirstReadyInfo();

        if (result != null) {
            com.branero.tv.log.Logger.debug("inser", " vvvvvvvvvvvvvvvvvvvvv开始下载" + result.getOrderId() + "   " + result.getDownLoadId());
        }
        // urlSet is filled only when it is empty and no download has completed, so the count is
        // taken once per batch; after a completion that empties it, the handler resets the display
        // to zero instead.
        if (result != null && service.urlSet.size() == 0 && !service.downloadCompleted) {

            ArrayList<DloadReadyInfo> readyInfos = service.playStore.queryAllReadyInfos();
            for (int i = 0; i < readyInfos.size(); i++) {
                service.urlSet.add(readyInfos.get(i).getLoadUrl());
            }
        }  else if (service.downloadCompleted && service.urlSet.size() == 0) {
            service.serviceHandler.post(new DownloadIdleRunnable(this));
        }

        // Merging needs an existing local file for the first record and a valid play info for its
        // range; otherwise the record is returned and downloaded as usual.
        if (result != null && result.getType() == Constants.typeOrderPlayer && new File(result.getLocalPath()).exists()) {
            PlayInfo info = service.playStore.queryPlayInfoByRangeId(result.getRange_id());
            if (info != null) {
                com.branero.tv.log.Logger.debug("inser", " check info ============>" + info.getModule_seats() + " work name=====" + info.getWork_name() + "   local path :" + info.isValid());
            }
            if (info != null && info.isValid()) {

                long mergeStart = System.currentTimeMillis();


                ArrayList<DloadReadyInfo> readyInfos = service.playStore.queryAllReadyInfos();
                ArrayList<ContentValues> values = new ArrayList<>();
                ArrayList<PlayInfo> infos = new ArrayList<>();
                HashSet<String> orderids = new HashSet<>();
                HashSet<String> rangeIds = new HashSet<>();
                boolean isCurRang = false;
                // The loop stops at the first record that lacks its file or is not an order, so
                // only the leading run of finished order records is merged, and their URLs leave
                // urlSet.
                for (int i = 0; i < readyInfos.size(); i++) {

                    if (!new File(readyInfos.get(i).getLocalPath()).exists() || readyInfos.get(i).getType() != Constants.typeOrderPlayer) {
                        break;
                    }

                    if (service.urlSet.contains(readyInfos.get(i).getLoadUrl())) {
                        service.urlSet.remove(readyInfos.get(i).getLoadUrl());
                    }
                    PlayInfo playInfo = PlaybackUtils.buildPlayInfo(readyInfos.get(i));


                    infos.add(playInfo);
                    orderids.add(readyInfos.get(i).getOrderId());
                    rangeIds.add(readyInfos.get(i).getRangeId());
                    if (isInRange(readyInfos.get(i).getStartDate(), readyInfos.get(i).getEndDate())) {
                        isCurRang = true;
                    }

                }
                String[] orders = new String[orderids.size()];
                orderids.toArray(orders);
                // Records are grouped by order id. The first info of an order becomes the row and
                // adds its own local path to paths; later infos add new local paths, or set the
                // bgm path when they have none. For example, three records of one order with files
                // a, b and none give one row with paths a, b and the third record's bgm path.
                for (int i = 0; i < orders.length; i++) {

                    PlayInfo playInfo = null;
                    for (int j = 0; j < infos.size(); j++) {

                        if (orders[i].equals(infos.get(j).getOrderId())) {

                            if (playInfo == null) {
                                playInfo = infos.get(j);
                                playInfo.getPaths().add(playInfo.getLocalPath());
                            } else {

                                if (infos.get(j).getLocalPath() == null) {
                                    playInfo.setBgmPath(infos.get(j).getBgmPath());
                                } else if (!playInfo.getPaths().contains(infos.get(j).getLocalPath())) {
                                    playInfo.getPaths().add(infos.get(j).getLocalPath());
                                }
                            }
                        }
                    }
                    values.add(service.playStore.playInfoToValues(playInfo));
                }

                int bulkReslt = service.playStore.bulkInsertPlay(values.toArray(new ContentValues[values.size()]));
                com.branero.tv.log.Logger.debug("inser", "inset length ============>" + bulkReslt);

                // The merged ready rows (the first infos.size() records) are deleted per range only
                // if the insert reported rows. Otherwise they stay in the ready table, as do the
                // range's records after the loop stopped, which still wait for their download.
                if (bulkReslt > 0) {

                    String[] rangids = new String[rangeIds.size()];
                    rangeIds.toArray(rangids);
                    for (int i = 0; i < rangids.length; i++) {
                        int delRowCount = 0;
                        // Index j matches in infos and readyInfos, because infos was built from
                        // readyInfos in order until the loop stopped.
                        for (int j = 0; j < infos.size(); j++) {
                            if (TextUtils.equals(rangids[i], readyInfos.get(j).getRangeId())) {
                                delRowCount += service.playStore.deleteReadyByDownloadId(readyInfos.get(j).getDownLoadId(), false);
                            }
                        }
                        Log.d("inser", "del for range length is =>" + delRowCount);
                        service.serviceHandler.sendMessageDelayed(Message.obtain(null, ShopService.MSG_ORDER_UPDATE, 1, 0, rangids[i]), 300);
                    }

                }

                if (isCurRang) {
                    service.serviceHandler.post(new SyncRunnable(this));
                }
                Log.d("inser", "haoshi is :" + (System.currentTimeMillis() - mergeStart));

                service.serviceHandler.removeMessages(ShopService.MSG_REFRESH_LIST);
                service.serviceHandler.sendEmptyMessageDelayed(ShopService.MSG_REFRESH_LIST, 0);
                return null;
            }

        }

        // An empty queue clears readyList, urlSet and the downloading flag, hides the window when
        // the invisible preference is 1, and schedules MSG_DELAY_B after 2 s and a count reset
        // after 200 ms.
        if (result == null) {
            service.readyList.clear();

            int isVisible = service.prefStore.getInt("invisible");
            Log.d("shpl", "service isvisible = >" + isVisible);

            if (isVisible == 1) {
                service.serviceHandler.post(new HideWindowRunnable(this));
            }
            service.urlSet.clear();
            ShopService.downloading = false;
            Log.d("inser", "===============>下载完成");
            Log.d("svc_upload", "up disk 3");
            service.serviceHandler.removeMessages(ShopService.MSG_DELAY_B);
            service.serviceHandler.sendEmptyMessageDelayed(ShopService.MSG_DELAY_B, 2000);
            service.serviceHandler.postDelayed(new IdleRunnable(this), 200);
        }
        return result;
    }

    @Override
    protected void onPostExecute(DloadReadyInfo result) {
        onDownloadReady(result);
    }

    protected void onDownloadReady(DloadReadyInfo result) {

        Log.d("svc_dl", "实例话一次话费的时间=========>" + (System.currentTimeMillis() - startTime));
        if (result != null) {
            Log.d("svc_save", "开始下载作品");
            service.startDownload(result);
        }

    }

    /**
     * Compares the dates as integers with inclusive bounds, so all three strings must be numeric
     * in the same layout; tempPath is filled from the current date only when empty. For example,
     * 105 lies within 100 to 110, but 111 does not.
     */
    boolean isInRange(String startDate, String endDate) {

        if (TextUtils.isEmpty(service.tempPath)) {
            service.tempPath = PlaybackUtils.getCurrentDate();
        }
        return Integer.valueOf(service.tempPath) >= Integer.valueOf(startDate) && Integer.valueOf(service.tempPath) <= Integer.valueOf(endDate);
    }

}
