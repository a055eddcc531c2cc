/*
 * When a show animation ends, fills the current page with a version info panel scaled from a
 * 1920x1080 design, height ratio first; a 540x960 page scales both by 0.5.
 */
package com.branero.tv;

import android.view.View;

import com.branero.tv.anim.AnimatorEndListener;

class ShowVersionOverlayListener extends AnimatorEndListener {
	final MenuActivity menuActivity;

	ShowVersionOverlayListener(MenuActivity activity) {
		super();
		this.menuActivity = activity;
	}

	@Override
	public void onAnimationEnd(View... animatedView) {// animatedView为显示对象
		VersionInfoPanel versionPanel = new VersionInfoPanel();
		versionPanel.setScale(((float) menuActivity.pageHeight) / 1080,
				((float) menuActivity.pageWidth) / 1920);
		versionPanel.initViews(menuActivity, menuActivity.currentPage);
		super.onAnimationEnd(animatedView);
	}
}
