/*
 * Ticks for the picture ad: each message broadcasts the remaining play time, advances playIndex
 * and re-arms a single one-second message 0 on startHandler.
 */
package com.branero.tv;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.branero.tv.log.Logger;

class PlayTimeHandler extends Handler {
	final AdvPictureActivity advPictureActivity;

	PlayTimeHandler(AdvPictureActivity activity) {
		super();
		this.advPictureActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Logger.debug("timeU","==============================="+"tt"+advPictureActivity.playTime);
		Intent temp = new Intent("com.branero.start.UPDATE.TIME");
		// Post-decrement sends the value before counting down: playTime 5 broadcasts 5 and leaves
		// 4.
		temp.putExtra("playtime", advPictureActivity.playTime--);
		advPictureActivity.sendBroadcast(temp);
		advPictureActivity.playIndex++;
		// Clearing first leaves at most one pending tick on startHandler.
		advPictureActivity.startHandler.removeCallbacksAndMessages(null);
		advPictureActivity.startHandler.sendEmptyMessageDelayed(0, 1000);
	}
}
