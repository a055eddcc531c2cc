/*
 * After a hide animation, removes the first animated view from the root layout and clears the
 * week-count controller and current page reference; at least one view must be passed.
 */
package com.branero.tv;

import android.view.View;

import com.branero.tv.anim.AnimatorEndListener;

class RemoveOverlayListener extends AnimatorEndListener {
	final MenuActivity menuActivity;

	RemoveOverlayListener(MenuActivity activity) {
		super();
		this.menuActivity = activity;
	}

	@Override
	public void onAnimationEnd(View... animatedView) {// animatedView为显示对象
		menuActivity.rootLayout.removeView(animatedView[0]);
		if (menuActivity.weekKeyHandler != null) {
			menuActivity.weekKeyHandler = null;
		}
		menuActivity.currentPage = null;
		super.onAnimationEnd(animatedView);
	}
}
