/*
 * Passes each progress value unchanged to the sub-group's zoomStateListener as onStep, and skips
 * it when no listener is set.
 */
package com.branero.view;

class AnimSubProgressForwarder implements ProgressListener {
    final AnimSubGroupView view;

    AnimSubProgressForwarder(AnimSubGroupView view) {
        this.view = view;
    }

    public void onProgress(int progress) {
        if (this.view.zoomStateListener != null) {
            this.view.zoomStateListener.onStep(progress);
        }

    }
}
