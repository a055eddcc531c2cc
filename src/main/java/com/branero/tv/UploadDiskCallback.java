/*
 * Result callback for the disk upload request; it writes the response string to the log under
 * svc_upload and does nothing else.
 */
package com.branero.tv;

import android.util.Log;

import com.branero.net.ResultCallback;

class UploadDiskCallback implements ResultCallback {

    final ShopService service;

    UploadDiskCallback(ShopService shopService) {
        service = shopService;
    }

    @Override
    public void onResult(String result) {
        Log.d("svc_upload", "upload disk reslut =====>" + result);
    }
}
