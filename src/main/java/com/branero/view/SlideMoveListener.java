/*
 * Animation listener that passes its stored child to the slide show's releaseView when the
 * animation ends. Start and repeat callbacks do nothing.
 */
package com.branero.view;

import android.view.View;
import android.view.animation.Animation;

class SlideMoveListener implements Animation.AnimationListener {
    final LoopSlideShowView slideShowView;
    private final View child;

    SlideMoveListener(LoopSlideShowView slideShowView, View child) {
        this.slideShowView = slideShowView;
        this.child = child;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The child is fixed when the listener is built, so the released view does not depend on
        // the current child order.
        slideShowView.releaseView(child);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
