/*
 * Result callback for the state upload that passes the response to the app's Logger at debug level
 * under the tag upstate.
 */
package com.branero.tv;

import com.branero.net.ResultCallback;

class UploadStateCallback implements ResultCallback {

    final ShopService service;

    UploadStateCallback(ShopService shopService) {
        service = shopService;
    }

    @Override
    public void onResult(String result) {
        com.branero.tv.log.Logger.debug("upstate", "upload state==========>"
                + result);

    }
}
