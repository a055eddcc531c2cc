/*
 * Makes the module layout visible without notifying anyone; ModuleShowTask does the same and then
 * calls a callback.
 */
package com.branero.view;

import android.view.View;

class ModuleVisibleTask implements Runnable {
    final ModuleLayout moduleLayout;

    ModuleVisibleTask(ModuleLayout moduleLayout) {
        this.moduleLayout = moduleLayout;
    }

    @Override
    public void run() {
        moduleLayout.setVisibility(View.VISIBLE);
    }
}
