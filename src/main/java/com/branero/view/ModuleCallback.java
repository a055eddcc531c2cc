/*
 * Callback that ModuleShowTask fires right after a module layout is made visible.
 */
package com.branero.view;

public interface ModuleCallback {
    void onModuleShown();
}
