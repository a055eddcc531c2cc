/*
 * Animator listener that, when the animation ends, releases whatever view is at child index 1 of
 * the slide show at that moment.
 */
package com.branero.view;

import android.animation.Animator;

import com.branero.tv.anim.AnimatorEndListener;

class SlideFirstChildRemoveListener extends AnimatorEndListener {
    final LoopSlideShowView slideShowView;

    SlideFirstChildRemoveListener(LoopSlideShowView slideShowView) {
        this.slideShowView = slideShowView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        System.out.println("=================start remove");
        // The index is looked up at end time; with fewer than two children, getChildAt returns
        // null and null is passed on.
        slideShowView.releaseView(slideShowView.getChildAt(1));
    }
}
