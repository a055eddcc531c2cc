/*
 * Turns shared preference changes into service work. A qrPath change replaces any pending info
 * report with an immediate one, and playsize reschedules the heartbeat after 200 ms. The invisible
 * key hides the download display for value 1 and shows it for 0. A change to the current week key
 * triggers a radio sync when tickCount is 0 or 3, and otherwise increments the stored term_seqno.
 */
package com.branero.tv;

import android.content.SharedPreferences;
import android.util.Log;

import com.branero.tv.cache.PlaybackUtils;

class PrefsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    final ShopService service;
    PrefsChangeListener(ShopService shopService) {
        service = shopService;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
                                          String key) {
        if (key.equals("qrPath")) {
            com.branero.tv.log.Logger.debug("shp", "=====>Consts.QR_PATH");
            service.serviceHandler.removeMessages(ShopService.MSG_REPORT_INFO);
            service.serviceHandler.sendEmptyMessage(ShopService.MSG_REPORT_INFO);
        }

        if (key.equals("playsize")) {
            service.serviceHandler.removeMessages(ShopService.MSG_HEARTBEAT);
            service.serviceHandler.sendEmptyMessageDelayed(ShopService.MSG_HEARTBEAT, 200);
        } else if (key.equals(PlaybackUtils.getWeekKey())) {

            if (service.tickCount == 0 || service.tickCount == 3) {
                service.tickCount = 0;
                Log.d("svc_prefs", "on upload change");
                service.serviceHandler.removeMessages(ShopService.MSG_SYNC_RADIO);
                service.serviceHandler.sendEmptyMessageDelayed(ShopService.MSG_SYNC_RADIO, 500);

            } else {
                int seq = service.prefStore.getInt("term_seqno");
                // A stored term_seqno of -1 restarts at 0, and any other value is incremented, so
                // 4 becomes 5.
                if (seq != -1) {
                    seq += 1;
                } else {
                    seq = 0;
                }
                service.prefStore.putInt("term_seqno", seq);
            }
        } else if (key.equals("invisible")) {
            int isVisible = service.prefStore.getInt("invisible");
            Log.d("shpl", "service isvisible = >" + isVisible);

            if (isVisible == 1) {
                service.downloadConfig.hideRoot();
            } else if (isVisible == 0) {
                service.downloadConfig.showRoot();
            }
        }
    }


}
