/*
 * Parses the QR code response and hands the result to the UI handler as message 1, or shows the
 * network status icon and retries through message 6 after one second.
 */
package com.branero.tv;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.branero.net.ResultCallback;
import com.branero.tv.model.QRcodeInfo;

class QrCodeResultCallback implements ResultCallback {
	final MainActivity mainActivity;

	QrCodeResultCallback(MainActivity activity) {
		super();
		this.mainActivity = activity;
	}

	@Override
	public void onResult(String t) {
		try {
			QRcodeInfo qrCode = null;
			Log.d("tvdebug", "qrcode result =======>" + t);
			qrCode = mainActivity.gson.fromJson(t, QRcodeInfo.class);
			// Pending retries are cleared first, so only the outcome of this response schedules
			// the next one.
			mainActivity.uiHandler.removeMessages(6);
			Message msg;
			if (qrCode != null) {
				mainActivity.netStatusIcon.setVisibility(View.GONE);
				// The parsed QRcodeInfo travels as the message's obj for the handler to read.
				msg = Message.obtain(null, 1, qrCode);
				mainActivity.uiHandler.sendMessage(msg);
			} else {
				mainActivity.netStatusIcon.setVisibility(View.VISIBLE);
				mainActivity.uiHandler.sendEmptyMessageDelayed(6, 1000);
			}
		} catch (Exception e) {
			mainActivity.netStatusIcon.setVisibility(View.VISIBLE);
			mainActivity.uiHandler.sendEmptyMessageDelayed(6, 1000);
		}
	}
}
