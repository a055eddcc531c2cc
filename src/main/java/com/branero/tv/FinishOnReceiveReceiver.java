package com.branero.tv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any broadcast it receives finishes the activity. The intent content is ignored.
 */
class FinishOnReceiveReceiver extends BroadcastReceiver {
	final Activity activity;

	FinishOnReceiveReceiver(Activity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		activity.finish();
	}
}
