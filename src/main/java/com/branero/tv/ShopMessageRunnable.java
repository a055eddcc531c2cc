package com.branero.tv;

/**
 * Runnable that passes the captured text to downloadConfig.showToast when run.
 */
class ShopMessageRunnable implements Runnable {

    final ShopService service;
    private final String text;

    ShopMessageRunnable(ShopService service, String text) {
        this.service = service;
        this.text = text;
    }

    @Override
    public void run() {
        service.downloadConfig.showToast(text);
    }
}
