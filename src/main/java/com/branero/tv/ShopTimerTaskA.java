package com.branero.tv;

/**
 * Runnable that starts the download queue again (runDownloadCheck) whenever it is scheduled.
 */
class ShopTimerTaskA implements Runnable {

    final ShopService service;

    ShopTimerTaskA(ShopService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.runDownloadCheck();
    }
}
