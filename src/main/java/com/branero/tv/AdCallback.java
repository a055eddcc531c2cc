/*
 * Listens for module changes from the radio controller and copies its accumulated time into the
 * playback activity's playTime field.
 */
package com.branero.tv;

import com.branero.tv.anim.ModuleChangeListener;
import com.branero.tv.anim.RadioController;

class AdCallback implements ModuleChangeListener {

    final AdCheckTask owner;

    AdCallback(AdCheckTask owner) {
        this.owner = owner;
    }

    @Override
    public void onModuleChanged() {
        owner.activity.playTime = RadioController.getInstance().getAccumulatedTime();
    }
}
