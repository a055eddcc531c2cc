/*
 * Handles the on/off switch (thirdButton) for the block setting. D-pad left sets blockState to 0
 * and right sets it to 1; each value is saved under blockKey and followed by refreshState to
 * redraw. Turning the setting off also clears any stored menu password and shows a toast saying
 * so. While openGroup is not visible, up and down presses are consumed, so focus stays on the
 * switch. Other keys and key-up events are left to the framework.
 */
package com.branero.tv;

import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

class BlockSwitchKeyListener implements View.OnKeyListener {
    final SettingsViewInitTask host;
    BlockSwitchKeyListener(SettingsViewInitTask theTask) {
        host = theTask;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        boolean res = true;
        Log.d("settings", "=========>" + event.getKeyCode() + "===>" + host.host.blockState);
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d("settings", "dd=========>" + event.getKeyCode() + "===>" + host.host.blockState);
            if ((event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP ||
                    event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) && host.host.openGroup.getVisibility() != View.VISIBLE) {
                return res;
            }

            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                host.host.blockState = 0;
                host.host.config.putInt(SettingsPanel.blockKey, host.host.blockState);

                // The toast and reset happen only when a password is stored, so repeated left
                // presses do not repeat the message.
                if (!TextUtils.isEmpty(host.host.config.getString(SettingsPanel.menuPasswordKey))) {
                    host.host.toast.setToastText(host.host.activity.getString(R.string.psd_delete));
                    host.host.config.putString(SettingsPanel.menuPasswordKey, "");
                }

                host.host.refreshState();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                host.host.blockState = 1;
                host.host.config.putInt(SettingsPanel.blockKey, host.host.blockState);
                host.host.refreshState();
            } else {
                res = false;
            }
        } else {
            res = false;
        }
        return res;
    }
}
