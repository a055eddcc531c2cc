/*
 * Shows the main activity's toast view with the "not network" string; MainActivityHandler posts it
 * 800 ms after the welcome fade when the device is offline without a terminal id.
 */
package com.branero.tv;

class NetworkErrorTask implements Runnable {
    final MainActivityHandler handler;

    NetworkErrorTask(MainActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.activity.toastView.show();
        handler.activity.showToast(handler.activity.getString(R.string.not_network));
    }
}
