/*
 * Sets the outgoing view of swapViews invisible once the slide finishes, after the base class end
 * handling has run.
 */
package com.branero.tv.anim;

import android.animation.Animator;
import android.view.View;

class HideOnEndListener extends AnimatorEndListener {
	final PlayAnimator playAnimator;
	private final View view;

	@Override
	public void onAnimationEnd(Animator animation) {
		super.onAnimationEnd(animation);
		view.setVisibility(View.INVISIBLE);
	}

	HideOnEndListener(PlayAnimator animator, View view1) {
		playAnimator = animator;
		view = view1;
	}
}
