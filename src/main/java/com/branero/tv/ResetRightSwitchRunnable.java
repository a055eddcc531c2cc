/*
 * Restores the right switch button's normal background. focusSwitchButton posts it with a 100 ms
 * delay to end the highlight.
 */
package com.branero.tv;

import android.widget.Button;

class ResetRightSwitchRunnable implements Runnable {
    final PlayCountPagerController controller;
    private final Button button;

    ResetRightSwitchRunnable(PlayCountPagerController playCountPagerController, Button button) {
        controller = playCountPagerController;
        this.button = button;
    }

    @Override
    public void run() {
        this.button.setBackgroundResource(R.drawable.switch_right_nomar);
    }
}
