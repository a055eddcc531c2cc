package com.branero.tv.anim;

import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Animator listener with view hooks: PlayAnimator's slides call onAnimationDone with the moved
 * view when they end, which runs both view hooks; subclasses override the one they need.
 */
public abstract class AnimatorEndListener extends AnimatorListenerAdapter {

	public void onAnimationEnd(View... views) {
	}

	public void onAnimEnd(View... views) {
	}

	public void onAnimationDone(View view) {
		onAnimationEnd(view);
		onAnimEnd(view);
	}
}
