/*
 * Handles key presses on a row of arrow buttons used to enter the menu password. Each direction
 * key stores a digit in the focused button's tag, shows the matching arrow, and moves focus to the
 * button's next-right neighbour, except on arrow_6. Any key on arrow_6 joins the tags of all
 * arrowButtons in order and compares the result with the password stored under menuPasswordKey. A
 * match opens MenuActivity and finishes; a mismatch blanks the buttons and shows the error tip.
 */
package com.branero.tv;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.branero.tv.cache.DataStore;
import com.branero.tv.log.Logger;

class PasswordKeyListener implements View.OnKeyListener {

    final PasswordActivity activity;

    PasswordKeyListener(PasswordActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {


        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Key code 4 finishes the activity, but the rest of this handler still runs for the
            // same event.
            if (event.getKeyCode() == 4) {
                activity.finish();
            }

            // Any key-down event hides the error tip left by an earlier failed attempt.
            activity.errorTips.setVisibility(View.INVISIBLE);
            if (event.getKeyCode() == 20) {
                v.setBackgroundResource(R.drawable.arrow_dwon_pass);
                // The tags hold the digits 1 to 4, one for each direction, so the entry becomes a
                // string of these digits in button order.
                v.setTag(2);
                // arrow_6 keeps focus, so the same key press goes on to the password check below.
                if (v.getId() != R.id.arrow_6)
                    activity.findViewById(v.getNextFocusRightId()).requestFocus();
            }
            if (event.getKeyCode() == 21) {
                v.setTag(3);
                v.setBackgroundResource(R.drawable.arrow_left_pass);
                if (v.getId() != R.id.arrow_6)
                    activity.findViewById(v.getNextFocusRightId()).requestFocus();
            }
            if (event.getKeyCode() == 22) {
                v.setTag(4);
                v.setBackgroundResource(R.drawable.arrow_right_pass);
                if (v.getId() != R.id.arrow_6)
                    activity.findViewById(v.getNextFocusRightId()).requestFocus();
            }
            if (event.getKeyCode() == 19) {
                v.setTag(1);
                v.setBackgroundResource(R.drawable.arrow_up_pass);
                if (v.getId() != R.id.arrow_6)
                    activity.findViewById(v.getNextFocusRightId()).requestFocus();
            }
            if (v.getId() == R.id.arrow_6) {
                String passWord = "";
                if (activity.arrowButtons != null) {
                    for (int index = 0; index < activity.arrowButtons.length; index++) {
                        // A button with no tag or an empty tag adds nothing, so an unpressed
                        // button shortens the entry rather than blocking the check.
                        if (activity.arrowButtons[index].getTag() != null && !TextUtils.isEmpty(activity.arrowButtons[index].getTag().toString())) {
                            passWord += activity.arrowButtons[index].getTag().toString();
                        }
                    }
                }
                String _psd = DataStore.getInstance().getString(SettingsPanel.menuPasswordKey);
                Logger.debug("psd", "====>" + (TextUtils.isEmpty(_psd) ? "empty" : "set"));
                // When no password is stored, a fixed built-in code is accepted instead.
                if (passWord.equals(_psd) || (TextUtils.isEmpty(_psd) && passWord.equals("123434"))) {
                    Intent intent = new Intent();
                    intent.setClass(activity, MenuActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    // Only the backgrounds are reset, not the tags, so earlier digits remain until
                    // each button is pressed again.
                    for (int i = 0; i < activity.arrowButtons.length; i++) {
                        activity.arrowButtons[i].setBackgroundResource(R.drawable.null_key_icon);
                    }
                    activity.arrowButtons[0].requestFocus();
                    activity.errorTips.setVisibility(View.VISIBLE);
                }
            }

        }

        // Every event is consumed, including key-up events, so the buttons get no default key
        // handling.
        return true;
    }
}
