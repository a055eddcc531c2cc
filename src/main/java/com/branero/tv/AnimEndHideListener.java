/*
 * Hides the main activity's welcome background once its fade-out animation ends, so the faded view
 * no longer takes part in layout; MainActivityHandler passes it to fadeOut on message 4.
 */
package com.branero.tv;

import android.animation.Animator;
import android.view.View;

import com.branero.tv.anim.AnimatorEndListener;
import com.branero.tv.log.Logger;

class AnimEndHideListener extends AnimatorEndListener {
    final MainActivityHandler handler;
    AnimEndHideListener(MainActivityHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        handler.activity.welcomeBg.setVisibility(View.GONE);
        Logger.debug("clear", "======>\twillcomBg.setVisibility(View.GONE)");
    }
}
