package com.branero.tv;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlaybackUtils;
import com.branero.tv.model.PlayInfo;
import com.branero.tv.model.PlaySizeInfo;
import com.branero.tv.model.TaskInfos;
import com.branero.tv.model.WeatherInfo;
import com.branero.tv.model.WeatherNow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Message handler of ShopService, on the main looper. Each message runs one step of the service:
 * a server request, the saving of a reply, the download queue or an overlay update. Messages
 * with no work of their own here (MSG_SYNC_ADV, MSG_DELAY_F) are dropped.
 */
class ShopServiceHandler extends Handler {
    private WeakReference<ShopService> serviceRef;

    /**
     * Called as (this, this) by the service; only a weak reference is kept.
     */
    public ShopServiceHandler(ShopService owner, ShopService service) {
        serviceRef = new WeakReference<ShopService>(service);
    }

    @Override
    public void handleMessage(Message msg) {
        ShopService service = serviceRef.get();
        if (service == null) {
            return;
        }
        int what = msg.what;
        if (what == ShopService.MSG_CHECK_TERMINAL) {
            service.sendBeat();
        } else if (what == ShopService.MSG_CHECK_ACTIVE) {
            // obj is the module version the beat announced.
            service.fetchModuleList((String) msg.obj);
        } else if (what == ShopService.MSG_SYNC_MODULE) {
            service.saveRadioData(((TaskInfos) msg.obj).getModule_list());
        } else if (what == ShopService.MSG_SYNC_SUB) {
            // obj is the adv version the beat announced.
            service.fetchAdvList((String) msg.obj);
        } else if (what == ShopService.MSG_SYNC_BGM) {
            // Despite the name, the payload is the adv list reply.
            service.saveAdvInfos(((TaskInfos) msg.obj).getAdv_list());
        } else if (what == ShopService.MSG_REFRESH_LIST || what == ShopService.MSG_CLOSE_DIALOG) {
            // MSG_CLOSE_DIALOG follows the stop of all downloads on CLOSE_SYSTEM_DIALOGS: the
            // queue starts again, as after deleteTempFile.
            service.runDownloadCheck();
        } else if (what == ShopService.MSG_ORDER_UPDATE) {
            // arg1 1: obj is a range id; otherwise an order id.
            service.reportDownloadStatus((String) msg.obj, msg.arg1 == 1);
        } else if (what == ShopService.MSG_DELAY_E) {
            // obj is the term config version the beat announced.
            service.fetchTermConfig((String) msg.obj);
        } else if (what == ShopService.MSG_DELAY_G) {
            service.fetchBgAudioDetail((String) msg.obj);
        } else if (what == ShopService.MSG_DELAY_I) {
            // Heartbeat task update_snapshot: a screenshot for the server.
            com.branero.tv.anim.ScreenshotUploader.getInstance().upload();
        } else if (what == ShopService.MSG_DELAY_J) {
            service.fetchLinkInfo();
        } else if (what == ShopService.MSG_DELAY_K) {
            service.prefStore.putString("ui_qrcode", (String) msg.obj);
            service.downloadConfig.refreshQrVisibility();
        } else if (what == ShopService.MSG_DELAY_L) {
            service.prefStore.putString("ui_weather", (String) msg.obj);
            service.downloadConfig.refreshWeatherVisibility();
        } else if (what == 115) {
            String text = (String) msg.obj;
            if (TextUtils.isEmpty(text)) {
                service.downloadConfig.stopSubtitle();
            } else {
                service.downloadConfig.startSubtitle(text);
            }
        } else if (what == ShopService.MSG_DELAY_A) {
            WeatherNow now = ((WeatherInfo) msg.obj).getResults().get(0).getNow();
            int code = -1;
            try {
                code = Integer.parseInt(now.getCode());
            } catch (NumberFormatException e) {
                // -1 shows the unknown icon.
            }
            service.downloadConfig.showWeather(now.getText(), code);
        } else if (what == ShopService.MSG_REPORT_INFO) {
            service.downloadConfig.showQrCode(service.prefStore.getString("qrPath"));
        } else if (what == ShopService.MSG_HEARTBEAT) {
            // The players store the index of the module now playing in the first entry.
            ArrayList<PlaySizeInfo> sizes = service.playStore.getPlaySizes();
            if (sizes == null || sizes.size() == 0) {
                service.downloadConfig.hideModuleInfo();
            } else if (sizes.get(0).getWorkIndex() < sizes.size()) {
                service.downloadConfig.showCurrentModule(sizes.get(sizes.get(0).getWorkIndex()).getModuleName());
            }
        } else if (what == ShopService.MSG_SYNC_RADIO) {
            // A play loop has ended: report the terminal state with today's loop count.
            service.reportTermInfo();
        } else if (what == ShopService.MSG_DELAY_B) {
            // Disk report: terminal state, and disk sizes (which store "disk_available").
            service.reportTermInfo();
            service.uploadDetail();
        } else if (what == ShopService.MSG_TOAST_BEAT) {
            // Starts a player when none runs: orders first, else the radio modules.
            if (!PlaybackUtils.startPlayback(Constants.typeOrderPlayer, service.getApplication(), this)) {
                ArrayList<PlayInfo> modules = service.playStore.getPlayInfos(Constants.statusIdle);
                if (modules != null && modules.size() > 0) {
                    service.dispatchTask(Constants.statusIdle);
                }
            }
        } else if (what == ShopService.MSG_DELAY_C) {
            // The beat reply could not be read: show the connect state.
            service.downloadConfig.resetConnectState();
        } else if (what == ShopService.MSG_DELAY_D) {
            service.downloadConfig.hideConnectState();
        }
    }
}
