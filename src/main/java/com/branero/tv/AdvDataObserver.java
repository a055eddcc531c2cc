/*
 * Watches a content URI. On each change notification it logs the activity's current play list size
 * and asks the activity to start its load thread again.
 */
package com.branero.tv;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import com.branero.tv.log.Logger;

final class AdvDataObserver extends ContentObserver {
    final AdvPictureActivity activity;

    public AdvDataObserver(AdvPictureActivity advPictureActivity, Handler handler) {
        super(handler);
        activity = advPictureActivity;
    }

    @Override
    public void onChange(boolean z, Uri uri) {
        Logger.debug("advPic", new StringBuilder(String.valueOf(z)).append("get new data size=============>").append(activity.playList.size()).toString());
        activity.startLoadThread();
    }
}
