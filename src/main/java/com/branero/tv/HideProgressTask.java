/*
 * Delayed step of StatusOverlay.showProgress that swaps the title and download progress layouts
 * through PlayAnimator, in the reverse argument order to updateProgress, then reapplies the QR
 * visibility setting.
 */
package com.branero.tv;

import com.branero.tv.anim.PlayAnimator;

class HideProgressTask implements Runnable {
    final StatusOverlay owner;

    HideProgressTask(StatusOverlay overlay) {
        owner = overlay;
    }

    public void run() {
       PlayAnimator.getInstance().swapViews(owner.titleLayout, owner.downloadProgressLayout);
       owner.refreshQrVisibility();
    }
}
