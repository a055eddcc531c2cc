/*
 * Listener for the 400 ms fade-out started by message 1012; when the fade ends it runs only
 * AnimatorEndListener's own handling.
 */
package com.branero.tv;

import android.animation.Animator;

import com.branero.tv.anim.AnimatorEndListener;

class PlayEndAnimListener extends AnimatorEndListener {
  final LinkHandler owner;

  PlayEndAnimListener(LinkHandler linkHandler) {
    owner = linkHandler;
  }

  @Override
  public void onAnimationEnd(Animator animation) {
    super.onAnimationEnd(animation);
  }
}
