/*
 * Handles the end of a fade started by PlayAnimator.fadeOut. It runs the caller's listener if one
 * was given, hides the view only when the fade target is exactly 0, and then runs the base end
 * handling.
 */
package com.branero.tv.anim;

import android.animation.Animator;
import android.view.View;

class AlphaEndListener extends AnimatorEndListener {

	private final AnimatorEndListener delegate;
	private final float alpha;
	private final View view;
	final PlayAnimator playAnimator;

	@Override
	public void onAnimationEnd(Animator animation) {
		if (delegate != null) {
			delegate.onAnimationEnd(animation);
		}
		if (alpha == 0.0F) {
			view.setVisibility(View.INVISIBLE);
		}
		super.onAnimationEnd(animation);
	}

	AlphaEndListener(PlayAnimator animator, AnimatorEndListener animatorendlistener, float f, View view1) {
		playAnimator = animator;
		delegate = animatorendlistener;
		alpha = f;
		view = view1;
	}
}
