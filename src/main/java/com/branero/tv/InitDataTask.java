/*
 * Runs one second after StatusOverlay is built: copies the stored qrinfo value into qrPath,
 * rewrites the play size list through DataStore, then applies the stored QR and weather visibility
 * settings.
 */
package com.branero.tv;

import com.branero.tv.cache.DataStore;
import com.branero.tv.model.PlaySizeInfo;

import java.util.ArrayList;

class InitDataTask  implements Runnable {
    final StatusOverlay owner;

    InitDataTask(StatusOverlay overlay) {
        owner = overlay;
    }

    public void run() {
        // re-store the QR path and the play size list
        DataStore.getInstance().putString("qrPath", "");
        DataStore.getInstance().putString("qrPath", DataStore.getInstance().getString("qrinfo"));
        // The list is read before its key is blanked, so the same entries are written back;
        // reversing these steps would store an empty list.
        ArrayList list = DataStore.getInstance().getList("playsize", PlaySizeInfo[].class);
        DataStore.getInstance().putString("playsize", "");
        DataStore.getInstance().putList("playsize", list);
        owner.refreshQrVisibility();
        owner.refreshWeatherVisibility();
    }
}
