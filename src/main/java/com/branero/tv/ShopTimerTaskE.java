package com.branero.tv;

/**
 * Runnable that starts the download queue again (runDownloadCheck) whenever it is scheduled.
 */
class ShopTimerTaskE implements Runnable {

    final ShopService service;

    ShopTimerTaskE(ShopService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.runDownloadCheck();
    }
}
