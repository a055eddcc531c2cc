package com.branero.tv;

/**
 * Runnable that runs the service's downloadConfig.execute() whenever it is scheduled.
 */
class ShopTimerTaskB implements Runnable {

    final ShopService service;

    ShopTimerTaskB(ShopService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.downloadConfig.execute();
    }
}
