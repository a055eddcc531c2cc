/*
 * Stores the "message" string of a JSON server reply in the main activity's cache under
 * "qiniutoken". An empty reply leaves the cache untouched. Malformed JSON, a missing field or a
 * non-string value throws inside the try; the empty catch swallows it, so any earlier cached value
 * stays.
 */
package com.branero.tv;

import android.text.TextUtils;
import android.util.Log;

import com.branero.net.ResultCallback;

import org.json.JSONObject;

class QiniuTokenCallback implements ResultCallback {
    final MainActivity activity;

    QiniuTokenCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String response) {
        try {
            Log.d("tvlog", "get qiniu token =======>");
            if (!TextUtils.isEmpty(response)) {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject != null) {
                    String message = (String) jsonObject.get("message");
                    activity.cache.putString("qiniutoken", message);
                }
            }

        } catch (final Exception e) {

        }

    }
}
