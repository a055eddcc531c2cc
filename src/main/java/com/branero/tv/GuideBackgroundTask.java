/*
 * Picks the guide background for the current orientation and, if the guide is not yet showing,
 * slides it in and schedules follow-ups on the UI handler.
 */
package com.branero.tv;

import android.view.View;

import com.branero.tv.anim.PlayAnimator;
import com.branero.tv.cache.Constants;
import com.branero.tv.cache.DataStore;
import com.branero.tv.cache.PlaybackUtils;

class GuideBackgroundTask implements Runnable {
	final MainActivity mainActivity;

	GuideBackgroundTask(MainActivity activity) {
		super();
		this.mainActivity = activity;
	}

	@Override
	public void run() {
		if (PlaybackUtils.applyOrientation()) {
			// Only a left rotation of exactly 90 takes the rotated artwork; any other angle while
			// orientation applies uses the upright variant.
			if (Constants.angleRotateLeft == 90) {
				mainActivity.guideView.setBackgroundResource(R.drawable.guide_bg2_90);
			} else {
				mainActivity.guideView.setBackgroundResource(R.drawable.guide_bg2);
			}
		} else {
			mainActivity.guideView.setBackgroundResource(R.drawable.guide_bg);
		}
		// The visibility check keeps a repeat run from re-queuing message 8 and the QR copy task
		// while the guide is already up.
		if (mainActivity.guideView.getVisibility() != View.VISIBLE) {
			mainActivity.uiHandler.sendEmptyMessageDelayed(8, 600);
			mainActivity.uiHandler.postDelayed(new ClearQrPathTask(this),
					1500);
			PlayAnimator.getInstance().slideHorizontal(mainActivity.guideView,
					DataStore.getInstance().getInt("screenWidth"), true,
					new GuideAnimationListener(this));
		}
	}
}
