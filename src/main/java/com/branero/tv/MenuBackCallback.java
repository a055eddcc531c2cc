/*
 * On a close touch, offers the back action to the menu first and finishes the activity only when
 * handleBack(0) returns false.
 */
package com.branero.tv;

import com.branero.view.CloseTouchListener;

class MenuBackCallback implements CloseTouchListener {
	final MenuActivity menuActivity;

	MenuBackCallback(MenuActivity activity) {
		super();
		this.menuActivity = activity;
	}

	@Override
	public void onCloseTouch() {
		if (!menuActivity.handleBack(0)) {
			menuActivity.finish();
		}
	}
}
