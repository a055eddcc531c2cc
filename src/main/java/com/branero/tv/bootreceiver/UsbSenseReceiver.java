/*
 * Lazily initializes DataStore on each broadcast and, when the "usb_swtich" setting is 1,
 * schedules message 100 on a static UsbMessageHandler; the broadcast action is then logged.
 */
package com.branero.tv.bootreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.branero.tv.log.AppLog;
import com.branero.tv.cache.DataStore;

public class UsbSenseReceiver extends BroadcastReceiver {

	/**
	 * Holds the context of the most recent broadcast and is overwritten on every onReceive.
	 */
	static Context context;
	 static Handler handler = new UsbMessageHandler();
	@Override
	public void onReceive(Context context, Intent intent) {
		UsbSenseReceiver.context = context;
		if(!DataStore.initialized){
			DataStore.getInstance().init(context);
		}
		if(DataStore.getInstance().getInt("usb_swtich") == 1){
			// Cancelling before resending means a burst of broadcasts produces a single message
			// 100, sent 3000 ms after the last one.
			handler.removeMessages(100);
			handler.sendEmptyMessageDelayed(100, 3000);
		}
		AppLog.log("usb", " " + intent.getAction());
	}

	

	
}
