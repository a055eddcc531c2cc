/*
 * Posted by OverlayHandler one second after a release; asks LinkManager to check the link status.
 */
package com.branero.tv;

import com.branero.tv.anim.LinkManager;

class ServiceRetryTask  implements Runnable {
    final OverlayHandler owner;

    ServiceRetryTask(OverlayHandler handler) {
        owner = handler;
    }

    public void run() {
        LinkManager.getInstance().checkLinkStatus(2);
    }
}
