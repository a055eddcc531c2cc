/*
 * When a show animation ends, attaches a new ArrowKeyController to the activity's current page;
 * the controller is not kept in any activity field.
 */
package com.branero.tv;

import android.view.View;

import com.branero.tv.anim.AnimatorEndListener;

class ShowResetOverlayListener extends AnimatorEndListener {
	final MenuActivity menuActivity;

	ShowResetOverlayListener(MenuActivity activity) {
		super();
		this.menuActivity = activity;
	}

	@Override
	public void onAnimationEnd(View... animatedView) {// animatedView为显示对象
		new ArrowKeyController().init(menuActivity, menuActivity.currentPage);
		super.onAnimationEnd(animatedView);
	}
}
