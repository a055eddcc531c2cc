/*
 * Callback interface with a single notification for a slide change.
 */
package com.branero.view;

public interface SlideShowCallback {
    void onSlideChanged();
}
