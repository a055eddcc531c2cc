package com.branero.tv.manager;

import android.view.View;

/**
 * Keeps the USB screen's tips in sight over the player surface.
 */
public class SurfaceManager {

    private static SurfaceManager instance;

    public static synchronized SurfaceManager getInstance() {
        if (instance == null) {
            instance = new SurfaceManager();
        }
        return instance;
    }

    /**
     * Brings the tip in front of its siblings, the player views among them.
     */
    public void showToast(View tip) {
        tip.bringToFront();
    }
}
