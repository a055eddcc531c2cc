/*
 * Keeps a full-screen, non-interactive overlay window that shows a play time as mm:ss, driven by
 * broadcasts. onCreate inflates the overlay, registers the receiver for three actions and adds the
 * window. The receiver turns each broadcast into a handler message that hides the text or updates
 * the time, or it stops the service. onDestroy unregisters the receiver and removes the window if
 * it was attached.
 */
package com.branero.tv;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.branero.view.AsynScrollTextView;

public class TimeUpdateService extends Service {

	private WindowManager wmManager;
	private WindowManager.LayoutParams wmParams;
	private AsynScrollTextView playTimeText;
	private ViewGroup parent;
	private int UPDATE_PLAYTIME_MSG = 0x01;
	private int INVISIBLE_TXT_MSG = 0x02;
	boolean isInit = false;
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.branero.start.INVSIBLE.TIME.VIEW")) {
				handler.sendEmptyMessage(INVISIBLE_TXT_MSG);
			} else if (intent.getAction().equals("com.branero.start.INVSIBLE.INFO.ACTION")) {
				stopSelf();
			} else if (intent.getAction().equals("com.branero.start.UPDATE.TIME")) {
				// an "init" update is only accepted once
				if ((intent.getBooleanExtra("init", false) && !isInit)
						|| !intent.getBooleanExtra("init", false)) {
					// Any accepted update, init or not, sets this, so an init update that arrives
					// after a regular one is also dropped.
					isInit = true;

					// A missing extra reads as 0 and shows 00:00; negative values are ignored.
					int pt = intent.getIntExtra("playtime", 0);
					Log.d("keepalive", "time +++>" + pt);
					if(pt>=0)
					handler.sendMessage(Message.obtain(null, UPDATE_PLAYTIME_MSG, pt, 0));
				}
			}

		}
	};

	/**
	 * Created on the thread that constructs the service, so all view changes run on its looper.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (INVISIBLE_TXT_MSG == msg.what) {
				playTimeText.setVisibility(View.INVISIBLE);
			} else if (UPDATE_PLAYTIME_MSG == msg.what) {
				int time = msg.arg1;
				Log.d("cao_adv", "============>" + time);
				playTimeText.setVisibility(View.VISIBLE);
				// Shows minutes and seconds within the hour, and whole hours are not shown: 3725
				// gives 3725 % 3600 = 125, 125 / 60 = 2 and 3725 % 60 = 5, so 02:05.
				playTimeText.setText(String.format("%02d:%02d", time % 3600 / 60, time % 60));
			}

		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		playTimeText.setVisibility(View.GONE);
		// The window may never have been attached if addView failed in onCreate, so it is only
		// removed when it has a parent.
		if (parent.getParent() != null) {
			wmManager.removeViewImmediate(parent);
		}
		super.onDestroy();
	}

	public void onCreate() {
		wmManager = (WindowManager) getApplicationContext()
				.getSystemService(
				WINDOW_SERVICE
				);
		wmParams = new WindowManager.LayoutParams();
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		parent = (ViewGroup) inflater.inflate(R.layout.time_update_layout,
				null);
		playTimeText = (AsynScrollTextView) parent.findViewById(R.id.play_time_text);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.branero.start.INVSIBLE.INFO.ACTION");
		filter.addAction("com.branero.start.INVSIBLE.TIME.VIEW");
		filter.addAction("com.branero.start.UPDATE.TIME");
		registerReceiver(broadcastReceiver, filter);

		// The flags make the overlay ignore touch and focus, so input goes to the windows below.
		wmParams.type = LayoutParams.TYPE_SYSTEM_ERROR;
		wmParams.format = PixelFormat.RGBA_8888;
		// The text stays hidden until the first time update arrives.
		playTimeText.setVisibility(View.INVISIBLE);
		wmParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL
				| LayoutParams.FLAG_NOT_FOCUSABLE
				| LayoutParams.FLAG_NOT_TOUCHABLE;
		wmParams.width = LayoutParams.MATCH_PARENT;
		wmParams.height = LayoutParams.MATCH_PARENT;
		try {
			wmManager.addView(parent, wmParams);
		} catch (Exception e) {
			Log.e("keepalive", "failed to add time overlay", e);
			// Stops the service when the overlay window cannot be added.
			stopSelf();
		}
		super.onCreate();

	}

}
