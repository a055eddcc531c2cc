/*
 * On animation end, sends the view's slotB code to its zoomHelper after 300 ms; AnimParentHandler
 * treats slotB as removing the first child.
 */
package com.branero.view;

import android.animation.Animator;

import com.branero.tv.anim.AnimatorEndListener;

class AnimDelayedRemoveListener extends AnimatorEndListener {
    final AnimParentGroupView view;

    AnimDelayedRemoveListener(AnimParentGroupView view) {
        this.view = view;
    }

    public void onAnimationEnd(Animator animator) {
        view.zoomHelper.sendEmptyMessageDelayed(view.slotB, 300L);
    }
}
