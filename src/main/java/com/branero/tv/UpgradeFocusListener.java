package com.branero.tv;

import android.view.View;

/**
 * Styles the label under the focused button of the upgrade screen, as ExitFocusListener does on
 * the exit screen, and moves the focus frame.
 */
class UpgradeFocusListener implements View.OnFocusChangeListener {
    final UpgradeActivity activity;

    UpgradeFocusListener(UpgradeActivity upgradeActivity) {
        activity = upgradeActivity;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        // The layout puts exit_txt_ok ("下次再升") under cancel and exit_txt_cancel ("立即升级") under start.
        if (view.equals(activity.startButton)) {
            style(activity.exitCancelText, z);
        }
        if (view.equals(activity.cancelButton)) {
            style(activity.exitOkText, z);
        }
        activity.focusLayout.applyFocus(view, z);
    }

    private void style(android.widget.TextView label, boolean focused) {
        // White and 1.5 times the size when focused, 0xFF888888 gray and normal size otherwise.
        label.setTextColor(focused ? -1 : -7829368);
        label.setScaleX(focused ? 1.5f : 1.0f);
        label.setScaleY(focused ? 1.5f : 1.0f);
    }
}
