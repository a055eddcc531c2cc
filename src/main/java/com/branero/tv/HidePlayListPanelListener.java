/*
 * After a hide animation ends, sets the play list layout GONE so it no longer takes layout space
 * or focus, then runs the base end handling.
 */
package com.branero.tv;

import android.view.View;

import com.branero.tv.anim.AnimatorEndListener;

class HidePlayListPanelListener extends AnimatorEndListener {
	final MenuActivity menuActivity;

	HidePlayListPanelListener(MenuActivity activity) {
		super();
		this.menuActivity = activity;

	}

	@Override
	public void onAnimationEnd(View... animatedView) {// animatedView为显示对象
		menuActivity.playListLayout.setVisibility(View.GONE);
		super.onAnimationEnd(animatedView);

	}
}
