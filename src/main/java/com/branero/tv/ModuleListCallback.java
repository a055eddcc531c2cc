/*
 * Handles the module list response. A parsed TaskInfos updates the stored module version and posts
 * MSG_SYNC_MODULE after one second; a null result, as Gson returns for empty input, or a parse
 * exception re-posts MSG_CHECK_ACTIVE with service.lastUrl so the module check is retried.
 */
package com.branero.tv;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.branero.net.ResultCallback;
import com.branero.tv.model.TaskInfos;

class ModuleListCallback implements ResultCallback {

    final ShopService service;

    ModuleListCallback(ShopService service) {
        this.service = service;
    }

    @Override
    public void onResult(String result) {
        Log.d("giaour", "ModuleList==========>" + result);
        try {
            TaskInfos locUrl = service.gson.fromJson(result,
                    TaskInfos.class);
            if (locUrl != null) {
                service.playStore.setModuleVersion(locUrl.getModule_version());
                service.serviceHandler.sendMessageDelayed(Message.obtain(null,
                        ShopService.MSG_SYNC_MODULE, locUrl), 1000);
            } else {
                // lastUrl is set by KeepAliveCallback on an "update_module" task; when empty no
                // retry is posted.
                if (!TextUtils.isEmpty(service.lastUrl)) {
                    Message msg = new Message();
                    msg.what = ShopService.MSG_CHECK_ACTIVE;
                    msg.obj = service.lastUrl;
                    service.serviceHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            if (!TextUtils.isEmpty(service.lastUrl)) {
                Message msg = new Message();
                msg.what = ShopService.MSG_CHECK_ACTIVE;
                msg.obj = service.lastUrl;
                service.serviceHandler.sendMessage(msg);
            }
        }
    }
}
