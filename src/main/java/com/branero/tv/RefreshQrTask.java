/*
 * Reapplies the stored QR visibility setting; showCurrentModule posts it 800 ms later.
 */
package com.branero.tv;

class RefreshQrTask    implements Runnable {
    final StatusOverlay owner;

    RefreshQrTask(StatusOverlay statusoverlay) {
        owner = statusoverlay;
    }

    public void run() {
        owner.refreshQrVisibility();
    }
}
