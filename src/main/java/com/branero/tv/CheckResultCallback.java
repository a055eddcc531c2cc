/*
 * Handles a link check result for OrderPlayerActivity. Result 1 sends the start page for the
 * current playInfo through LinkManager. Any other result finishes the activity when playList holds
 * one entry, and otherwise moves to the next entry.
 */
package com.branero.tv;

import com.branero.tv.anim.ConnectCallback;
import com.branero.tv.anim.LinkManager;
import com.branero.tv.log.Logger;

class CheckResultCallback implements ConnectCallback {
    final OrderPlayerActivity activity;

    CheckResultCallback(OrderPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int result) {
        // Reset for every result; LoadPlayInfoTask counts currentIndex up and stops loading past
        // five.
        activity.currentIndex = 0;
        Logger.debug("linkc", " check result is :" + result);
        if (result == 1) {
            LinkManager.getInstance().sendStartPage(activity.playInfo, 2);
            Logger.debug("linkc", " check success ");
        } else if (activity.playList.size() == 1) {
            Logger.debug("linkc", " check faile ");
            activity.finish();
        } else {
            Logger.debug("linkc", " check faile next");
            activity.playNext(5);
        }
    }
}
