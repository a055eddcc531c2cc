/*
 * Handles left and right on the rotation switch: left selects state 0 and right state 1, each
 * saved under screenRotationKey and applied with applyScreenRotation(true). A press toward the
 * current state changes nothing but is still consumed. The action is not checked, so both key-down
 * and key-up of these keys are consumed.
 */
package com.branero.tv;

import android.view.KeyEvent;
import android.view.View;

class ScreenRotationKeyListener implements View.OnKeyListener {
    final SettingsViewInitTask host;
    ScreenRotationKeyListener(SettingsViewInitTask theTask) {
        host = theTask;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean handled = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (host.host.rotationState != 0) {
                host.host.rotationState = 0;
                host.host.config.putInt(SettingsPanel.screenRotationKey, host.host.rotationState);
                host.host.applyScreenRotation(true);
            }
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (host.host.rotationState != 1) {
                host.host.rotationState = 1;
                host.host.config.putInt(SettingsPanel.screenRotationKey, host.host.rotationState);
                host.host.applyScreenRotation(true);
            }
        } else {
            handled = false;
        }
        return handled;
    }
}
