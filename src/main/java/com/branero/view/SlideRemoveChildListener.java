/*
 * Animator listener that releases its stored child view through the slide show's releaseView once
 * the animator ends.
 */
package com.branero.view;

import android.animation.Animator;
import android.view.View;

import com.branero.tv.anim.AnimatorEndListener;

class SlideRemoveChildListener extends AnimatorEndListener {
    final LoopSlideShowView slideShowView;
    private final View child;

    SlideRemoveChildListener(LoopSlideShowView slideShowView, View child) {
        this.slideShowView = slideShowView;
        this.child = child;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        System.out.println("=================start remove");
        // Releases the reference captured at construction, regardless of the current child order.
        slideShowView.releaseView(child);
    }
}
