/*
 * Removes and recycles child views of an AnimParentGroupView when messages arrive: the owner's
 * slotA code removes the last child and slotB removes the first. A group with no children is left
 * as it is.
 */
package com.branero.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class AnimParentHandler extends Handler {
    final AnimParentGroupView view;
    /**
     * Children are read through this weak reference, while the slot codes come from the strongly
     * held owner.
     */
    private WeakReference<AnimParentGroupView> viewRef;

    public AnimParentHandler(AnimParentGroupView owner, AnimParentGroupView target) {
        this.view = owner;
        this.viewRef = new WeakReference<>(target);
    }

    public void handleMessage(Message message) {
        AnimParentGroupView target = this.viewRef.get();
        if (target.getChildCount() == 0) {
            super.handleMessage(message);
            return;
        }
        // slotA is checked first, so if both codes are equal the last child is removed.
        if (this.view.slotA == message.what) {
            ((AnimSubGroupView)target.getChildAt(target.getChildCount() - 1)).recycle();
            target.removeViewAt(target.getChildCount() - 1);
        } else if (this.view.slotB == message.what) {
            ((AnimSubGroupView)target.getChildAt(0)).recycle();
            target.removeViewAt(0);
        }

        super.handleMessage(message);
    }
}
