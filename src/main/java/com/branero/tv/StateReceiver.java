package com.branero.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "com.branero.usb.statechange" (UsbMessageHandler, after a USB broadcast while the USB screen is
 * shown): the screen looks at the stick again.
 */
class StateReceiver extends BroadcastReceiver {
	final UsbPlayerActivity activity;

	StateReceiver(UsbPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.startPlayback();
	}
}
