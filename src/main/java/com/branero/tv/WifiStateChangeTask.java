/*
 * Runnable that logs the service's current networkConnected flag and passes it to the download
 * display through setWifiState, with 1 as the second argument.
 */
package com.branero.tv;

import android.util.Log;

class WifiStateChangeTask implements Runnable {
    final ShopService service;
    WifiStateChangeTask(ShopService shopService) {
        service = shopService;
    }

    @Override
    public void run() {
        Log.d("wifi", "wifi state change==" + service.networkConnected);
        service.downloadConfig.setWifiState(service.networkConnected, 1);
    }


}
