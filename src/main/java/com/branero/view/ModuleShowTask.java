/*
 * Makes the module layout visible and then notifies the callback, so the callback sees the layout
 * already shown.
 */
package com.branero.view;

import android.view.View;

class ModuleShowTask implements Runnable {
    final ModuleLayout moduleLayout;
    private final ModuleCallback callback;

    ModuleShowTask(ModuleLayout moduleLayout, ModuleCallback callback) {
        this.moduleLayout = moduleLayout;
        this.callback = callback;
    }

    @Override
    public void run() {
        moduleLayout.setVisibility(View.VISIBLE);
        // A null callback throws NullPointerException here, after the visibility change has
        // already happened.
        callback.onModuleShown();
    }
}
