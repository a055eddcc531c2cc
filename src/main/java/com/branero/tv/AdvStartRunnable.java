/*
 * Runnable that adds the activity's imagePath as a posterView page when run.
 */
package com.branero.tv;

class AdvStartRunnable implements Runnable {
    final OrderPlayerActivity activity;

    AdvStartRunnable(OrderPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.posterView.addPage(activity.imagePath);
    }
}
