/*
 * Runs a background loop that scrolls text on a ScrollTextView by drawing it at an advancing
 * offset, pausing 20 ms between steps. The view's running, horizontal, step, offset, limit and
 * loopCount fields drive the loop and are updated here. The loop exits once finished is set, which
 * it sets itself when loopCount reaches zero.
 */
package com.branero.view;

import com.branero.tv.cache.Constants;
import com.branero.tv.cache.PlaybackUtils;

/*
    文字循环动画

* */

class ScrollTextLoop implements Runnable {
    final ScrollTextView view;

    ScrollTextLoop(ScrollTextView view) {
        this.view = view;
    }

    public void run() {
        while(!this.view.finished) {
            if (this.view.running) {
                try {
                    // An interrupt only cuts the sleep short; the loop keeps going.
                    Thread.sleep(20L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if(this.view.horizontal) {
                    // Fixed coordinate scaled from a 1910 reference, or 10 when the rotation is
                    // 90; the advancing offsetX goes in the second argument.
                    float textX = 1910.0F * PlaybackUtils.getWidthScale();
                    if (Constants.angleRotateLeft == 90) {//竖屏显示
                        textX = 10.0F;
                    }
                    this.view.drawText(textX, this.view.offsetX + 0.0F, Constants.angleRotateLeft);
                    ScrollTextView scrollView = this.view;
                    scrollView.offsetX += this.view.step;
                    // Each pass beyond the limit resets the offset to 0, uses up one loop and
                    // pauses 3 seconds before the next pass.
                    if (this.view.offsetX > this.view.limitX) {
                        this.view.offsetX = 0.0F;
                        scrollView = this.view;
                        scrollView.loopCount += -1;

                        try {
                            Thread.sleep(3000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Non-horizontal text moves by subtracting offsetY from the view width, at a
                    // fixed coordinate scaled from 1070, with angle 0.
                    this.view.drawText(this.view.width - this.view.offsetY, 1070.0F * PlaybackUtils.getHeightScale(), 0);
                    ScrollTextView scrollView = this.view;
                    scrollView.offsetY += this.view.step;
                    if (this.view.offsetY > this.view.limitY) {
                        this.view.offsetY = 0.0F;
                        scrollView = this.view;
                        scrollView.loopCount += -1;

                        try {
                            Thread.sleep(3000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // When not running, the text is reset and one loop is used up on each iteration
                // without sleeping, so a loopCount of 3 ends the thread after three quick
                // iterations.
                this.view.resetText();
                ScrollTextView scrollView = this.view;
                scrollView.loopCount += -1;
            }

            // This also covers a loopCount that starts at 0 or below, which ends the loop after
            // its first iteration.
            if (this.view.loopCount <= 0) {
                this.view.finished = true;
            }
        }

    }
}
