/*
 * Each run writes the weekday and clock text to downloadConfig, then, when an area name is stored,
 * requests current weather for it with WeatherCallback handling the reply. The request is made
 * only when service.timerCount is 0 or a multiple of 120; the count is kept by the service, not
 * here.
 */
package com.branero.tv;

import android.text.TextUtils;
import android.util.Log;

import com.branero.net.AsyncHttpRequester;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlaybackUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class WeatherRefresher implements Runnable {

    final ShopService service;

    WeatherRefresher(ShopService service) {
        this.service = service;
    }

    @Override
    public void run() {
        String clock = PlaybackUtils.getCurrentClock();
        String week = PlaybackUtils.getWeekDayNumber();
        // Day numbers shift down by one with "1" wrapping to week_7, e.g. "3" selects week_2; any
        // other value is shown unchanged.
        if ("1".equals(week)) {
            week = service.getResources().getString(R.string.week_7);
        } else if ("2".equals(week)) {
            week = service.getResources().getString(R.string.week_1);
        } else if ("3".equals(week)) {
            week = service.getResources().getString(R.string.week_2);
        } else if ("4".equals(week)) {
            week = service.getResources().getString(R.string.week_3);
        } else if ("5".equals(week)) {
            week = service.getResources().getString(R.string.week_4);
        } else if ("6".equals(week)) {
            week = service.getResources().getString(R.string.week_5);
        } else if ("7".equals(week)) {
            week = service.getResources().getString(R.string.week_6);
        }
        service.downloadConfig.setWeekTime(week + " " + clock);
        final String area = service.prefStore.getString("areaName");
        if (!TextUtils.isEmpty(area)) {
            if (service.timerCount == 0 || service.timerCount % 120 == 0) {
                String url;
                try {
                    Log.d("wx_log", "===> 获取天气信息");
                    // The area is URL-encoded as UTF-8, which every Java runtime supports, so the
                    // catch below is not expected to run.
                    url = Constants.weatherUrl + "v3/weather/now.json?key=YOUR_API_KEY&location=" + URLEncoder.encode(area, "UTF-8") + "&language=zh-Hans&unit=c";
                    AsyncHttpRequester.getInstance().get(url,
                            new WeatherCallback(this));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
