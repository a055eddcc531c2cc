/*
 * When a show animation ends, builds a fresh SettingsPanel on the activity's current page and
 * stores it as the page controller, then runs the base end handling.
 */
package com.branero.tv;

import android.view.View;

import com.branero.tv.anim.AnimatorEndListener;

class CreateSettingsOverlayListener extends AnimatorEndListener {
	final MenuActivity menuActivity;

	CreateSettingsOverlayListener(MenuActivity activity) {
		super();
		this.menuActivity = activity;
	}

	@Override
	public void onAnimationEnd(View... animatedView) {// animatedView为显示对象
		menuActivity.pageController = new SettingsPanel();
		menuActivity.pageController.init(menuActivity, menuActivity.currentPage);
		super.onAnimationEnd(animatedView);
	}
}
