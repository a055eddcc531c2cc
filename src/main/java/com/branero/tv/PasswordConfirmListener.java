package com.branero.tv;

import android.view.KeyEvent;
import android.view.View;

class PasswordConfirmListener implements View.OnClickListener {
    final SettingsViewInitTask host;
    PasswordConfirmListener(SettingsViewInitTask theTask) {
        host = theTask;
    }

    @Override
    public void onClick(View v) {
        // The password is the arrow tags joined in slot order. For example, up, down, left, right
        // gives "1234". A slot with no arrow entered adds nothing.
        String savePsd = "";
        for (int i = 0; i < host.host.arrowButtons.length; i++) {
            if (host.host.arrowButtons[i].getTag() != null) {
                savePsd += host.host.arrowButtons[i].getTag().toString();
            }
        }
        com.branero.tv.log.Logger.debug("psd", "============>" + savePsd);

        // The password is saved before the activity's back handling runs.
        host.host.config.putString(SettingsPanel.menuPasswordKey, savePsd);
        ((MenuActivity) host.host.activity).onKeyDown(KeyEvent.KEYCODE_BACK, null);


    }
}
