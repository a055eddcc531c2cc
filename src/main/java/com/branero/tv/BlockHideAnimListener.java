/*
 * When the hide animation ends, makes the host's panelGroup invisible and returns focus to
 * firstButton; unlike BlockAnimEndListener, it reloads no settings.
 */
package com.branero.tv;

import android.animation.Animator;
import android.view.View;

import com.branero.tv.anim.AnimatorEndListener;

class BlockHideAnimListener extends AnimatorEndListener {
    final SettingsPanel host;
    BlockHideAnimListener(SettingsPanel settingsPanel) {
        host = settingsPanel;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        host.panelGroup.setVisibility(View.INVISIBLE);
        host.firstButton.requestFocus();

    }


}
