/*
 * Recolors the confirm button's text when focus changes: black while focused, the
 * color_confirmnormal resource otherwise. The view is cast to Button, so it must only be attached
 * to buttons.
 */
package com.branero.tv;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

class ConfirmFocusListener implements View.OnFocusChangeListener {
    final SettingsViewInitTask host;
    ConfirmFocusListener(SettingsViewInitTask theTask) {
        host = theTask;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ((Button) v).setTextColor(Color.BLACK);
        } else {
            ((Button) v).setTextColor(host.host.activity.getResources().getColor(R.color.color_confirmnormal));
        }
    }


}
