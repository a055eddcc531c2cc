/*
 * Counts slide changes on the picture wall. When the count exactly equals slideIntervalSeconds, it
 * sends message 2 to the activity's handler3.
 */
package com.branero.tv;

import com.branero.view.SlideShowCallback;

class PicturewallCountListener implements SlideShowCallback {

    final PicturewallActivity activity;

    PicturewallCountListener(PicturewallActivity activity) {
        this.activity = activity;
    }

    public void onSlideChanged() {
        activity.pageIndex++;
        if (activity.pageIndex == activity.slideIntervalSeconds) {
            activity.handler3.sendEmptyMessage(2);
        }
    }
}
