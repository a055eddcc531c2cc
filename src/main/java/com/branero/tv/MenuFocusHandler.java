/*
 * Main-loop messages for the menu: what 1 refocuses the selected button when one is set, 100
 * finishes the activity, and any other value focuses the play list button.
 */
package com.branero.tv;

import android.os.Handler;
import android.os.Message;

class MenuFocusHandler extends Handler {
	final MenuActivity menuActivity;

	MenuFocusHandler(MenuActivity activity) {
		super();
		this.menuActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {

				if (menuActivity.selectedButton != null) {
					menuActivity.selectedButton.requestFocus();
				}

			} else if (100 == msg.what) {
				menuActivity.finish();
			} else {
				menuActivity.playListButton.requestFocus();
			}
	}
}
