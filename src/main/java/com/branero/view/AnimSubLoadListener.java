/*
 * Passes load events from the zoomed image to the sub-group's zoomStateListener: a lost file is
 * reported as onEnd, and progress reports are ignored.
 */
package com.branero.view;

import android.util.Log;

class AnimSubLoadListener implements ZoomLoadListener {
    final AnimSubGroupView view;

    AnimSubLoadListener(AnimSubGroupView view) {
        this.view = view;
    }

    public void onFileLost() {
        Log.d("advP", "zoomImageView onFileLost");
        if (this.view.zoomStateListener != null) {
            Log.d("advP", "sub to parent onFileLost");
            this.view.zoomStateListener.onEnd();
        }

    }

    public void onProgress(int elapsedMillis) {
    }
}
