/*
 * Styles the exit dialog's two buttons on focus change. The focused button's label turns white and
 * grows to 1.5 times its size, and losing focus restores gray at normal size. Every change is also
 * passed to the focus layout.
 */
package com.branero.tv;

import android.view.View;

class ExitFocusListener implements View.OnFocusChangeListener {
    final ExitActivity activity;

    ExitFocusListener(ExitActivity exitActivity) {
        activity = exitActivity;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        if (view.equals(activity.okButton)) {
            if (z) {
                // -1 is opaque white and -7829368 is Color.GRAY.
                activity.exitOkText.setTextColor(-1);
                activity.exitOkText.setScaleX(1.5f);
                activity.exitOkText.setScaleY(1.5f);
            } else {
                activity.exitOkText.setTextColor(-7829368);
                activity.exitOkText.setScaleX(1.0f);
                activity.exitOkText.setScaleY(1.0f);
            }
        }
        if (view.equals(activity.cancelButton)) {
            if (z) {
                activity.exitCancelText.setTextColor(-1);
                activity.exitCancelText.setScaleX(1.5f);
                activity.exitCancelText.setScaleY(1.5f);
            } else {
                activity.exitCancelText.setTextColor(-7829368);
                activity.exitCancelText.setScaleX(1.0f);
                activity.exitCancelText.setScaleY(1.0f);
            }
        }
        // Runs for any view, not only the two buttons.
        activity.focusLayout.applyFocus(view, z);
    }
}
