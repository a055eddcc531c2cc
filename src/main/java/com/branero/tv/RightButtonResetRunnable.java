/*
 * Restores the right switch button's normal background. ModuleTabs posts it 100 ms after
 * highlighting that button.
 */
package com.branero.tv;

import android.widget.Button;

class RightButtonResetRunnable implements Runnable {

    private final Button button;
    final ModuleTabs owner;

    RightButtonResetRunnable(ModuleTabs owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    public void run() {
        button.setBackgroundResource(R.drawable.switch_right_nomar);
    }
}
