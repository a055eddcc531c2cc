package com.branero.tv;

/**
 * Runnable that runs the service's downloadConfig.execute() whenever it is scheduled.
 */
class ShopTimerTaskA implements Runnable {

    final ShopService service;

    ShopTimerTaskA(ShopService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.downloadConfig.execute();
    }
}
