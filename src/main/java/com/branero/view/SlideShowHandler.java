/*
 * Advances the slide show about every six seconds by re-queueing message 0 on loopHandler before
 * each step. It then wraps and plays transition -1, advances a frame once cycleDone is set, or
 * plays the transition for the next stored index.
 */
package com.branero.view;

import android.os.Handler;
import android.os.Message;

class SlideShowHandler extends Handler {
    final LoopSlideShowView slideShowView;

    SlideShowHandler(LoopSlideShowView slideShowView) {
        this.slideShowView = slideShowView;
    }

    @Override
    public void handleMessage(Message message) {
        System.out.println("================>msg");
        slideShowView.loopHandler.sendEmptyMessageDelayed(0, 6000);
        // e.g. with three indexes, tick 3 wraps to 0; tick only grows on the transition branch, so
        // cycleDone holds it in place.
        if (slideShowView.tick > slideShowView.indexes.size() - 1) {
            slideShowView.tick = 0;
            slideShowView.playTransition(-1);
        } else {
            if (slideShowView.cycleDone) {
                slideShowView.nextFrame(true);
            } else {
                slideShowView.playTransition(slideShowView.indexes.get(slideShowView.tick++));
            }
        }
    }
}
