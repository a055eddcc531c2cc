/*
 * Holds a current index, total count and delay for a slide show view as plain fields with getters
 * and setters. The setters accept any int without range checks.
 */
package com.branero.view;

class SlideShowState {

    private int currentIndex;

    private int totalCount;

    private int delay;

    final LoopSlideShowView slideShowView;

    SlideShowState(LoopSlideShowView slideShowView) {
        this.slideShowView = slideShowView;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }
}
