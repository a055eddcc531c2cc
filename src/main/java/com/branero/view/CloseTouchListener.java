package com.branero.view;

/**
 * Told by FocusLayout of each ACTION_DOWN on it.
 */
public interface CloseTouchListener {

    void onCloseTouch();
}
