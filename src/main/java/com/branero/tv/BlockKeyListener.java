/*
 * Key listener that SettingsViewInitTask attaches to firstButton: a key-down of D-pad center or
 * right calls the panel's togglePanel and consumes the event, and every other event, including
 * key-up, passes through.
 */
package com.branero.tv;

import android.view.KeyEvent;
import android.view.View;

class BlockKeyListener implements View.OnKeyListener {
    final SettingsViewInitTask host;

    BlockKeyListener(SettingsViewInitTask theTask) {
        host = theTask;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean res = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT)) {
            host.host.togglePanel();
            res = true;
        }
        return res;
    }


}
