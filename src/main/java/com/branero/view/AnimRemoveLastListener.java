/*
 * On animation end, recycles and removes the group's last child directly, with no handler or
 * delay; the group must hold at least one child.
 */
package com.branero.view;

import android.animation.Animator;

import com.branero.tv.anim.AnimatorEndListener;

class AnimRemoveLastListener extends AnimatorEndListener {
    final AnimParentGroupView view;

    AnimRemoveLastListener(AnimParentGroupView view) {
        this.view = view;
    }

    public void onAnimationEnd(Animator animator) {
        ((AnimSubGroupView)this.view.getChildAt(this.view.getChildCount() - 1)).recycle();
        this.view.removeViewAt(this.view.getChildCount() - 1);
    }
}
