/*
 * Routes broadcasts to the service: the test action posts MSG_TOAST_BEAT, a link status change
 * calls refreshStatus, the update-time action forwards its play time, and every other action goes
 * to handleAction.
 */
package com.branero.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.Log;

class ShopReceiver extends BroadcastReceiver {

    final ShopService service;

    ShopReceiver(ShopService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.branero.test".equals(intent.getAction())) {
            Log.d("plays", "start chek data");
            service.serviceHandler.sendEmptyMessage(ShopService.MSG_TOAST_BEAT);
        } else if (intent.getAction().equals("com.branero.link.status.change.ACTION")) {
            service.refreshStatus();
        } else if (intent.getAction().equals("com.branero.start.UPDATE.TIME")) {
            // A missing "playtime" extra yields 0, which is still sent; negative values are
            // dropped, and the value travels in the message's arg1.
            int resetTime = intent.getIntExtra("playtime", 0);
            if (resetTime >= 0) {
                service.serviceHandler.sendMessage(Message.obtain(null,
                        ShopService.MSG_DELAY_F, resetTime, 0));
            }
        } else {
            service.handleAction(intent.getAction());
        }

    }
}
