/*
 * Turns D-pad presses on the password arrow buttons into entered symbols. On key down, each arrow
 * key stores a number in the focused button's tag (up 1, down 2, left 3, right 4) and swaps its
 * background to the matching arrow image. The confirm button's click handler later joins these
 * tags into the password. Focus then moves to the view named as the button's next-focus-right
 * target, or to the host's secondButton from arrow_6. Key-up events and other keys return false,
 * so the framework handles them.
 */
package com.branero.tv;

import android.view.KeyEvent;
import android.view.View;

class ArrowKeyListener implements View.OnKeyListener {
    final SettingsPanel host;
    ArrowKeyListener(SettingsPanel settingsPanel) {
        host = settingsPanel;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // res starts true, so every handled arrow press is consumed; only non-arrow keys and
        // non-down actions set it false.
        boolean res = true;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                v.setBackgroundResource(R.drawable.arrow_dwon_pass);
                v.setTag(2);


                if (v.getId() == R.id.arrow_6) {
                     host.secondButton.requestFocus();
                    return res;
                }


                // The next-focus-right id of every arrow except arrow_6 must name a view inside
                // anchorView, or findViewById returns null before requestFocus.
                host.anchorView.findViewById(v.getNextFocusRightId()).requestFocus();

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                v.setTag(3);
                v.setBackgroundResource(R.drawable.arrow_left_pass);

                if (v.getId() == R.id.arrow_6) {
                    host.secondButton.requestFocus();
                    return res;
                }

                host.anchorView.findViewById(v.getNextFocusRightId()).requestFocus();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                v.setTag(4);
                v.setBackgroundResource(R.drawable.arrow_right_pass);


                if (v.getId() == R.id.arrow_6) {
                    host.secondButton.requestFocus();
                    return res;
                }

                host.anchorView.findViewById(v.getNextFocusRightId()).requestFocus();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                v.setTag(1);
                v.setBackgroundResource(R.drawable.arrow_up_pass);

                if (v.getId() == R.id.arrow_6) {
                    host.secondButton.requestFocus();
                    return res;
                }


                host.anchorView.findViewById(v.getNextFocusRightId()).requestFocus();
            } else {
                res = false;
            }
        } else {
            res = false;
        }
        return res;
    }


}
