/*
 * End listener for the guide slide-in started by GuideBackgroundTask; it only defers to the base
 * end handling.
 */
package com.branero.tv;

import android.view.View;

import com.branero.tv.anim.AnimatorEndListener;

class GuideAnimationListener extends AnimatorEndListener {
	final GuideBackgroundTask guideTask;

	GuideAnimationListener(GuideBackgroundTask guideTask) {
		super();
		this.guideTask = guideTask;

	}

	@Override
	public void onAnimationEnd(View... animatedView) {// animatedView为显示对象
		super.onAnimationEnd(animatedView);
	}

}
