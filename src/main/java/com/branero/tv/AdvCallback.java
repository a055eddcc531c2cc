/*
 * Handles the advertisement list response: the raw text goes to startAsyncTask under an "adv.txt"
 * name, then is parsed as TaskInfos. A code of 1 copies the adv_version_num preference into
 * playStore and posts MSG_SYNC_BGM carrying the parsed object. Any other code, a null parse or an
 * exception re-posts MSG_SYNC_SUB with service.currentUrl, which KeepAliveCallback sets on an
 * "update_adv" task, so the sync is requested again.
 */
package com.branero.tv;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.branero.net.ResultCallback;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.log.Logger;
import com.branero.tv.model.TaskInfos;

import java.lang.reflect.Type;

class AdvCallback implements ResultCallback {

    final ShopService service;

    AdvCallback(ShopService service) {
        this.service = service;
    }
    @Override
    public void onResult(String result) {
        try {
            Logger.debug("inser", "adv==========》》》》》》》》 " + result);
            PlaybackUtils
                    .startAsyncTask(
                            Constants.appVersion + "adv.txt",
                            result);
            // The TypeToken subclass supplies the TaskInfos type to Gson; a parse error falls to
            // the catch block and gets the same retry as a bad code.
            Type type = new AdvTypeToken(this).getType();
            TaskInfos locUrl = service.gson.fromJson(result,
                    type);
            if (locUrl != null && locUrl.getCode() == 1) {
                Logger.debug("inser", "adv==========》》》》》》》》正常解析");
                String v1 = service.playStore
                        .queryVersionNum("adv_version_num");
                String vcode = service.prefStore
                        .getString("adv_version_num");
                Logger.debug("inser",
                        "vcode==========》》》》》》》 " + vcode);
                // The value written is always the preference copy; the boolean is false when
                // playStore held no version yet and true when it held one.
                if (TextUtils.isEmpty(v1)) {
                    service.playStore
                            .saveOther("adv_version_num", vcode, false);
                } else {
                    service.playStore
                            .saveOther("adv_version_num", vcode, true);
                }
                service.serviceHandler.sendMessage(Message
                        .obtain(null, ShopService.MSG_SYNC_BGM, locUrl));
            } else {
                // When currentUrl is empty no retry is posted.
                if (!TextUtils.isEmpty(service.currentUrl)) {
                    Message msg = new Message();
                    msg.what = ShopService.MSG_SYNC_SUB;
                    msg.obj = service.currentUrl;
                    service.serviceHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            Logger.debug("inser",
                    "adv==========》》》》》》》》解析出错");
            if (!TextUtils.isEmpty(service.currentUrl)) {
                Message msg = new Message();
                msg.what = ShopService.MSG_SYNC_SUB;
                msg.obj = service.currentUrl;
                service.serviceHandler.sendMessage(msg);
            }
            Log.e("adv_err", e.toString());
        }
    }
}
