/*
 * Restores the left switch button's normal background. ModuleTabs posts it 100 ms after
 * highlighting that button, which makes a brief flash.
 */
package com.branero.tv;

import android.widget.Button;

class LeftButtonResetRunnable implements Runnable {

    private final Button button;
    final ModuleTabs owner;

    LeftButtonResetRunnable(ModuleTabs owner, Button button) {
        this.owner = owner;
        this.button = button;
    }

    public void run() {
        button.setBackgroundResource(R.drawable.switch_rleft_nomor);
    }
}
