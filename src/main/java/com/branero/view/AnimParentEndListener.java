/*
 * On animation end, sends the view's slotA code to its zoomHelper at once, with no delay, then
 * runs the base class's end handling.
 */
package com.branero.view;

import android.animation.Animator;

import com.branero.tv.anim.AnimatorEndListener;

class AnimParentEndListener extends AnimatorEndListener {
    final AnimParentGroupView view;

    AnimParentEndListener(AnimParentGroupView view) {
        this.view = view;
    }

    public void onAnimationEnd(Animator animator) {
        this.view.zoomHelper.sendEmptyMessage(this.view.slotA);
        super.onAnimationEnd(animator);
    }
}
