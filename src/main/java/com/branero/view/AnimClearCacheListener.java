/*
 * On animation end, logs and sends the view's slotA code to its zoomHelper after 300 ms;
 * AnimParentHandler treats slotA as removing the last child.
 */
package com.branero.view;

import android.animation.Animator;
import android.util.Log;

import com.branero.tv.anim.AnimatorEndListener;

class AnimClearCacheListener extends AnimatorEndListener {
    final AnimParentGroupView view;

    AnimClearCacheListener(AnimParentGroupView view) {
        this.view = view;
    }

    public void onAnimationEnd(Animator animator) {
        Log.d("animView", "start clear cache===>");
        this.view.zoomHelper.sendEmptyMessageDelayed(this.view.slotA, 300L);
    }
}
