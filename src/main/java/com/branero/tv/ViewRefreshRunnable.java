/*
 * Runnable that only calls the activity's prepareMovieInfo when run.
 */
package com.branero.tv;

class ViewRefreshRunnable implements Runnable {
    final OrderPlayerActivity activity;

    ViewRefreshRunnable(OrderPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.prepareMovieInfo();
    }
}
