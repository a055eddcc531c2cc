/*
 * When a show animation ends, attaches a new ArrowKeyController to the fixed reset layout; the
 * controller is not kept in any activity field.
 */
package com.branero.tv;

import android.view.View;

import com.branero.tv.anim.AnimatorEndListener;

class ShowResetPanelListener extends AnimatorEndListener {
	final MenuActivity menuActivity;

	ShowResetPanelListener(MenuActivity activity) {
		super();
		this.menuActivity = activity;
	}

	@Override
	public void onAnimationEnd(View... animatedView) {// animatedView为显示对象

		new ArrowKeyController().init(menuActivity, menuActivity.resetLayout);
		super.onAnimationEnd(animatedView);

	}
}
