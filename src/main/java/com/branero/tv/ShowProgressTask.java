/*
 * Delayed step of showProgress that makes the current module text and the title layout visible
 * again after 300 ms and reapplies QR visibility.
 */
package com.branero.tv;

import android.view.View;

class ShowProgressTask  implements Runnable {
    final StatusOverlay owner;

    ShowProgressTask(StatusOverlay statusoverlay) {
        owner = statusoverlay;
    }

    public void run() {
        owner.currentModuleText.setVisibility(View.VISIBLE);
        owner.titleLayout.setVisibility(View.VISIBLE);
        owner.refreshQrVisibility();
    }
}
