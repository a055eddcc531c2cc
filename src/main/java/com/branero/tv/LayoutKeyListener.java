/*
 * When a show animation ends, builds module tabs on the activity's current page, scaled against a
 * 1920x1080 design with the height ratio first; the tabs object is not stored.
 */
package com.branero.tv;

import android.view.View;

import com.branero.tv.anim.AnimatorEndListener;

class LayoutKeyListener extends AnimatorEndListener {
	final MenuActivity menuActivity;

	LayoutKeyListener(MenuActivity activity) {
		super();
		this.menuActivity = activity;
	}

	@Override
	public void onAnimationEnd(View... animatedView) {// animatedView为显示对象

		ModuleTabs moduleTabs = new ModuleTabs();
		moduleTabs.setScale(((float) menuActivity.pageHeight) / 1080,
				((float) menuActivity.pageWidth) / 1920);
		moduleTabs.init(menuActivity, menuActivity.currentPage);
		super.onAnimationEnd(animatedView);
	}
}
