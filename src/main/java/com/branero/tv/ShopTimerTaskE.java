package com.branero.tv;

/**
 * Runnable that runs the service's downloadConfig.execute() whenever it is scheduled.
 */
class ShopTimerTaskE implements Runnable {

    final ShopService service;

    ShopTimerTaskE(ShopService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.downloadConfig.execute();
    }
}
