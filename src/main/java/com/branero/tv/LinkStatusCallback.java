/*
 * Applies the terminal link status response: the JSON "data" field is parsed into LinkInfo, and
 * the link version, status, member count and port are written to prefStore. A non-"0" status
 * refreshes the service status and restarts the LinkManager check; "0" releases the link and
 * resets the stored values. Every exception, including JSONException for a missing "data" key, is
 * swallowed.
 */
package com.branero.tv;

import android.text.TextUtils;
import android.util.Log;

import com.branero.net.ResultCallback;
import com.branero.tv.anim.LinkManager;
import com.branero.tv.log.Logger;
import com.branero.tv.model.LinkInfo;

import org.json.JSONObject;

class LinkStatusCallback implements ResultCallback {

    final ShopService service;

    LinkStatusCallback(ShopService service) {
        this.service = service;
    }

    @Override
    public void onResult(String result) {
        Log.d("linkd", "==>" + result);
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                String value = json.getString("data");
                LinkInfo linkInfo = service.gson.fromJson(value,
                        LinkInfo.class);
                if (linkInfo != null) {
                    // tempUrl is the version KeepAliveCallback took from an "update_terminal_link"
                    // task.
                    service.playStore.saveOther("link_num",service.tempUrl, false);
                    service.prefStore.putString("link_status",
                            linkInfo.getTerminal_status());
                    service.prefStore.putInt("link_count",
                            linkInfo.getMembercnt());
                    service.prefStore.putInt("port_num",
                            linkInfo.getServer_port());
                    if (!linkInfo.getTerminal_status().equals("0")) {
                        service.refreshStatus();
                        LinkManager.getInstance().release();
                        // The half-second pause on the calling thread separates the release from
                        // the new check with argument 3.
                        Thread.sleep(500);
                        LinkManager.getInstance().checkLinkStatus(3);
                    } else {
                        LinkManager.getInstance().release();
                        // These overwrite the values stored just above, so a "0" status leaves
                        // count and port at -1.
                        service.prefStore.putString("link_status", "0");
                        service.prefStore.putInt("link_count", -1);
                        service.prefStore.putInt("port_num", -1);
                    }
                }
            }
            Logger.debug(service, "linkgroup call back result is : " + result);
        } catch (Exception ignored) {
        }
    }
}
