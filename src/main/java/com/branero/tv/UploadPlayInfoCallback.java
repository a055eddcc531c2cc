/*
 * Result callback for the play info upload; it logs the server response under svc_upload and
 * leaves the service's state untouched.
 */
package com.branero.tv;

import android.util.Log;

import com.branero.net.ResultCallback;

class UploadPlayInfoCallback implements ResultCallback {

    final ShopService service;

    UploadPlayInfoCallback(ShopService shopService) {
        service = shopService;
    }


    @Override
    public void onResult(String result) {
        Log.d("svc_upload", "upload playinfo reslut============================>" + result);
    }
}
