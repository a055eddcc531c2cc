/*
 * When the panel animation ends, reloads the host's settings, focuses firstButton, then hides
 * panelGroup, so focus moves before the group becomes invisible.
 */
package com.branero.tv;

import android.animation.Animator;
import android.view.View;

import com.branero.tv.anim.AnimatorEndListener;

class BlockAnimEndListener extends AnimatorEndListener {
    final SettingsPanel host;
    BlockAnimEndListener(SettingsPanel theTask) {
        host = theTask;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        host.loadSettings();
        host.firstButton.requestFocus();
        host.panelGroup.setVisibility(View.INVISIBLE);
    }


}
