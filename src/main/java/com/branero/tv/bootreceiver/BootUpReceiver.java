/*
 * Starts MainActivity in a new task when the device finishes booting. For any other broadcast this
 * receiver gets, it starts MainActivity only when at least one network that ConnectivityManager
 * reports is CONNECTED. Before either check it resets Constants.serverUrl and initializes
 * DataStore. It does nothing unless the stored "Force_xpl" flag holds something other than
 * "false".
 */
package com.branero.tv.bootreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.branero.tv.MainActivity;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;

/**
 * <p>功能描述：开机自启动广播接收器</p>
 */
public class BootUpReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		Constants.serverUrl  = "https://www.server.example/Pigeon4Server/";
		// Without init, getString returns "" for this key because DataStore's context is unset,
		// and the receiver would always return early.
		DataStore.getInstance().init(context);
		String flag = DataStore.getInstance().getString("Force_xpl");
		// An unset or empty flag and the exact text "false" both stop auto-start; any other stored
		// value lets it go on.
		if (TextUtils.isEmpty(flag)||flag.equals("false")) {
			return;
		}
		Log.d("protect", "==========>network is connected");
		 if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {//开机启动 
			 Intent i = new Intent();
			 // FLAG_ACTIVITY_NEW_TASK is required because the context given to a receiver is not
			 // an Activity.
			 i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 i.setClass(context, MainActivity.class);
			 context.startActivity(i);
		 }else {
			 ConnectivityManager  connectivityManager  = (ConnectivityManager) context
                     .getSystemService(Context.CONNECTIVITY_SERVICE);  
			 if (connectivityManager != null) {
				   NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();  
				   // Starts the activity at most once and returns on the first CONNECTED entry.
				   // The disconnect log is written for each entry checked before that one.
				   for (int i = 0; i < networkInfos.length; i++) {
					   if(NetworkInfo.State.CONNECTED== networkInfos[i].getState()){
						   Intent launchIntent = new Intent();
						   launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						   launchIntent.setClass(context, MainActivity.class);
						   context.startActivity(launchIntent);
						   Log.d("tvlog", "==========>network is connected");
						   return;
					   }
					   Log.d("tvlog", "==========>network is disconnect");
			     } 
			 }
		 }
	}

}
