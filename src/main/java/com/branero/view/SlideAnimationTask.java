/*
 * Shows the slide show's sub view and then starts the transition chosen by the parent's lastType.
 * Type "A" fades the last child in, "B" switches between the first two children, and "C" removes
 * the last child with an animation.
 */
package com.branero.view;

import android.view.View;

class SlideAnimationTask implements Runnable {
    final AnimParentListener holder;

    SlideAnimationTask(AnimParentListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.parent.subView.setVisibility(View.VISIBLE);
        // With doAlpha set, the top page fades in whatever lastType is. Otherwise every mode
        // needs at least two children.
        if (holder.parent.doAlpha) {
            holder.parent.fadeLastChild(true);
        } else {
            // A null lastType throws here. An unknown type, or a single child, does nothing beyond
            // making the sub view visible.
            if (holder.parent.lastType.equals("A") && holder.parent.getChildCount() > 1) {
                holder.parent.fadeLastChild(true);
            } else if (holder.parent.lastType.equals("B") && holder.parent.getChildCount() > 1) {
                // The children at index 0 and 1 are passed in that order.
                holder.parent.startSwitchAnim(holder.parent.getChildAt(0), holder.parent.getChildAt(1));
            } else if (holder.parent.lastType.equals("C") && holder.parent.getChildCount() > 1) {
                holder.parent.removeViewAnimated(holder.parent.getChildAt(holder.parent.getChildCount() - 1));
            }
        }
    }
}
