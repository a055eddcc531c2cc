/*
 * Makes the player view fully opaque and visible, with both changes applied in a single run.
 */
package com.branero.view;

import android.view.View;

class CustomPlayerShowTask implements Runnable {
    final CustomPlayerView view;

    CustomPlayerShowTask(CustomPlayerView view) {
        this.view = view;
    }

    public void run() {
        this.view.setAlpha(1.0F);
        this.view.setVisibility(View.VISIBLE);
    }
}
