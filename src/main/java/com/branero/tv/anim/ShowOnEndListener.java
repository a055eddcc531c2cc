/*
 * At the end of slideHorizontal, passes the view to the callback PlayAnimator holds at that
 * moment, which may belong to a later call.
 */
package com.branero.tv.anim;

import android.animation.Animator;
import android.view.View;

class ShowOnEndListener extends AnimatorEndListener {
	final PlayAnimator playAnimator;
	private final View view;

	@Override
	public void onAnimationEnd(Animator animation) {
		if(playAnimator.callback != null)
		playAnimator.callback.onAnimationDone(view);
		super.onAnimationEnd(animation);
	}

	ShowOnEndListener(PlayAnimator animator, View view1) {
		playAnimator = animator;
		view = view1;
	}
}
