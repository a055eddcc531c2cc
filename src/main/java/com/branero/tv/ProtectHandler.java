/*
 * Runs ProtectService's messages. Message 17 reads stored flags: a Force_xpl of "0" or a
 * shopSerState of 1 stops the service; otherwise it starts MainActivity and queues message 18 one
 * second later. Any other message, 18 included, clears pending 17 and 18 messages from
 * service.handler and stops the service.
 */
package com.branero.tv;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.branero.tv.cache.DataStore;

class ProtectHandler extends Handler {

    final ProtectService service;

    ProtectHandler(ProtectService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 17) {
            if (DataStore.getInstance().getString("Force_xpl").equals("0")) {
                service.stopSelf();
            } else {
                if (DataStore.getInstance().getInt("shopSerState") == 1) {
                    service.stopSelf();
                } else {
                    Log.d("protect", "start open shop service");
                    Intent intent = new Intent();
                    // NEW_TASK is required to start an activity from a service context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(service.getApplicationContext(), MainActivity.class);
                    service.startActivity(intent);

                    // Message 18 lands in the else branch after one second, so one launch is
                    // followed by a stop.
                    sendEmptyMessageDelayed(18, 1000);
                }
            }
        } else {
            service.handler.removeMessages(17);
            service.handler.removeMessages(18);
            service.stopSelf();
        }
    }

}
