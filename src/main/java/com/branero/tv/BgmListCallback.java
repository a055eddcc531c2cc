/*
 * Receives the background-music list, lets the service remove stale downloads while the previous
 * readyList is still filled, clears that list and starts a BgmDownloadTask thread to rebuild it.
 * Failures are only logged.
 */
package com.branero.tv;

import com.branero.net.ResultCallback;
import com.branero.tv.log.Logger;
import com.branero.tv.model.BgmInfo;

class BgmListCallback implements ResultCallback {

    final ShopService service;

    BgmListCallback(ShopService service) {
        this.service = service;
    }

    @Override
    public void onResult(String result) {
        try {
            BgmInfo bgmInfo = service.gson.fromJson(result, BgmInfo.class);
            Logger.debug("bgm", "===>start check downlaod "
                    + service.readyList.size());
            if (service.readyList.size() > 0) {
                Logger.debug("bgm", "start check downlaod "
                        + service.readyList.size());
                service.removeDeletedDownloads();
            }
            // Clearing comes after removeDeletedDownloads so that call still sees the old entries;
            // the new thread then refills the same list.
            service.readyList.clear();
            if (bgmInfo != null) {
                new Thread(new BgmDownloadTask(this, bgmInfo)).start();
            }
        } catch (Exception e) {
            Logger.debug("bgm", "bgm list handling failed: " + e);
        }
    }
}
