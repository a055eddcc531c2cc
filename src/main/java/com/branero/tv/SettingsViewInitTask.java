/*
 * Wires up the settings panel's views once the host's anchorView exists. It finds each control,
 * stores it on the SettingsPanel, reads the saved block and rotation states, and attaches the key,
 * focus and click listeners that drive the panel. The arrow buttons share the host's keyListener
 * and focusListener. refreshState runs after those views are assigned, and rotation handling is
 * set up only when applyOrientation is true.
 */
package com.branero.tv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.branero.tv.cache.PlaybackUtils;
import com.branero.view.MyToastView;

class SettingsViewInitTask implements Runnable {
    final SettingsPanel host;
    SettingsViewInitTask(SettingsPanel settingsPanel) {
        host = settingsPanel;
    }

    @Override
    public void run() {
        host.firstButton = (Button) host.anchorView.findViewById(R.id.block);
        host.blockState = host.config.getInt(SettingsPanel.blockKey);
        host.rotationState = host.config.getInt(SettingsPanel.screenRotationKey);

        host.firstButton.setOnKeyListener(new BlockKeyListener(this));
        host.openGroup = (ViewGroup) host.anchorView.findViewById(R.id.block_set_layout);
        host.closedText = (TextView) host.anchorView.findViewById(R.id.tips);
        host.secondButton = (Button) host.anchorView.findViewById(R.id.psd_confirm);

        // When applyOrientation is true, the toast is looked up in the activity's views rather
        // than in anchorView.
        if (PlaybackUtils.applyOrientation()) {
            host.toast = (MyToastView) host.activity.findViewById(R.id.toast_text);
        } else {
            host.toast = (MyToastView) host.anchorView.findViewById(R.id.toast_text);
        }

        host.stateText = (TextView) host.anchorView.findViewById(R.id.swtich_txt);
        host.thirdButton = (Button) host.anchorView.findViewById(R.id.block_swtich);
        host.panelGroup = (ViewGroup) host.anchorView.findViewById(R.id.block_group);
        host.settingsPanel = (ViewGroup) host.anchorView.findViewById(R.id.set_layout);
        host.secondButton.setOnFocusChangeListener(new ConfirmFocusListener(this));
        host.thirdButton.setOnKeyListener(new BlockSwitchKeyListener(this));


        // arrowButtons needs at least arrowIds.length slots, and each id must exist in anchorView,
        // or setOnKeyListener is called on null.
        for (int i = 0; i < host.arrowIds.length; i++) {
            host.arrowButtons[i] = (Button) host.anchorView.findViewById(host.arrowIds[i]);
            host.arrowButtons[i].setOnKeyListener(host.keyListener);
            host.arrowButtons[i].setOnFocusChangeListener(host.focusListener);
        }
        host.refreshState();

        // Initial focus goes to the rotation button when orientation applies and to the block
        // button otherwise; the saved rotation is applied here with false, while key presses pass
        // true.
        if (PlaybackUtils.applyOrientation()) {
            host.fourthButton = (Button) host.anchorView.findViewById(R.id.screen_rotaion);
            host.toggleText = (TextView) host.anchorView.findViewById(R.id.screen_swtich_txt);
            host.fourthButton.setOnKeyListener(new ScreenRotationKeyListener(this));
            host.fourthButton.requestFocus();
            host.applyScreenRotation(false);
        } else {
            host.firstButton.requestFocus();
        }
        host.secondButton.setOnClickListener(new PasswordConfirmListener(this));

        host.settingsPanel.setVisibility(View.VISIBLE);
        host.panelGroup.setVisibility(View.INVISIBLE);
    }


}
