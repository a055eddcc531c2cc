/*
 * Restores the left switch button's normal background. focusSwitchButton posts it with a 100 ms
 * delay to end the highlight.
 */
package com.branero.tv;

import android.widget.Button;

class ResetLeftSwitchRunnable implements Runnable {
    final PlayCountPagerController controller;
    private final Button button;

    ResetLeftSwitchRunnable(PlayCountPagerController playCountPagerController, Button button) {
        controller = playCountPagerController;
        this.button = button;
    }

    @Override
    public void run() {
        this.button.setBackgroundResource(R.drawable.switch_rleft_nomor);
    }
}
