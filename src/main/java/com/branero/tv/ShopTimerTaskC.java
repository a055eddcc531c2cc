package com.branero.tv;

/**
 * Runnable that starts the download queue again (runDownloadCheck) whenever it is scheduled.
 */
class ShopTimerTaskC implements Runnable {

    final ShopService service;

    ShopTimerTaskC(ShopService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.runDownloadCheck();
    }
}
