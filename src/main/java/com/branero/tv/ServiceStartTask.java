/*
 * Runnable that makes the service's download display refresh its link state when run.
 */
package com.branero.tv;

class ServiceStartTask implements Runnable {

    final ShopService service;

    ServiceStartTask(ShopService shopService) {
        service = shopService;
    }

    @Override
    public void run() {
        service.downloadConfig.refreshLinkState();
    }

}
