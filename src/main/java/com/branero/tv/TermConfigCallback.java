/*
 * Applies the terminal configuration response. After parsing TermalInfo it forwards the scan-code
 * and weather flags, switches subtitles and background music on or off by comparing server flags
 * with those saved in prefStore, selects the music type, sets a weekly power schedule and records
 * the forced-run flag. Feature changes are announced through showMessage. A parse failure or a
 * missing terminal section is logged or skipped and nothing is applied.
 */
package com.branero.tv;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.branero.net.ResultCallback;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.log.Logger;
import com.branero.tv.model.TermalInfo;

class TermConfigCallback implements ResultCallback {

    final ShopService service;

    TermConfigCallback(ShopService service) {
        this.service = service;
    }

    @Override
    public void onResult(String result) {
        TermalInfo uploadInfo = null;
        try {
            uploadInfo = service.gson.fromJson(result,
                    TermalInfo.class);
            Logger.debug("config", "config call back result is : " + result);
        } catch (Exception e) {
            Log.e("config", "config call back parse failed", e);
        }
        if (uploadInfo != null && uploadInfo.getTerminal() != null) {
            String forceFlag = uploadInfo.getTerminal().getForce_xpl();
            String startTime = uploadInfo.getTerminal().getUp_start_time();
            String endTime = uploadInfo.getTerminal().getUp_end_time();
            String scanFlag = uploadInfo.getTerminal().getScancode_flag();
            // An empty flag is sent as "false", so the handler always receives a value.
            scanFlag = TextUtils.isEmpty(scanFlag) ? "false" : scanFlag;
            service.serviceHandler.sendMessage(Message.obtain(null,
                    ShopService.MSG_DELAY_K, scanFlag));
            String weatherFlag = uploadInfo.getTerminal().getWeather_flag();
            weatherFlag = TextUtils.isEmpty(weatherFlag) ? "false" : weatherFlag;
            service.serviceHandler.sendMessage(Message.obtain(null,
                    ShopService.MSG_DELAY_L, weatherFlag));
            String subTitle = "false";
            if (!TextUtils.isEmpty(uploadInfo.getTerminal()
                    .getRoll_title_flag())) {
                subTitle = uploadInfo.getTerminal().getRoll_title_flag();
            }
            String subTxt = uploadInfo.getTerminal().getRoll_titles();
            String subSetting = service.prefStore.getString("subtitle_flag");
            // Subtitles close only on a true-to-false change, by posting message 115 with empty
            // text after a second; a "true" flag resends the text and shows the open message on
            // every response, not only on change.
            if (subTitle.equals("false") && subSetting.equals("true")) {
                service.showMessage(service.getResources().getString(
                        R.string.subtile_close));
                service.serviceHandler
                        .sendMessageDelayed(Message.obtain(null,
                                115, ""), 1000);
            } else if (subTitle.equals("true")) {
                service.prefStore.putString("subtitle_txt", subTxt);
                service.serviceHandler.sendMessageDelayed(Message.obtain(null,
                        115, subTxt), 1000);
                service.showMessage(service.getResources().getString(
                        R.string.subtile_open));
            }
            // The server flag is saved even when neither branch ran, so the next response compares
            // against it.
            service.prefStore.putString("subtitle_flag", subTitle);

            // bgm control
            String bgmControl = "false";
            if (!TextUtils
                    .isEmpty(uploadInfo.getTerminal().getBg_audio_flag())) {
                bgmControl = uploadInfo.getTerminal().getBg_audio_flag();
            }
            String bgmType = uploadInfo.getTerminal().getBg_audio_type();
            String ct = service.prefStore
                    .getString("bgm_flag");
            // No saved flag counts as "false"; e.g. a saved "true" with an empty server flag gives
            // "false" against "true", which takes the closing branch.
            if (TextUtils.isEmpty(ct)) {
                ct = "false";
            }
            // Only these two transitions write bgm_flag; closing also broadcasts the stop with
            // "swtich" false and, if downloads are queued, lets removeDeletedDownloads act on
            // readyList.
            if (bgmControl.equals("false") && ct.equals("true")) {
                service.prefStore.putString("bgm_flag", bgmControl);
                service.showMessage("背景音乐功能关闭");
                Intent musicIntent = new Intent("com.branero.playbgm.ACTION");
                musicIntent.putExtra("swtich", false);
                service.sendBroadcast(musicIntent);
                Log.d("bgm", "=================>关闭背景音乐" + service.readyList.size()
                        + " type :  " + bgmType);
                if (service.readyList.size() > 0) {
                    service.removeDeletedDownloads();
                }
            } else if (ct.equals("false") && bgmControl.equals("true")) {
                service.prefStore.putString("bgm_flag", bgmControl);
                service.showMessage("背景音乐功能打开");
            }
            if (!TextUtils.isEmpty(bgmType)) {
                // A changed type first stops playback and waits 300 ms so the old music stops
                // before MSG_DELAY_G starts the new type; an unchanged type is still resent.
                if (!service.prefStore.getString("bgmType")
                        .equals(bgmType)) {
                    Intent musicIntent = new Intent("com.branero.playbgm.ACTION");
                    musicIntent.putExtra("swtich", false);
                    service.sendBroadcast(musicIntent);
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                service.serviceHandler.sendMessage(Message.obtain(null,
                        ShopService.MSG_DELAY_G, bgmType));
                service.prefStore.putString("bgmType", bgmType);
            }

            // Both start and end times must be present; the repeat weekdays are passed as given.
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                // 设置定时开关机
                String days = uploadInfo.getTerminal().getRepeat_weekday();
                PlaybackUtils.scheduleWeeklyPower(days, startTime, endTime);
                service.showMessage("已设置定时开关机");
            }
            if (!TextUtils.isEmpty(forceFlag)) {
                if (forceFlag.equals("true")) {
                    service.showMessage("已为您打开强制运行");
                } else if (forceFlag.equals("false")) {
                    // The closing message appears only when the stored value was "true"; any
                    // non-empty flag is then stored.
                    if(!TextUtils.isEmpty(service.prefStore.getString("Force_xpl")) && service.prefStore.getString("Force_xpl").equals("true"))
                    service.showMessage("已为您关闭强制运行");
                }
                service.prefStore.putString("Force_xpl", forceFlag);
            }
        }
    }
}
