/*
 * When a show animation ends, fills the fixed version layout with a version info panel scaled from
 * a 1920x1080 design, height ratio first; a 1080x1920 page scales both by 1.0.
 */
package com.branero.tv;

import android.view.View;

import com.branero.tv.anim.AnimatorEndListener;

class ShowVersionPanelListener extends AnimatorEndListener {
	final MenuActivity menuActivity;

	ShowVersionPanelListener(MenuActivity activity) {
		super();
		this.menuActivity = activity;
	}

	@Override
	public void onAnimationEnd(View... animatedView) {// animatedView为显示对象
		VersionInfoPanel versionPanel = new VersionInfoPanel();
		versionPanel.setScale(((float) menuActivity.pageHeight) / 1080,
				((float) menuActivity.pageWidth) / 1920);
		versionPanel.initViews(menuActivity, menuActivity.versionLayout);
		super.onAnimationEnd(animatedView);

	}
}
