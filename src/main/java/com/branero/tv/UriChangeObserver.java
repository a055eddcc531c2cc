/*
 * Content observer whose onChange passes the changed Uri to startAdvDataChange; ContentObserver
 * delivers the callbacks through the Handler given to the constructor.
 */
package com.branero.tv;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

/**
 * 数据库内容观察者，数据变化时通知OrderPlayerActivity
 */
final class UriChangeObserver extends ContentObserver {
    final OrderPlayerActivity activity;

    public UriChangeObserver(OrderPlayerActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        activity.startAdvDataChange(uri);
    }
}
