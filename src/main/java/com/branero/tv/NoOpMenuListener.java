/*
 * Animation-end listener that only runs the base end handling and takes no action on the held menu
 * activity.
 */
package com.branero.tv;

import android.view.View;

import com.branero.tv.anim.AnimatorEndListener;

class NoOpMenuListener extends AnimatorEndListener {
	final MenuActivity menuActivity;

	NoOpMenuListener(MenuActivity activity) {
		super();
		this.menuActivity = activity;
	}

	@Override
	public void onAnimationEnd(View... animatedView) {// animatedView为显示对象
		super.onAnimationEnd(animatedView);
	}

}
