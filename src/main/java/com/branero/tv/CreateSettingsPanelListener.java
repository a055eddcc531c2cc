/*
 * When a show animation ends, replaces the page controller with a fresh SettingsPanel bound to the
 * fixed settings layout rather than the current page, then runs base handling.
 */
package com.branero.tv;

import android.view.View;

import com.branero.tv.anim.AnimatorEndListener;

class CreateSettingsPanelListener extends AnimatorEndListener {
	final MenuActivity menuActivity;

	CreateSettingsPanelListener(MenuActivity activity) {
		super();
		this.menuActivity = activity;
	}

	@Override
	public void onAnimationEnd(View... animatedView) {// animatedView为显示对象

		menuActivity.pageController = new SettingsPanel();
		menuActivity.pageController.init(menuActivity, menuActivity.settingsLayout);
		super.onAnimationEnd(animatedView);

	}

}
