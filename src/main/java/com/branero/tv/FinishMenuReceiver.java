package com.branero.tv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Any broadcast it receives finishes the menu. The intent content is ignored.
 */
class FinishMenuReceiver extends BroadcastReceiver {
	final MenuActivity menuActivity;

	FinishMenuReceiver(MenuActivity activity) {
		super();
		this.menuActivity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		menuActivity.finish();
	}
}
