/*
 * Hides the overlay's whole root view with GONE; StatusOverlay.hideRoot runs it 300 ms after being
 * called.
 */
package com.branero.tv;

import android.view.View;

class HideRootTask  implements Runnable {
    final StatusOverlay owner;

    HideRootTask(StatusOverlay insert) {
        owner = insert;
    }

    public void run() {
        owner.rootView.setVisibility(View.GONE);
    }
}
