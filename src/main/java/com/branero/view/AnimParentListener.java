/*
 * Relays animation callbacks to the owning AnimParentGroupView's zoomStateListener. The end is
 * reported as finished; each step is reported as progress and then posts a SlideAnimationTask on
 * the parent's zoomHelper 200 ms later.
 */
package com.branero.view;

import android.util.Log;

class AnimParentListener implements AnimStateListener {

    final AnimParentGroupView parent;

    AnimParentListener(AnimParentGroupView parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onEnd() {
        Log.d("animView", "parent to act onFileLost");
        Log.d("animView", "onFileLost");
        if (parent.zoomStateListener != null) {
            parent.zoomStateListener.onFinished();
        }
    }

    @Override
    public void onStep(int step) {
        if (parent.zoomStateListener != null) {
            parent.zoomStateListener.onProgress(step);
        }
        parent.zoomHelper.postDelayed(new SlideAnimationTask(AnimParentListener.this), 200);
    }

}
