/*
 * Places the module layout at its portrait coordinates multiplied by the layout's width and height
 * scale factors. It logs the unscaled values first.
 */
package com.branero.view;

import android.util.Log;

class ModuleMarginTask implements Runnable {
    final ModuleLayout moduleLayout;

    ModuleMarginTask(ModuleLayout moduleLayout) {
        this.moduleLayout = moduleLayout;
    }

    @Override
    public void run() {
        Log.d("cao_jx", "normalMarginLeft====================>" + moduleLayout.portraitX);
        Log.d("cao_jx", "normalMarginTop====================>" + moduleLayout.portraitY);
        // e.g. portraitX 100 with widthScale 2 gives x 200.
        moduleLayout.setActualPosition(moduleLayout.portraitX*moduleLayout.widthScale,
                moduleLayout.portraitY*moduleLayout.heightScale);
    }
}
