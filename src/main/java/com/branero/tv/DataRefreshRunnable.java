/*
 * Runs off the UI thread for the receiver's time tick. For order players it reloads the valid play
 * infos into the activity and, when the result is not null, passes them to the LinkManager
 * singleton.
 */
package com.branero.tv;

import com.branero.tv.anim.LinkManager;
import com.branero.tv.cache.Constants;

class DataRefreshRunnable implements Runnable {
    final AppCloseReceiver receiver;

    DataRefreshRunnable(AppCloseReceiver appCloseReceiver) {
        receiver = appCloseReceiver;
    }

    @Override
    public void run() {
        if (receiver.activity.playType == Constants.typeOrderPlayer) {
            receiver.activity.playList = receiver.activity.playManager.getValidPlayInfos();
            if (receiver.activity.playList != null) {
                LinkManager.getInstance().setPlayList(receiver.activity.playList);
            }
        }
    }
}
