/*
 * Network result callback that only logs the tag wall list response under svc_tag and changes no
 * state.
 */
package com.branero.tv;

import android.util.Log;

import com.branero.net.ResultCallback;

class TagwallListListener implements ResultCallback {
    final ShopService service;
    TagwallListListener(ShopService shopService) {
        service = shopService;
    }

    @Override
    public void onResult(String result) {
        Log.d("svc_tag", "TagwallList==========>" + result);
    }


}
