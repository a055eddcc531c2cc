/*
 * At animation end, queues a VerticalAnimEndTask on the view through post, so the flag reset runs
 * as its own message after this callback returns.
 */
package com.branero.view;

import android.animation.Animator;

import com.branero.tv.anim.AnimatorEndListener;

class VerticalAnimEndListener extends AnimatorEndListener {
    final VerticalVideoPlayerView view;

    VerticalAnimEndListener(VerticalVideoPlayerView view) {
        this.view = view;
    }

    public void onAnimationEnd(Animator animator) {
        this.view.post(new VerticalAnimEndTask(this));
        super.onAnimationEnd(animator);
    }
}
