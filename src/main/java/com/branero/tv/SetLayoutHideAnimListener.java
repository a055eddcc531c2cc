/*
 * When the settings layout's hide animation ends, makes the layout invisible, resets its
 * horizontal translation to 0 and focuses thirdButton.
 */
package com.branero.tv;

import android.animation.Animator;
import android.view.View;

import com.branero.tv.anim.AnimatorEndListener;

class SetLayoutHideAnimListener extends AnimatorEndListener {
    final SettingsPanel host;

    SetLayoutHideAnimListener(SettingsPanel theTask2) {
        host = theTask2;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        host.settingsPanel.setVisibility(View.INVISIBLE);
        host.settingsPanel.setTranslationX(0);
        host.thirdButton.requestFocus();
    }


}
