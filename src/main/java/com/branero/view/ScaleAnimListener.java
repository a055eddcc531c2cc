package com.branero.view;

import android.view.animation.Animation;

/**
 * Listens on ScaleView's focus zoom; the zoom needs no work at its start, end or repeat.
 */
class ScaleAnimListener implements Animation.AnimationListener {
    final ScaleView scaleView;

    ScaleAnimListener(ScaleView scaleView) {
        this.scaleView = scaleView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
