/*
 * When a show animation ends, builds a play-count pager controller for the fixed week-count layout
 * and keeps it in weekKeyHandler.
 */
package com.branero.tv;

import android.view.View;

import com.branero.tv.anim.AnimatorEndListener;

class CreateWeekCountPanelListener extends AnimatorEndListener {
	final MenuActivity menuActivity;

	CreateWeekCountPanelListener(MenuActivity activity) {
		super();
		this.menuActivity = activity;
	}

	@Override
	public void onAnimationEnd(View... animatedView) {// animatedView为显示对象

		menuActivity.weekKeyHandler = new PlayCountPagerController();
		// Height ratio is passed first: a 540x960 page gives 540/1080 and 960/1920, both 0.5.
		menuActivity.weekKeyHandler.setScale(
				((float) menuActivity.pageHeight) / 1080,
				((float) menuActivity.pageWidth) / 1920);
		menuActivity.weekKeyHandler.init(menuActivity, menuActivity.weekCountLayout);

		super.onAnimationEnd(animatedView);
	}
}
