package com.branero.tv.bootreceiver;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.branero.tv.UsbPlayerActivity;

/**
 * Message 100, 3 s after the last USB broadcast: a shown USB screen is told to look at the stick
 * again ("com.branero.usb.statechange"), otherwise the USB screen is started.
 */
class UsbMessageHandler extends Handler {

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 100) {
			if (UsbPlayerActivity.activityVisible) {
				UsbSenseReceiver.context.sendBroadcast(new Intent(UsbPlayerActivity.usbStateChangeAction));
			} else {
				Intent intent = new Intent(UsbSenseReceiver.context, UsbPlayerActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				UsbSenseReceiver.context.startActivity(intent);
			}
		}
	}
}
