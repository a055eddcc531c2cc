/*
 * Completes the guide slide-out from FadeOutGuideTask by setting the guide view GONE, so it stops
 * taking layout space and GuideBackgroundTask's visibility check passes again.
 */
package com.branero.tv;

import android.view.View;

import com.branero.tv.anim.AnimatorEndListener;

class HideGuideListener extends AnimatorEndListener {

	final FadeOutGuideTask fadeOutTask;

	HideGuideListener(FadeOutGuideTask fadeOutTask) {
		super();
		this.fadeOutTask = fadeOutTask;

	}

	@Override
	public void onAnimationEnd(View... animatedView) {// animatedView为显示对象
		fadeOutTask.mainActivity.guideView.setVisibility(View.GONE);
		super.onAnimationEnd(animatedView);
	}

}
