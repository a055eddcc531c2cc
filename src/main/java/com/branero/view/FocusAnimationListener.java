package com.branero.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Listens on the focus frame's move: the frame is created GONE, so it is shown and raised above
 * the other children once it has moved onto the focused view.
 */
class FocusAnimationListener extends AnimatorListenerAdapter {
    final FocusLayout focusLayout;

    FocusAnimationListener(FocusLayout focusLayout) {
        this.focusLayout = focusLayout;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        focusLayout.focusView.setVisibility(View.VISIBLE);
        focusLayout.focusView.bringToFront();
    }
}
