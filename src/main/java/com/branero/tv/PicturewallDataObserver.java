/*
 * Watches for content changes and, once the picture adapter exists, adds the local path of the
 * last ready play info. Each notification adds only one image, taken from the end of the ready
 * list, so several inserts between notifications add only the newest. An absent or empty list adds
 * nothing.
 */
package com.branero.tv;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlayDataStore;
import com.branero.tv.model.PlayInfo;

import java.util.List;

final class PicturewallDataObserver extends ContentObserver {

    final PicturewallActivity activity;

    public PicturewallDataObserver(PicturewallActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        Log.d("giaour", "on data change");
        if (activity.pictureAdapter != null) {
            List<PlayInfo> list = PlayDataStore.getInstance().getPlayInfos(Constants.statusReady);
            if (list != null && !list.isEmpty()) {
                activity.pictureAdapter.addImage(list.get(list.size() - 1).getLocalPath());
            }
        }
    }
}
