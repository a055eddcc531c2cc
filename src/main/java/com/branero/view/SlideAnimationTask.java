package com.branero.view;

import android.view.View;

class SlideAnimationTask implements Runnable {
    final AnimParentListener holder;

    SlideAnimationTask(AnimParentListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.parent.adapter.setVisibility(View.VISIBLE);
        // With offsetX set, the next frame runs whatever slideInAnim is. Otherwise every mode
        // needs at least two children.
        if (holder.parent.offsetX) {
            holder.parent.nextFrame(true);
        } else {
            if (holder.parent.slideInAnim.equals("A") && holder.parent.getChildCount() > 1) {
                holder.parent.nextFrame(true);
            } else if (holder.parent.slideInAnim.equals("B") && holder.parent.getChildCount() > 1) {
                holder.parent.animateZoomIn(holder.parent.getChildAt(0), holder.parent.getChildAt(1));
            } else if (holder.parent.slideInAnim.equals("C") && holder.parent.getChildCount() > 1) {
                // Mode C releases the last child. Any other value does nothing.
                holder.parent.releaseView(holder.parent.getChildAt(holder.parent.getChildCount() - 1));
            }
        }
    }
}
