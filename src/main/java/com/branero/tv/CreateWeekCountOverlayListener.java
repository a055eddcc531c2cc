/*
 * When a show animation ends, builds a play-count pager controller for the current page, scaled
 * from a 1920x1080 design, and keeps it in weekKeyHandler.
 */
package com.branero.tv;

import android.view.View;

import com.branero.tv.anim.AnimatorEndListener;

class CreateWeekCountOverlayListener extends AnimatorEndListener {
	final MenuActivity menuActivity;

	CreateWeekCountOverlayListener(MenuActivity activity) {
		super();
		this.menuActivity = activity;
	}

	@Override
	public void onAnimationEnd(View... animatedView) {// animatedView为显示对象
		menuActivity.weekKeyHandler = new PlayCountPagerController();
		// Height ratio is passed first: a 720x1280 page gives 720/1080 and 1280/1920, both about
		// 0.667.
		menuActivity.weekKeyHandler.setScale(
				((float) menuActivity.pageHeight) / 1080,
				((float) menuActivity.pageWidth) / 1920);
		menuActivity.weekKeyHandler.init(menuActivity, menuActivity.currentPage);
		super.onAnimationEnd(animatedView);
	}
}
