/*
 * Runnable that calls the activity's updateQrInfo each time it runs.
 */
package com.branero.tv;

class AdvPictureRefresher implements Runnable {

    final AdvPictureActivity activity;

    AdvPictureRefresher(AdvPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateQrInfo();
    }
}
