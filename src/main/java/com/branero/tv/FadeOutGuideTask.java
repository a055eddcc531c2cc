/*
 * Slides the guide view horizontally by the stored screen width with the show flag off;
 * HideGuideListener then sets the view GONE once the slide ends.
 */
package com.branero.tv;

import com.branero.tv.anim.PlayAnimator;
import com.branero.tv.cache.DataStore;

class FadeOutGuideTask implements Runnable {
	final MainActivity mainActivity;

	FadeOutGuideTask(MainActivity activity) {
		super();
		this.mainActivity = activity;
	}

	@Override
	public void run() {
		PlayAnimator.getInstance().slideHorizontal(
				mainActivity.guideView,
				DataStore.getInstance().getInt("screenWidth"), false,
				new HideGuideListener(this));
	}
}
