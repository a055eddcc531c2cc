/*
 * Unbound background service whose only work is to create a ProtectHandler and queue message 17 on
 * it one minute after start (1*60*1000 = 60000 ms). onDestroy removes any pending 17 and 18
 * messages, so none of them are delivered after the service stops.
 */
package com.branero.tv;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class ProtectService extends Service {
	
	public static String ACTION = "com.branero.protect.serv.Action";
	
	ProtectHandler handler;

	public ProtectService() {
		
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("protect","start protect service");
		handler = new ProtectHandler(this);
		handler.sendEmptyMessageDelayed(17,1*60*1000);
	}

	@Override
	public void onDestroy() {
		handler.removeMessages(17);
		handler.removeMessages(18);
		super.onDestroy();
	}

}
