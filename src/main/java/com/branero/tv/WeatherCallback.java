/*
 * Parses the weather response with WeatherTypeToken and posts the whole WeatherInfo as MSG_DELAY_A
 * only when the first result has a non-empty current text. Parse errors are ignored and an
 * incomplete response sends nothing, so nothing reaches the handler until a later request
 * succeeds.
 */
package com.branero.tv;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.branero.net.ResultCallback;
import com.branero.tv.model.WeatherInfo;
import com.branero.tv.model.WeatherResult;

import java.lang.reflect.Type;
import java.util.List;

class WeatherCallback implements ResultCallback {

    final WeatherRefresher parent;

    WeatherCallback(WeatherRefresher parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(String result) {
        Log.d("wx_log", "===>" + result);
        WeatherInfo weatherInfo = null;
        try {
            Type type = new WeatherTypeToken(this).getType();
            weatherInfo = parent.service.gson.fromJson(result, type);
        } catch (Exception ignored) {
        }

        if (weatherInfo != null) {
            List<WeatherResult> datas = weatherInfo.getResults();
            // Guards the get(0) chain against an empty list and a null first entry.
            if (datas != null && datas.size() > 0 && datas.get(0) != null) {
                if (datas.get(0).getNow() != null
                        && !TextUtils.isEmpty(datas.get(0).getNow().getText())) {
                    parent.service.serviceHandler.sendMessage(Message.obtain(
                            null, ShopService.MSG_DELAY_A, weatherInfo));
                }
            }
        }
    }
}
