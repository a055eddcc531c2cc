package com.branero.tv;

/**
 * Runnable that runs the service's downloadConfig.execute() whenever it is scheduled.
 */
class ShopTimerTaskC implements Runnable {

    final ShopService service;

    ShopTimerTaskC(ShopService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.downloadConfig.execute();
    }
}
