/*
 * Runs property animations on views for slide, fade and move-and-scale transitions, each started
 * at once through a shared singleton. transitionQRAnim records its target position and scales in
 * fields, and transitionQROverAnim reads them back to reverse the move. It therefore expects
 * transitionQRAnim to have run first, since before that the fields are all 0. toLeftAnim keeps its
 * latest set, so a new call finishes the previous slide before starting.
 */
package com.branero.tv.control;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.branero.tv.anim.AnimatorEndListener;

public class AnimtorController {

	/**
	 * Lazily created single instance returned by getInstance.
	 */
	private static AnimtorController animtorController;
	/**
	 * Target x, y and scales recorded by transitionQRAnim and read back by transitionQROverAnim.
	 */
	private float tX;
	private float tY;
	private float tScaleX;
	private float tScaleY;
	private AnimatorEndListener listener;
	private AnimatorSet leftAnimatorSet;

	public static AnimtorController getInstance() {
		if (animtorController == null) {
			animtorController = new AnimtorController();
		}
		return animtorController;
	}

	public void toLeftAnim(final View view, int length, boolean isAppear,
			AnimatorEndListener listener) {
		AnimatorSet animatorSet = new AnimatorSet();

		ObjectAnimator translateAnim;
		Log.d("giaour", "==============>toLeftAnim" + isAppear);

		// A later call replaces this field. Each set's end callback notifies the listener passed
		// with its own call.
		this.listener = listener;
		final AnimatorEndListener endListener = listener;

		// Ending the running slide jumps it to its final values and fires its end callback, so the
		// earlier call's listener still hears of it before the new slide starts.
		if (leftAnimatorSet != null) {
			leftAnimatorSet.end();
		}
		leftAnimatorSet = animatorSet;

		view.setVisibility(View.VISIBLE);

		// An appearing slide runs from length back to the layout position, and a disappearing one
		// runs from the layout position out by length.
		if (isAppear) {
			translateAnim = ObjectAnimator.ofFloat(view, "translationX",
					new float[] { length, 0 });
		} else {
			translateAnim = ObjectAnimator.ofFloat(view, "translationX",
					new float[] { 0, length });
		}

		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha",
				new float[] { 0.9f, 1.0f });

		animatorSet.setDuration(300L);
		animatorSet.addListener(new AnimatorEndListener() {
			public void onAnimationEnd(Animator animator) {
				if (endListener != null) {
					endListener.onAnimationEnd(view);
				}
				super.onAnimationEnd(animator);
			}

		});
		animatorSet.setInterpolator(new LinearInterpolator());

		animatorSet.playTogether(new Animator[] { translateAnim,
				alphaAnim });
		animatorSet.start();
	}

	public void palyAlphaAnim(final View view, final AnimatorEndListener listener,
			int time, final float startScale, final float endScale) {

		ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(view, "alpha",
				new float[] { startScale, endScale });

		alphaAnim.setDuration(time);
		alphaAnim.addListener(new AnimatorEndListener() {
			public void onAnimationEnd(Animator animator) {
				if (listener != null) {
					listener.onAnimationEnd(animator);
				}
				// A fade to zero alpha also hides the view, after the listener has run.
				if (endScale == 0) {
					view.setVisibility(View.INVISIBLE);
				}
				super.onAnimationEnd(animator);
			}

		});
		alphaAnim.setInterpolator(new AccelerateInterpolator());
		alphaAnim.start();
	}
	
	public void transitionAlphaAnim(View view, AnimatorEndListener listener,
			int time) {

		ObjectAnimator v = ObjectAnimator.ofFloat(view, "alpha", new float[] {
				0f, 1f });

		v.setDuration(time);
		v.addListener(listener);
		v.setInterpolator(new LinearInterpolator());
		v.start();

	}

	/** 移动到目标位置后缩放，并记录目标位置和缩放比例
	 * @param view
	 * @param listener
	 * @param time
	 */
	public void transitionQRAnim(final View view,
			final AnimatorEndListener listener, int time, float transX,
			float transY, float endScaleX, float endScaleY) {
		AnimatorSet animatorSet = new AnimatorSet();

		// The move starts from the view's layout left and top, so any earlier translation is
		// dropped at the first frame.
		ObjectAnimator translateX = ObjectAnimator.ofFloat(view, "x",
				new float[] { view.getLeft(), tX = transX });

		ObjectAnimator translateY = ObjectAnimator.ofFloat(view, "y",
				new float[] { view.getTop(), tY = transY });

		// With the pivot at the top-left corner, that corner stays at the target point while the
		// view scales.
		view.setPivotX(0f);
		view.setPivotY(0f);

		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX",
				new float[] { 1.0f, tScaleX = endScaleX });

		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY",
				new float[] { 1.0f, tScaleY = endScaleY });

		animatorSet.setDuration(time);
		animatorSet.addListener(listener);

		animatorSet.play(translateX).with(translateY);
		// The set's duration applies to each animator, so with time 1000 the move runs from 0 to
		// 1000 ms and the scale from 500 to 1500 ms.
		animatorSet.play(scaleX).with(scaleY).after(time / 2);

		animatorSet.start();

	}

	/** 恢复原始缩放比例后移回原位置
	 * @param view
	 * @param listener
	 * @param time
	 */
	public void transitionQROverAnim(final View view,
			final AnimatorEndListener listener, int time) {
		AnimatorSet animatorSet = new AnimatorSet();

		ObjectAnimator translateX = ObjectAnimator.ofFloat(view, "x",
				new float[] { tX, view.getLeft() });

		ObjectAnimator translateY = ObjectAnimator.ofFloat(view, "y",
				new float[] { tY, view.getTop() });

		view.setPivotX(0f);
		view.setPivotY(0f);

		ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX",
				new float[] { tScaleX, 1.0f });

		ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY",
				new float[] { tScaleY, 1.0f });

		animatorSet.setDuration(time);
		animatorSet.addListener(listener);

		// The order is reversed: the view scales back first, then moves from the recorded target
		// to its layout position half a duration later.
		animatorSet.play(scaleX).with(scaleY);
		animatorSet.play(translateX).with(translateY).after(time / 2);

		animatorSet.start();

	}
	
	
	public void startPlayTransition(final View view, boolean isAppear) {

		ObjectAnimator v = null;

		if (isAppear) {
			// Slides in from one view height above over 1500 ms, and its end is reported to no
			// listener.
			v = ObjectAnimator.ofFloat(view, "translationY", new float[] {
					-view.getHeight(), 0f });
		} else {
			v = ObjectAnimator.ofFloat(view, "translationY", new float[] { 0f,
					-view.getHeight() });
		}

		v.setDuration(1500);
		v.start();

	}


}
