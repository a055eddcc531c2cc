package com.branero.tv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any broadcast it receives finishes the menu (or the activity given). The intent content is ignored.
 */
class FinishMenuReceiver extends BroadcastReceiver {
	final Activity menuActivity;

	FinishMenuReceiver(Activity activity) {
		super();
		this.menuActivity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		menuActivity.finish();
	}
}
